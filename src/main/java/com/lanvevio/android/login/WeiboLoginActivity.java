/*
 * Runs a Weibo OAuth login inside a short-lived screen. onCreate installs the SDK and starts
 * single sign-on, and onActivityResult hands results from the Weibo client back to the SSO
 * handler. A valid or refreshed token leads to a users/show request, whose JSON is flattened into
 * a string map and passed to the static loginCallback that WeiboLoginManager sets before launching
 * the activity. Every outcome, whether success, cancel or any failure, reports through that
 * callback when it is set and then finishes the activity.
 */
package com.lanvevio.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvevio.android.http.Httper;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginActivity extends Activity {

    /**
     * Comma-separated Weibo permissions asked for during authorization; passed to AuthInfo
     * together with the app key and redirect URL.
     */
    private final String scope = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog,invitation_write";

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * Filled by the response parser and handed to onSuccess as this same map instance.
     */
    private HashMap<String, String> userInfo = new HashMap<String, String>();

    /**
     * Static so WeiboLoginManager can set it before the activity exists; every path checks it for
     * null before calling it.
     */
    public static LoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.shop.example/", scope);
        // The SDK is installed with this AuthInfo before the SsoHandler is created and
        // authorization starts.
        WbSdk.install(this,authInfo);
        ssoHandler = new SsoHandler(this);
        // The result arrives later in one of the listener methods below; when the Weibo client
        // handles sign-on, it comes back through onActivityResult.
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                // A token that is no longer valid, for example an expired one, is refreshed first
                // instead of being used for the profile call.
                if (oauth2AccessToken.isSessionValid()) {
                    fetchUserInfo(oauth2AccessToken.getToken(), oauth2AccessToken.getUid());
                } else {
                    AccessTokenKeeper.refreshToken("YOUR_WEIBO_APP_KEY", WeiboLoginActivity.this, new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            // The refreshed token is read back from AccessTokenKeeper's storage
                            // rather than parsed from the response string.
                            Oauth2AccessToken newToken = AccessTokenKeeper.readAccessToken(WeiboLoginActivity.this);
                            fetchUserInfo(newToken.getToken(), newToken.getUid());
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            if (loginCallback != null) {
                                loginCallback.onError("授权登录失败");
                            }

                            finish();
                        }
                    });
                }
            }

            @Override
            public void cancel() {
                if (loginCallback != null) {
                    loginCallback.onError("授权登录已取消");
                }

                finish();
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                if (loginCallback != null) {
                    loginCallback.onError("授权登录失败");
                }

                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, sign-on through the Weibo app never reaches the WbAuthListener,
        // so neither callback method would run and the activity would stay open.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void fetchUserInfo(String accessToken, String uid) {
        // Values are inserted as they are into the query. For example, token "abc" and uid "123"
        // give ...show.json?access_token=abc&uid=123.
        String url = String.format("https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s", accessToken, uid);

        // This constructor issues a GET; the listeners run once the queue delivers a response or
        // an error.
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    // Not an override; onResponse delegates here, so parsing and completion live
                    // in one method.
                    public void parseResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString yields "" for a missing key and turns numbers and booleans
                            // into text. For example, followers_count 120 becomes "120" and an
                            // absent domain becomes "".
                            userInfo.put("id", json.optString("id"));
                            userInfo.put("screen_name", json.optString("screen_name"));
                            userInfo.put("name", json.optString("name"));
                            userInfo.put("province", json.optString("province"));
                            userInfo.put("city", json.optString("city"));
                            userInfo.put("location", json.optString("location"));
                            userInfo.put("description", json.optString("description"));
                            userInfo.put("url", json.optString("url"));
                            userInfo.put("profile_image_url", json.optString("profile_image_url"));
                            userInfo.put("domain", json.optString("domain"));
                            userInfo.put("gender", json.optString("gender"));
                            userInfo.put("followers_count", json.optString("followers_count"));
                            userInfo.put("friends_count", json.optString("friends_count"));
                            userInfo.put("statuses_count", json.optString("statuses_count"));
                            userInfo.put("favourites_count", json.optString("favourites_count"));
                            userInfo.put("created_at", json.optString("created_at"));
                            userInfo.put("following", json.optString("following"));
                            userInfo.put("allow_all_act_msg", json.optString("allow_all_act_msg"));
                            userInfo.put("geo_enabled", json.optString("geo_enabled"));
                            userInfo.put("verified", json.optString("verified"));
                            userInfo.put("allow_all_comment", json.optString("allow_all_comment"));
                            userInfo.put("avatar_large", json.optString("avatar_large"));
                            userInfo.put("verified_reason", json.optString("verified_reason"));
                            userInfo.put("follow_me", json.optString("follow_me"));
                            userInfo.put("online_status", json.optString("online_status"));
                            userInfo.put("bi_followers_count", json.optString("bi_followers_count"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loginCallback != null) {
                                loginCallback.onError("授权登录失败");
                            }

                            finish();
                            return;
                        }

                        if (loginCallback != null) {
                            loginCallback.onSuccess(userInfo);
                        }

                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loginCallback != null) {
                            // Passes Volley's error message text to the caller as the error
                            // string.
                            loginCallback.onError(error.getMessage());
                        }

                        finish();
                    }
                }
        );

        // Queued on Httper's multiRequestQueue; the activity stays open until one of the listeners
        // above finishes it.
        Httper.getInstance().multiRequestQueue.add(request);
    }
}
