/*
 * Drives the WeChat, Weibo and DingTalk answer screens under Robolectric by building each entry
 * activity from an Intent that carries the extras the SDK reads, then checking what reached the
 * app. Outcomes are collected in two places: the sign-in and share callbacks append text to said,
 * and every String posted on the default EventBus lands in posted through onPosted. setUp must
 * point AppDelegate.app at the test application and register with the bus before any activity is
 * built. tearDown undoes both and clears the static callbacks, so one test's listener never hears
 * the next test's answer.
 */
package com.lanvevio.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.ddshare.DDShareActivity;
import com.lanvevio.android.login.LoginCallback;
import com.lanvevio.android.login.WechatLoginManager;
import com.lanvevio.android.login.WeiboLoginActivity;
import com.lanvevio.android.login.WeiboLoginManager;
import com.lanvevio.android.share.ShareCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The screens the sign-in, pay and share apps answer into (WeChat, Weibo, DingTalk). Those apps are
 * not here: their answers are the ones their stand-ins give, not signed in / not paid / cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndPayEntryScreensTest {
    /**
     * Ordered record of callback messages; the tests compare it whole with List.of, so an extra or
     * duplicated call fails as surely as a wrong one.
     */
    private final List<String> said = new ArrayList<>();
    /**
     * Holds only String events, because onPosted is the sole subscriber method and it takes a
     * String.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * A success would add a "signed in ..." entry, so the cancel tests, which expect exactly one
     * error text, also prove no success was reported.
     */
    private final LoginCallback login = new LoginCallback() {
        @Override
        public void onSuccess(HashMap<String, String> userInfo) {
            said.add("signed in " + userInfo);
        }

        @Override
        public void onError(String errorMessage) {
            said.add(errorMessage);
        }
    };

    @Subscribe
    public void onPosted(String event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        // Gives the static the live Robolectric application before any manager or activity is
        // created in the test.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // These fields are static, so a callback left set would outlive this test instance and
        // receive answers meant for later tests.
        WXEntryActivity.loginCallback = null;
        WeiboLoginActivity.loginCallback = null;
        DDShareActivity.shareCallback = null;
    }

    /** WeChat sign-in: the person cancels in WeChat, which answers the auth with -2; the sign-in is told it was cancelled. */
    @Test
    public void wechatSignInCancelledIsReported() {
        // The sign-in is requested first so a callback is in place when the entry screen handles
        // the answer; the intent below carries only the response.
        WechatLoginManager.getInstance(RuntimeEnvironment.getApplication()).requestLogin(login);
        // Command type 1 makes this an auth response, and errcode -2 is the case the test's own
        // comment names as a cancel in WeChat.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 1) // ConstantsAPI.COMMAND_SENDAUTH
                .putExtra("_wxapi_baseresp_errcode", -2);
        // create() alone is enough because the answer is handled and the screen finished during
        // onCreate.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();

        // Exactly one message, the cancel text 授权登录已取消, and no success entry.
        assertEquals(List.of("授权登录已取消"), said);
        assertTrue(entry.isFinishing());
    }

    /** WeChat pay: the order stays unpaid (errCode -1); no success is announced, so the checkout keeps the order unpaid. */
    @Test
    public void wechatPayNotPaidAnnouncesNoSuccess() {
        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5) // ConstantsAPI.COMMAND_PAY_BY_WX
                .putExtra("_wxapi_baseresp_errcode", -1);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, unpaid).create().get();
        assertTrue(entry.isFinishing());
        assertFalse(posted.contains("event_wechat_pay_success"));

        // A copy of the unpaid intent with only the errcode changed to -2, so the command type
        // stays 5.
        Intent cancelled = new Intent(unpaid).putExtra("_wxapi_baseresp_errcode", -2);
        Robolectric.buildActivity(WXPayEntryActivity.class, cancelled).create();
        // Exact equality also shows the -1 answer above posted nothing at all, since posted would
        // otherwise hold two events.
        assertEquals(List.of("event_wechat_pay_cancel"), posted); // the checkout offers 继续支付 / 取消付款
    }

    /** Weibo sign-in: the Weibo app is not here, its SDK answers "cancelled"; the sign-in hears so and the screen closes. */
    @Test
    public void weiboSignInCancelledIsReported() {
        // login starts WeiboLoginActivity rather than answering directly; the started intent is
        // taken from the application so any extras the manager set are kept.
        WeiboLoginManager.getInstance(RuntimeEnvironment.getApplication()).login(login);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiboLoginActivity.class.getName(), open.getComponent().getClassName());
        // Building the screen from that intent runs onCreate, where the cancel reaches the same
        // login callback.
        WeiboLoginActivity entry = Robolectric.buildActivity(WeiboLoginActivity.class, open).create().get();

        assertEquals(List.of("授权登录已取消"), said);
        assertTrue(entry.isFinishing());
    }

    /** DingTalk: a share the person cancelled reaches the share callback; a cancelled sign-in shows 授权取消. */
    @Test
    public void dingTalkCancelledShareAndSignIn() {
        // Set on the static field directly, since no manager call is made before this DingTalk
        // share.
        DDShareActivity.shareCallback = new ShareCallback() {
            @Override
            public void onShareSuccess(String channel) {
                said.add("shared " + channel);
            }

            @Override
            public void onShareError(String channel, String message) {
                said.add("error " + channel);
            }

            @Override
            public void onShareCancel(String channel) {
                said.add("cancelled " + channel);
            }
        };
        // The DingTalk extras mirror the WeChat ones: command type 1 with errcode -2, the
        // cancelled share.
        Intent share = new Intent(RuntimeEnvironment.getApplication(), DDShareActivity.class)
                .putExtra("_dd_command_type", 1)
                .putExtra("_dd_errcode", -2);
        DDShareActivity entry = Robolectric.buildActivity(DDShareActivity.class, share).create().get();
        // The screen reports under the channel name "dingding", and only the cancel method fired.
        assertEquals(List.of("cancelled dingding"), said);
        assertTrue(entry.isFinishing());

        // The same errcode -2 with only the command type changed to auth; this path shows a toast
        // instead of using the share callback.
        Intent auth = new Intent(share).putExtra("_dd_command_type", 100); // SendAuth.TYPE
        Robolectric.buildActivity(DDShareActivity.class, auth).create();
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
    }
}
