/*
 * Opens a mini app inside a host activity through TriverViewHelper and checks that starting
 * depends on kept app info. When info for the appId was saved first, renderView yields an AppNode
 * carrying that version and the URL's query parameters. When it was not, no app exists and the
 * helper reports a prepare error.
 */
package com.alibaba.triver.resource;

import android.app.Application;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.TriverViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A mini app shown in a host view: its kept app info is found while it is prepared, then it starts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPrepareControllerTest {
    /**
     * Each test gets a freshly initialised SDK and a set-up FragmentActivity as host. The empty
     * braces make an anonymous subclass that adds no behaviour.
     */
    private TriverViewHelper helper() {
        Application application = RuntimeEnvironment.getApplication();
        TRiverSDK.init(application);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return new TriverViewHelper(activity) {
        };
    }

    @Test
    public void appWithKeptInfoStarts() {
        TriverViewHelper helper = helper();
        // SupportNonPublicField lets fastjson fill fields that have no public setter, so the
        // nested appInfoModel is read in too.
        AppModel model = JSON.parseObject("{\"appId\":\"3000000088\",\"appVersion\":\"1.2.0\","
                + "\"appInfoModel\":{\"appId\":\"3000000088\",\"name\":\"店铺\",\"alias\":\"小店\"}}", AppModel.class, Feature.SupportNonPublicField);
        // Saving the model before renderView is what lets preparation find the app's info for
        // 3000000088.
        RVProxy.get(RVAppInfoManager.class).saveAppModelList(Collections.singletonList(model));

        helper.renderView(Uri.parse("https://m.duanqu.com?_ariver_appid=3000000088&shopId=77"), null);

        AppNode app = helper.getApp();
        assertEquals("3000000088", app.getAppId());
        assertEquals("1.2.0", app.getData(AppModel.class).getAppVersion());
        // shopId=77 in the URL query comes back as a start parameter, read as a string.
        assertEquals("77", app.getStartParams().getString("shopId"));
    }

    @Test
    public void appWithoutInfoDoesNotStart() {
        TriverViewHelper helper = helper();

        // No model was saved for 3000000099 in this test.
        helper.renderView(Uri.parse("https://m.duanqu.com?_ariver_appid=3000000099"), null);

        assertNull(helper.getApp());
        // The prepare error code is compared as a string.
        assertEquals("1001", helper.getPrepareError().getCode());
    }
}
