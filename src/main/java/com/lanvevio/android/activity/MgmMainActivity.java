/*
 * Builds a welfare landing page from four independent POST requests. One fetches the user's invite
 * id, one a list of special events shown as clickable image cards, one the header title and amount
 * texts, and one decides whether to prompt for phone binding. The invite id arrives asynchronously
 * and is stored in mgmId, which onCouponList later passes to the invited-friends page. Depending
 * on its type and on UrlDispatcher, an event card opens the sign-in page, an in-app target, or a
 * web view page. Each response handler writes directly to the views or fields of this activity.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.MgmSpecialRoot;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.StringUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

@Route(path = "/personal/MgmMainActivity")
public class MgmMainActivity extends BaseActivity {

    TextView titleView, amountView;
    LinearLayout listLayout;
    MgmSpecialRoot specialRoot;
    String mgmId;
    /**
     * Cards fall back to the page head drawable when an image URI is empty or fails to load, and
     * loaded images are cached both in memory and on disk.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_mine_page_head)
            .showImageOnFail(R.drawable.bg_mine_page_head)
            .cacheInMemory(true).cacheOnDisk(true).build();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Page of the event list requested by loadData; it starts at 1, and no code here changes it.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    public void onCouponList(View view) {
        // mgmId stays null until loadMgmId succeeds, so a tap before that, or after a failed id
        // request, shows a toast instead of opening the next page.
        if (mgmId == null) {
            showToast("领取优惠券失败");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_mgm_id", mgmId);
            // The id is stored under the key that the invited page reads in its initIntentParam.
            ActivityRouter.openMgmInvested(this, bundle);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_mgm);

        titleView = (TextView) findViewById(R.id.tv_des);
        amountView = (TextView) findViewById(R.id.tv_price);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
    }

    public void loadData() {
        // All four requests are sent at once; the id request is not awaited, so the list, title
        // and phone check run whether or not an id comes back.
        loadMgmId();
        loadSpecialList(pageIndex);
        loadTitle();
        checkBindPhone();
    }

    public void loadSpecialList(int index) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetAllSpecialEventList(index), new ResponseListener() {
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
                    // An empty event list adds no cards; the parsed root is kept in specialRoot
                    // either way.
                    specialRoot = new MgmSpecialRoot(response);
                    if (specialRoot.getList().size() > 0) {
                        addSpecialItems(specialRoot);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // close() runs after parsing and also on a network error, whether or not any cards
                // were added.
                close();
            }

            @Override
            public void onErrorCode(int statusCode, String errorMessage) {
                super.onErrorCode(statusCode, errorMessage);
            }
        });
    }

    public void loadMgmId() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmId(), new ResponseListener() {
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
                    // The id is stored only on a success status; on failure, mgmId keeps its
                    // previous value, which is null on first load.
                    if (response.optInt("errorNum") == 0) {
                        mgmId = response.optString("mgmId");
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

    public void loadTitle() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmTitleData(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Network errors show a fixed toast here, while server errors in the JSON branch
                // show the server's errorInfo text.
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                try {
                    if (response.optInt("errorNum") == 0) {
                        titleView.setText(response.optString("couponTile"));
                        amountView.setText(response.optString("amountTile"));
                    } else {
                        showToast(response.optString("errorInfo"));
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

    public void addSpecialItems(MgmSpecialRoot root) {
        // Each call appends cards to listLayout without clearing it, so calling it twice with the
        // same root shows every entry twice.
        for (int i = 0; i < root.getList().size(); i++) {
            final MgmSpecialRoot.SpecialInfo info = root.getList().get(i);
            // Inflated without a parent and attached to the list at the end of the loop through
            // addView.
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_mgm_h5_list, null);

            final ImageView iconView = (ImageView) frameLayout.findViewById(R.id.iv_mgm);
            imageLoader.displayImage(info.getImage(), iconView, imageOptions);

            TextView tagView = (TextView) frameLayout.findViewById(R.id.tv_tag);
            // entries of type "5" open a native page instead of a web page
            if ("5".equals(info.getType())) {
                tagView.setVisibility(View.GONE);
            } else if (!StringUtils2.isEmpty(info.getJoinNum())) {
                tagView.setText(info.getJoinNum() + "位小伙伴已参加");
            }

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded with the entry URL before any navigation happens.
                    PageEvent.onWelfareBannerClick(getActivity(), info.getUrl(), TAG);
                    if ("5".equals(info.getType())) {
                        ActivityRouter.openSignIn(getActivity(), null);
                    } else {
                        // dispatchUrl is tried first; only when it returns false does the URL open
                        // in the web view, tagged as coming from the welfare service.
                        if (!UrlDispatcher.dispatchUrl(getActivity(), info.getUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_extra_mgm_url", info.getUrl());
                            bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_WELFARE_SERVICE);
                            ActivityRouter.openMgmWebView((Activity) mContext, bundle);
                        }
                    }
                }
            });

            listLayout.addView(frameLayout);
        }
    }

    public void checkBindPhone() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmIsBindPhone(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                try {
                    // The dialog is shown only when errorNum is 0; any other value, or an error,
                    // shows no dialog.
                    if (response.optInt("errorNum") == 0) {
                        showBindPhoneDialog();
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

    public void showBindPhoneDialog() {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage("绑定手机号才能享受福利哦~\n是否立即绑定?");

        // The positive button starts the phone-binding page and then dismisses the dialog; the
        // negative button only dismisses it.
        builder.setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", "");
                bundle.putString("num", "0");
                ActivityRouter.openBindPhoneSimple(MgmMainActivity.this, bundle);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
