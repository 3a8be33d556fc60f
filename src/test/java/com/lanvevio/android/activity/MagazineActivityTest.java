/*
 * Opens a magazine page through ActivityRouter with title, link, category id and like count in the
 * bundle, then taps the like area against an in-process ShopServer. The count shown starts from
 * the bundle's 41 and must turn to 42 once the server answers.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 杂志: a magazine page opened by its route, with its title and likes; liking it counts one more. */
@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void likingThePageCountsOneMore() throws Exception {
        // The credential is stored before the page is built, so the like request goes out as u1.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_title", "春季穿搭");
        // The link points at the running server, so the page content is served from it.
        bundle.putString("intent_extra_link_url", "http://" + server.hostAndPort() + "/magazine/1001");
        bundle.putString("intent_extra_category_id", "mag-" + System.nanoTime()); // not liked yet today on this device
        bundle.putInt("intent_extra_praise_count", 41);
        ActivityRouter.openMagazine(from, bundle);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineActivity.class.getName(), next.getComponent().getClassName());
        MagazineActivity page = Robolectric.buildActivity(MagazineActivity.class, next).setup().get();
        TextView likes = page.findViewById(R.id.magazine_favour_num_tv);
        // Checked before any answer arrives, so 41 comes from the bundle and not from the server.
        assertEquals("41", likes.getText().toString());

        page.findViewById(R.id.magazine_favour_layout).performClick();
        // contentEquals compares the CharSequence directly; the poll ends when the server's answer
        // has raised the count.
        MerchandiseActivityTest.waitFor(() -> "42".contentEquals(likes.getText()));

        assertEquals("42", likes.getText().toString());
        assertEquals(true, page.removeJsInterfaces()); // remembered as liked today
    }
}
