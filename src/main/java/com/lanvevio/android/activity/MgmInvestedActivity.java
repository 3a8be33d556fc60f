/*
 * Shows an invitation page for one invite id passed in the intent. Three independent POST requests
 * fill the coupon header and coupon list, a short friend list, and the share content, and each
 * response handler writes straight into the views and fields held here. The requests run
 * asynchronously, so their data may arrive in any order, and each handler touches only its own
 * views and fields. The friend response is kept whole in friendRoot for the reward screen. The
 * share content fills ShareHelper for the share panel, and the coupon response also supplies the
 * QR code link used by openQrCode.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.MgmCouponAdapter;
import com.lanvevio.android.adapter.MgmFriendAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.MgmFriendRoot;
import com.lanvevio.android.entity.ShareCouponInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.NestedListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/personal/MgmInvestedActivity")
public class MgmInvestedActivity extends BaseActivity {

    TextView couponTitleView, couponValueView;
    TextView detailView;
    NestedListView friendListView, couponListView;
    MgmFriendAdapter friendAdapter;
    MgmCouponAdapter couponAdapter;
    /**
     * Invite id read from the intent extra; every request on this page is built from it, which is
     * why setViewStatus closes the page when it is missing.
     */
    String mgmId;
    /**
     * Full parsed friend response, kept so onReward can pass every friend to the reward screen
     * even though only two are listed here; it stays null until loadFriendList gets a response.
     */
    MgmFriendRoot friendRoot;
    List<ShareCouponInfo> couponList = new ArrayList<>();
    /**
     * Link read from the coupon response's "url" key; openQrCode opens the QR code page only when
     * it is non-empty.
     */
    String qrCodeUrl;

    ShareHelper shareHelper;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // loadShareMessage fills its share object and onShareClick reads it, so it is created
        // before the views are set up.
        shareHelper = new ShareHelper(this);
    }

    public void onReward(View view) {
        Bundle bundle = new Bundle();
        // The whole friend response is passed as a Serializable under the key the reward screen
        // reads it from; if no friend response has arrived yet, the value is null, and the reward
        // screen shows its data error toast and closes.
        bundle.putSerializable("intent_extra_mgm_id", friendRoot);
        ActivityRouter.openMgmReward(this, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests start after super.onCreate returns; their handlers write to the views looked up
        // in initView and to the adapter made in setViewStatus.
        loadData();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // getExtras() is used directly, so the page must be opened with a bundle; a bundle without
        // this key leaves mgmId null.
        mgmId = intent.getExtras().getString("intent_extra_mgm_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.layout_mgm_friend);

        couponTitleView = (TextView) findViewById(R.id.tv_des);
        couponValueView = (TextView) findViewById(R.id.tv_price);
        detailView = (TextView) findViewById(R.id.tv_detail);
        friendListView = (NestedListView) findViewById(R.id.ll_list);
        couponListView = (NestedListView) findViewById(R.id.listview);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // With no id, none of the requests can be addressed, so the page shows a toast and closes
        // instead of creating the coupon adapter.
        if (mgmId == null) {
            showToast("数据异常");
            finish();
        } else {
            couponAdapter = new MgmCouponAdapter(getActivity());
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fires three requests back to back without waiting; none of them uses another's result.
     */
    public void loadData() {
        loadCouponList();
        loadFriendList();
        loadShareMessage();
    }

    public void loadCouponList() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmListPage(mgmId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                try {
                    // errorNum 0 marks success; any other value shows the server's errorInfo text
                    // as a toast and leaves the views unchanged.
                    if (response.optInt("errorNum") == 0) {
                        couponTitleView.setText(response.optString("couponTile"));
                        couponValueView.setText(response.optString("couponValue"));
                        qrCodeUrl = response.optString("url");
                        // The list is replaced, not merged, so the page shows only the coupons
                        // carried by the latest response.
                        couponList = ShareCouponInfo.getListFromJson(response.optJSONArray("couponList"));

                        // The adapter is filled before it is attached to the list view.
                        couponAdapter.setItems(couponList);
                        couponListView.setAdapter(couponAdapter);
                    } else {
                        showToast(response.optString("errorInfo"));
                    }
                } catch (Exception e) {
                    // Any parse or view error is printed and swallowed, so whatever was shown
                    // before stays on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int statusCode, String errorMessage) {
                super.onErrorCode(statusCode, errorMessage);
            }
        });

    }

    public void loadFriendList() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmInvitedList(mgmId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                try {
                    // Parsed before the error check, so friendRoot is stored even when the
                    // response reports a failure.
                    friendRoot = new MgmFriendRoot(response);
                    if (friendRoot.getErrorNum() == 0) {

                        // only the first two friends are shown on this page
                        if (friendRoot.getList().size() > 2) {
                            List<MgmFriendRoot.FriendInfo> lists = new ArrayList<MgmFriendRoot.FriendInfo>();
                            // Copies indexes 0 and 1 into a new list: with five friends returned,
                            // the page shows two, while friendRoot still holds all five for the
                            // reward screen.
                            for (int i = 0; i < 2; i++) {
                                lists.add(friendRoot.getList().get(i));
                            }
                            showFriendList(lists);
                        } else {
                            showFriendList(friendRoot.getList());
                        }
                    } else {
                        // On a failed response, the detail view is hidden.
                        detailView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int statusCode, String errorMessage) {
                super.onErrorCode(statusCode, errorMessage);
            }
        });
    }

    public void showFriendList(List<MgmFriendRoot.FriendInfo> friendList) {
        // Each call builds a new adapter rather than refilling the existing one.
        friendAdapter = new MgmFriendAdapter(this, friendList);
        friendListView.setAdapter(friendAdapter);
    }

    public void loadShareMessage() {
        // Only this request shows the progress dialog, and close() is called on both its network
        // error path and after its JSON handling.
        initProgressDialog();
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmShareMessage(mgmId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                try {
                    // When this status check passes, the four share fields are copied into
                    // ShareHelper's share object; otherwise the object keeps whatever it already
                    // held.
                    if (response.optInt("errorInfo") == 0) {
                        shareHelper.getShareObject().setContent(response.optString("share_description"));
                        shareHelper.getShareObject().setImageUrl(response.optString("share_image"));
                        shareHelper.getShareObject().setProductUrl(response.optString("share_url"));
                        shareHelper.getShareObject().setShareTag(response.optString("share_title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                close();
            }

            @Override
            public void onErrorCode(int statusCode, String errorMessage) {
                super.onErrorCode(statusCode, errorMessage);
            }
        });
    }

    public void onShareClick(View view) {
        // The panel opens only once both the description and the product link are set; otherwise
        // the share message is requested again, and the user has to tap again.
        if (shareHelper.getShareObject().getContent() != null && shareHelper.getShareObject().getProductUrl() != null) {
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    // A tap is ignored while ClickThrottle reports this view id as throttled; each
                    // target passes its own channel code to shareTo.
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.shareTo("weichat");
                    }
                }

                @Override
                public void onMomentClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.shareTo("weichat_moment");
                    }
                }

                @Override
                public void onWeiboClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.shareTo("sina");
                    }
                }

                @Override
                public void onDingDingClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.shareTo("dingding");
                    }
                }
            });
        } else {
            loadShareMessage();
        }
    }

    public void onCodeClick(View view) {
        openQrCode();
    }

    public void openQrCode() {
        // An empty or unset link, for example before the coupon response has arrived, shows a
        // toast instead of opening the QR page.
        if (!StringUtils2.isEmpty(qrCodeUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_mgm_url", qrCodeUrl);
            ActivityRouter.openMgmCode(this, bundle);
        } else {
            showToast("暂无二维码信息");
        }
    }
}
