/*
 * Opens mini apps as the program does and checks how the engine renders their pages in a web view.
 * The tests cover which engine and render class are chosen, the URL that gets loaded, a background
 * colour passed as a start parameter, the error page for a page on another host, and a mini app
 * embedded in a Weex page's container. Each test destroys what it opened in a finally block, so a
 * failed assertion still tears the container down.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.triver.Triver;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_weex.WeexTRViewHelperWrapper;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.engine.TriverEngineImpl;
import com.alibaba.triver.triver_render.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mini app opened as the program opens one: its engine renders the page in a web view. */
@RunWith(RobolectricTestRunner.class)
public class WVRenderImplTest {
    /**
     * The URL carries the appid as a query parameter and a page path after '#'. The first test
     * expects the web view to load this whole string unchanged.
     */
    private static final String URL = "https://m.duanqu.com/index.html?_ariver_appid=3000000012#pages/index";

    /**
     * Starts the app and builds the activity from the Intent that openApp fired. Callers must
     * destroy the returned controller.
     */
    private ActivityController<TriverMainActivity> open() {
        Application application = RuntimeEnvironment.getApplication();
        Triver.openApp(application, Uri.parse(URL), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        return Robolectric.buildActivity(TriverMainActivity.class, opened).setup();
    }

    @Test
    public void openedMiniAppPageIsAWebViewLoadingThePageUrl() {
        ActivityController<TriverMainActivity> controller = open();
        try {
            TriverMainActivity activity = controller.get();
            Page page = activity.getApp().getActivePage();
            assertTrue(activity.getApp().getEngineProxy() instanceof TriverEngineImpl);
            assertTrue(page.getRender() instanceof WVRenderImpl);
            View view = page.getRender().getView();
            // The render's view must be the same object found under triver_webview_id in the
            // activity, so it is the one actually shown.
            assertSame(view, activity.findViewById(R.id.triver_webview_id));
            // getLastLoadedUrl comes from Robolectric's WebView shadow on the inner core view, not
            // from the wrapper.
            assertEquals(URL, shadowOf(((WMLTRWebView) view).getCoreView()).getLastLoadedUrl());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void backgroundColourStartParamIsAppliedToThePage() {
        Application application = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        // The colour is given without an alpha byte.
        params.putInt("backgroundColor", 0x336699);
        Triver.openApp(application, Uri.parse(URL), params);
        Intent opened = shadowOf(application).getNextStartedActivity();
        ActivityController<TriverMainActivity> controller = Robolectric.buildActivity(TriverMainActivity.class, opened).setup();
        try {
            WMLTRWebView view = (WMLTRWebView) controller.get().getApp().getActivePage().getRender().getView();
            // The page shows 0x336699 with full alpha added: 0xFF336699.
            assertEquals(0xFF336699, shadowOf(view.getCoreView()).getBackgroundColor());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pageOnAnotherHostGetsTheErrorPage() {
        ActivityController<TriverMainActivity> controller = open();
        try {
            AppNode app = controller.get().getApp();
            // other.example is not the opened app's host, so the pushed page loads the fixed
            // error-page URL instead of its own.
            Page page = app.pushPage("https://other.example/pages/detail", new Bundle());
            WMLTRWebView view = (WMLTRWebView) page.getRender().getView();
            assertEquals("https://market.example/app/xaas/miniapp-webview-error/pages/index",
                    shadowOf(view.getCoreView()).getLastLoadedUrl());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void miniAppEmbeddedInAWeexPageRendersIntoItsContainer() {
        // Saves the app info first, because an embedded app needs kept info to start.
        AppModel model = JSON.parseObject("{\"appId\":\"3000000088\",\"appVersion\":\"1.2.0\","
                + "\"appInfoModel\":{\"appId\":\"3000000088\",\"name\":\"店铺\"}}", AppModel.class, Feature.SupportNonPublicField);
        RVProxy.get(RVAppInfoManager.class).saveAppModelList(Collections.singletonList(model));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container is set as the activity's content, so the views the app adds to it are
        // attached to a window.
        activity.setContentView(container);
        AliWXSDKInstance weex = new AliWXSDKInstance(activity, "https://m.duanqu.com/weex.js");
        // A pull-down point whose callbacks do nothing; the wrapper's constructor needs one.
        PagePulldownPoint pulldown = new PagePulldownPoint() {
            @Override
            public void onReachPullRefreshDistance(App app, int distance) {
            }

            @Override
            public void onInitialized() {
            }

            @Override
            public void onFinalized() {
            }
        };
        WeexTRViewHelperWrapper wrapper = new WeexTRViewHelperWrapper(activity, weex, pulldown, new WeexPageFragment(), container, true);
        // init() is called before startApp.
        wrapper.init();
        String url = "https://m.duanqu.com/index.html?_ariver_appid=3000000088";
        try {
            wrapper.startApp(url);

            // The wrapper puts one ViewGroup into the container, and the web view is its last
            // child. That child is cast directly, so any other layout fails with a
            // ClassCastException.
            ViewGroup refresh = (ViewGroup) container.getChildAt(0);
            WVNestedScrollingWebView web = (WVNestedScrollingWebView) refresh.getChildAt(refresh.getChildCount() - 1);
            assertEquals(url, shadowOf(web.getCoreView()).getLastLoadedUrl());
            // Starting the app also records the app's id on the Weex instance as feedback extra
            // info, stored as a JSONObject.
            assertEquals("3000000088", ((JSONObject) weex.getExtra("miniAppFeedBackExtraInfo")).getString("appId"));
        } finally {
            // destroyApp is the teardown here, since no ActivityController owns the mini app.
            wrapper.destroyApp();
        }
    }
}
