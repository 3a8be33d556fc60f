/*
 * Opens a mini-app in TriverMainActivity and asks the registered IPageLoadProxy for a title bar.
 * It attaches the bar to the active page and puts it on screen, then opens the bar's menu and
 * reads the labels in the popup. The test checks that the bar is translucent and that the menu
 * offers the about item but neither the share item nor the comment item. The activity controller
 * is kept so that closeMiniApp can destroy the container afterwards.
 */
package com.alibaba.ariver;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.R;
import com.alibaba.triver.Triver;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page-load proxy that AriverManifest registers, as the container asks it for a page's title bar. */
@RunWith(RobolectricTestRunner.class)
public class MyPageLoadProxyImplTest {
    /** The mini-app container's engine runs a render-channel thread until the container is destroyed: close it. */
    private ActivityController<TriverMainActivity> miniApp;

    @After
    public void closeMiniApp() {
        // miniApp is null if the test failed before the controller was built.
        if (miniApp != null) {
            miniApp.pause().stop().destroy();
        }
    }


    @Test
    public void miniProgramTitleBarIsTranslucentAndItsMenuHasNoShareOrComment() {
        Application application = RuntimeEnvironment.getApplication();
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        TriverMainActivity activity = (miniApp = Robolectric.buildActivity(TriverMainActivity.class, opened).setup()).get();
        // Wraps the raw app node, because the proxy and the page wrapper take the wrapper types.
        TriverAppWrapper app = new TriverAppWrapper(activity.getApp());

        // Looks up whichever IPageLoadProxy implementation is registered with RVProxy, so the test
        // exercises the registered one rather than constructing its own.
        IPageLoadProxy proxy = RVProxy.get(IPageLoadProxy.class);
        // getTitleBar builds the bar for this activity and app. attachPage then binds the bar to
        // the active page and returns the bar that the rest of the test uses.
        ITitleBar titleBar = proxy.attachPage(proxy.getTitleBar(activity, app),
                new TriverPageWrapper(activity.getApp().getActivePage(), app));
        // The bar's view becomes the activity's content, as it would when shown on a page.
        activity.setContentView(titleBar.getContentView());

        assertTrue(titleBar.isTranslucent());
        titleBar.getAction(IMenuAction.class).showMenu();
        // Robolectric records each PopupWindow that is shown, so the latest one is the menu just
        // opened.
        PopupWindow menu = shadowOf(application).getLatestPopupWindow();
        List<String> items = new ArrayList<>();
        // Assumes the menu's content is a LinearLayout whose children are all TextViews. Any other
        // layout fails these casts with ClassCastException.
        LinearLayout list = (LinearLayout) menu.getContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.add(String.valueOf(((TextView) list.getChildAt(i)).getText()));
        }
        // Labels are compared against the kit's string resources, so the checks hold in any
        // locale.
        assertTrue(items.contains(activity.getString(R.string.triver_kit_about)));
        assertFalse(items.contains(activity.getString(R.string.triver_kit_share)));
        assertFalse(items.contains(activity.getString(R.string.triver_kit_comment)));
    }
}
