/*
 * Opens a mini app, records that location was granted, and then builds the authorization settings
 * page's render over the active page. It waits for the list to show that permission, taps it to
 * revoke it, and pauses the render. The test then checks that key-value storage now holds "false"
 * under the location permission key. The order matters: the grant must be stored before load, and
 * onPause must follow the tap for the change to be written.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.TriverMainActivity;
import com.lanvevio.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mini app's authorization settings page: a granted device permission is listed and can be revoked. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeSettingRenderNewTest {
    /** The mini-app container's engine runs a render-channel thread until the container is destroyed: close it. */
    private ActivityController<TriverMainActivity> miniApp;

    @After
    public void closeMiniApp() {
        if (miniApp != null) {
            miniApp.pause().stop().destroy();
        }
    }

    @Test
    public void revokingLocationIsKeptWhenThePageIsLeft() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The SDK is started explicitly here; the app is then opened and built the same way as in
        // the other container tests.
        TRiverSDK.init(application);
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000077"), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        TriverMainActivity activity = (miniApp = Robolectric.buildActivity(TriverMainActivity.class, opened).setup()).get();
        AppNode app = activity.getApp();
        // Gives the app an empty AppModel so that code reading the app's model finds one instead
        // of null.
        app.setData(AppModel.class, new AppModel());
        // the user let the app use the location before
        RVProxy.get(AuthenticationProxy.class).setPermissionState(null, "3000000077", app, "location", null, true);

        Page page = app.getActivePage();
        AuthorizeSettingRenderNew render = new AuthorizeSettingRenderNew(app.getEngineProxy(), activity, page, new CreateParams());
        LoadParams load = new LoadParams();
        load.url = page.getPageURI();
        // Loading fills the list asynchronously. The loop below waits up to 1500 times 20 ms,
        // about 30 seconds, running the main looper until at least one group appears.
        render.load(load);
        ExpandableListView list = render.getView().findViewById(R.id.trv_expand_list);
        for (int i = 0; i < 1500 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one group means only the granted location scope is listed.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // getGroupView builds the row with no view to reuse, which is enough to read the name that
        // the adapter binds.
        TextView name = list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.triver_scope_name);
        assertEquals("location", name.getText().toString());

        // Clicks list position 0, the location row; no child view is passed.
        list.performItemClick(null, 0, 0);
        render.onPause();

        KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
        // The stored key is built from the app and the scope name "locationdevice", not from
        // "location" alone.
        String key = TRVOpenAuthHelper.buildPermissionKey(app, "locationdevice");
        // This wait only sleeps and does not run the main looper. It gives the write up to about
        // 30 seconds to reach storage.
        for (int i = 0; i < 1500 && !"false".equals(storage.getString("3000000077", key)); i++) {
            Thread.sleep(20);
        }
        assertEquals("false", storage.getString("3000000077", key));
    }
}
