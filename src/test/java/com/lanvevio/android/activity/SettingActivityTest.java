package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.viewholder.PersonalCenterListenerImpl;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab's settings icon opens the settings; its profile row passes on the profile the server gave. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Settings opened from the Mine tab, once its profile request has answered. */
    static SettingActivity openFromMineTab() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).onSettingClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        java.lang.reflect.Field profile = SettingActivity.class.getDeclaredField("profile");
        profile.setAccessible(true);
        ProfileActivityTest.waitFor(() -> {
            try {
                return profile.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return page;
    }

    @Test
    public void profileRowOpensTheProfileWithTheServersAccount() throws Exception {
        SettingActivity page = openFromMineTab();
        page.findViewById(R.id.glamour_profile_layout).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        Profile profile = (Profile) next.getSerializableExtra("intent_extra_profile");
        assertEquals("演示用户", profile.getUserName());
        assertEquals("3", profile.getBindType()); // phone and email both bound
    }
}
