/*
 * Fills AddressPickerPopupWindow with one region that holds one city, looks up its province
 * WheelView1 by id and turns the wheel to index 1, one past the only province. The assertion shows
 * that the wheel keeps index 1 rather than clamping it back to 0, and that nothing throws while
 * the picker reacts to the change.
 */
package com.lanvevio.android.view.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvevio.android.common.R;
import com.lanvevio.android.entity.AddressCityInfo;
import com.lanvevio.android.entity.AddressRegionInfo;
import com.lanvevio.android.view.time.WheelView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerPopupWindowTest {

    /** The province wheel can be turned onto the blank row below the last province; the picker stays open on it. */
    @Test
    public void provinceWheelTurnsOntoTheBlankRowBelowTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressCityInfo city = new AddressCityInfo();
        city.setCityId("310100");
        city.setCityName("上海市");
        AddressRegionInfo region = new AddressRegionInfo();
        region.setRegionId("310000");
        region.setRegionName("上海");
        // The region and city lists are mutable ArrayList copies, not the fixed singleton lists,
        // so the picker gets lists that can be changed.
        region.setCityInfo(new ArrayList<>(Collections.singletonList(city)));
        AddressPickerPopupWindow picker = new AddressPickerPopupWindow(activity);
        // The second argument is null, and setAddressData must accept it together with the
        // one-region list.
        picker.setAddressData(new ArrayList<>(Collections.singletonList(region)), null);

        // The province id comes from the common module's R class, not from the app's own R.
        WheelView1 provinces = picker.getContentView().findViewById(R.id.province);
        provinces.setCurrentItem(1);

        assertEquals(1, provinces.getCurrentItem());
    }
}
