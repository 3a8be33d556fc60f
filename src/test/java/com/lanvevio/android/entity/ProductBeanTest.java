/*
 * Parses the same two-product array twice, once with the blocked-region preference unset and once
 * with it set true, and checks that ProductBean.getProductBeanListFromJsonArray keeps P2 the first
 * time and drops it the second.
 */
package com.lanvevio.android.entity;

import static org.junit.Assert.assertEquals;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.util.IPUtil;
import com.lanvevio.android.util.PreferenceUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductBeanTest {

    /**
     * A product the server marks isHKBlock=1 is left out of the list only for a user in the
     * blocked region.
     */
    @Test
    public void blockedProductIsDroppedOnlyInBlockedRegion() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        JSONArray array = new JSONArray("[{\"productId\":\"P1\",\"isHKBlock\":0},{\"productId\":\"P2\",\"isHKBlock\":1}]");

        assertEquals(2, ProductBean.getProductBeanListFromJsonArray(array).size());

        // The flag is set only after the first parse, so the same array gives 2 products before
        // this line and 1 after it; swapping the order would make the first count 1.
        PreferenceUtils.putBoolean(IPUtil.KEY_BLOCKED_REGION, true, true);
        List<ProductBean> list = ProductBean.getProductBeanListFromJsonArray(array);
        assertEquals(1, list.size());
        assertEquals("P1", list.get(0).getProductId());
    }
}
