/*
 * Shows the products available for a buying-agent list, lets the user tick items, and then either
 * hands the selection to a list-creation screen (list type 1) or commits it to the server and
 * offers sharing (list type 2). setViewStatus starts the product request, whose response builds
 * the grid adapter and the banner pager; check callbacks from the adapter keep selectedItems and
 * the red count label in step. The button handler chooses between creating and committing; a
 * successful commit opens the share panel, each channel fetches a share image, and the
 * image-creation screen's result triggers the actual share. commitResult and commitCount are
 * shared across these steps, so sharing needs a successful commit first.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.BuyerBannerAdapter;
import com.lanvevio.android.adapter.ShoppingCartAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BuyerListCommitResult;
import com.lanvevio.android.entity.BuyerListInfo;
import com.lanvevio.android.entity.BuyerShareImageInfo;
import com.lanvevio.android.entity.ShareCouponInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.view.BannerViewPager;
import com.lanvevio.android.view.CircleIndicator;
import com.lanvevio.android.view.NestedGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 代购清单
 *
 */
@Route(path = "/trade/MgmShoppingCartListActivity")
public class MgmShoppingCartListActivity extends BaseActivity {
    /**
     * Created in bindItemList only after the product list loads, so it is null until then;
     * isListCommitted relies on its try/catch for that case.
     */
    ShoppingCartAdapter itemAdapter;
    NestedGridView gridView;
    TextView remindText;
    TextView selectedCountText;
    TextView bannerTitleText;
    protected BannerViewPager bannerViewPager;
    protected CircleIndicator bannerIndicator;
    protected LinearLayout bannerIndicatorContent;
    protected RelativeLayout bannerLayout;
    protected BuyerBannerAdapter bannerAdapter;
    /**
     * 1 means the button opens the create-list screen, 2 means it commits the selection to the
     * server; other values make the button do nothing beyond the empty-selection check.
     */
    int listType;
    Button createListButton;
    protected ShareHelper sharePanel; //分享面板
    /**
     * Incremented once per successful commit; isListCommitted treats zero as "never committed".
     */
    int commitCount; //提交清单的次数
    /**
     * Holds the parsed result of the latest commit response, success or not; its list id feeds the
     * share image request and the share report in onUserEvent.
     */
    BuyerListCommitResult commitResult; //提交清单结果
    BuyerShareImageInfo shareImageInfo; //获取分享清单大图接口结果
    RelativeLayout remindLayout;
    /**
     * Items currently checked in the grid, kept free of duplicates by the check listener;
     * serialized to JSON for the commit and passed whole to the create-list screen.
     */
    protected ArrayList<BuyerListInfo.ItemList> selectedItems = new ArrayList<>();
    protected DisplayImageOptions bannerOptions;

    {
        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_login1)
                .showImageForEmptyUri(R.drawable.bg_login1)
                .showImageOnFail(R.drawable.bg_login1)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // A missing extra falls back to 2, so the commit-and-share flow is the default.
        listType = intent.getIntExtra("intent_extra_buyer_list_type", 2);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_mgm_shoppingcart_list);
        gridView = (NestedGridView) findViewById(R.id.gridview);
        remindText = (TextView) findViewById(R.id.tv_remind);
        bannerTitleText = (TextView) findViewById(R.id.tv_banner_title);
        bannerViewPager = (BannerViewPager) findViewById(R.id.banner_viewpager);
        bannerIndicator = (CircleIndicator) findViewById(R.id.banner_indicator);
        bannerIndicatorContent = (LinearLayout) findViewById(R.id.ll_banner_indicator_content);
        bannerLayout = (RelativeLayout) findViewById(R.id.rel_banner);
        selectedCountText = (TextView) findViewById(R.id.tv_num);
        createListButton = (Button) findViewById(R.id.btn_createlist);
        sharePanel = new ShareHelper(getActivity());
        remindLayout = (RelativeLayout) findViewById(R.id.rel_remind);
    }

    /**
     * The count label is filled first, showing zero selected, before the asynchronous product
     * request returns.
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        updateSelectedCount();
        loadProductList();
        refreshCreateButton();
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title,
            R.string.mgm_shoppinglist_title);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    /**
     * Only type 1 gets a new label; for other types the button keeps the text set by the layout.
     */
    public void refreshCreateButton() {
        if (listType == 1) {
            createListButton.setText("创建清单");
        }
    }

    /**
     * 从服务器加载代购清单商品列表
     */
    private void loadProductList() {
        // The progress dialog is closed by this request's network-error and JSON handlers.
        initProgressDialog();
        RequestDispatcher.sendGet(ApiActions.ApiApp_Buyer_MyProductList(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast("网络异常");
                hideBannerIndicator();
                close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                BuyerListInfo info = new BuyerListInfo(jsonObject);
                // An errorNum of 0 marks success; otherwise the server's errorInfo text is shown
                // and the banner indicator hidden.
                if (info != null && info.getErrorNum() == 0) {
                    bindItemList(info);
                    bindBanner(info);
                } else {
                    hideBannerIndicator();
                    showToast(jsonObject.optString("errorInfo"));
                }
                close();
            }

            @Override
            public void onErrorCode(int code, String reason) {
                super.onErrorCode(code, reason);
            }
        });
    }

    /**
     * 绑定代购清单列表
     *
     * @param info
     */
    private void bindItemList(BuyerListInfo info) {
        // A new adapter replaces any earlier one on each load; an empty list reveals the reminder
        // text instead.
        itemAdapter = new ShoppingCartAdapter(info.getItemList(), getActivity());
        gridView.setAdapter(itemAdapter);
        if (info.getItemList().size() == 0) {
            remindText.setVisibility(View.VISIBLE);
        }
        itemAdapter.setCheckListener(new ShoppingCartAdapter.ShoppingCartCheckListener() {
            @Override
            public void onItemChecked(BuyerListInfo.ItemList item) {
                // contains relies on ItemList equality, so a repeated check event neither adds a
                // duplicate nor redraws the count.
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item);
                    updateSelectedCount();
                }
            }

            @Override
            public void onItemUnchecked(BuyerListInfo.ItemList item) {
                // Removing only when present keeps the count unchanged for items that were never
                // recorded as checked.
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    updateSelectedCount();
                }
            }
        });
    }

    /**
     * 提交代购清单到服务器
     */
    public void commitList() {
        initProgressDialog();
        // The selection goes to the server as a JSON array built by Gson from selectedItems.
        RequestDispatcher.sendGet(ApiActions.ApiApp_Add_BuyerList(null, null, 2,
            new Gson().toJson(selectedItems)), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast("网络异常");
                close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // This response is parsed from the raw string in onResponse, unlike the other
                // requests that use onJsonResponse.
                commitResult = new Gson().fromJson(response, BuyerListCommitResult.class);
                if (commitResult != null && commitResult.getErrorNum() == 0) {
                    // Recording the committed selection in the adapter lets isListCommitted detect
                    // an unchanged selection later and skip a second commit.
                    commitCount++;
                    itemAdapter.setSelectedItems(selectedItems);
                    showShareDialog();
                } else {
                    if (commitResult != null) {
                        // A null result, such as an empty body, gives no toast; the dialog is
                        // still closed below.
                        showToast(commitResult.getErrorInfo());
                    }
                }
                close();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int code, String reason) {
                super.onErrorCode(code, reason);
            }
        });
    }

    /**
     * 绑定代购清单banner
     *
     * @param info
     */
    public void bindBanner(final BuyerListInfo info) {
        // Errors anywhere in banner setup are caught and printed so a layout or data problem does
        // not take down the screen.
        try {
            LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
            linearParams.width = GlobalSetting.getInstance().getScreenWidth();
            // Banner height is a third of the screen width, e.g. a 1080 px wide screen gives a 360
            // px tall banner.
            linearParams.height = GlobalSetting.getInstance().getScreenWidth() / 3;
            bannerLayout.setLayoutParams(linearParams);
            bannerIndicator.setSpacing(DeviceUtils.dpToPx(mContext, 6.0F));
            bannerIndicator.setRadius(DeviceUtils.dpToPx(mContext, 4.0F));
            bannerIndicator.setStrokeColor(getResources().getColor(
                R.color.white_half));
            bannerIndicator.setFillColor(getResources().getColor(
                R.color.white));
            if (info.getBannerList() != null) {
                bannerIndicator.setCircleCount(info.getBannerList().size());
                // Indicator dots are hidden with zero or one banner, since there is nothing to
                // page between.
                if (info.getBannerList().size() <= 1) {
                    bannerIndicatorContent.setVisibility(View.INVISIBLE);
                } else {
                    bannerIndicatorContent.setVisibility(View.VISIBLE);
                }
            } else {
                bannerIndicatorContent.setVisibility(View.INVISIBLE);
            }
            bannerAdapter = new BuyerBannerAdapter(getActivity());
            bannerAdapter.setItems(info.getBannerList());
            // The reminder layout is shown whenever at least one banner exists.
            if (info.getBannerList().size() != 0)
                remindLayout.setVisibility(View.VISIBLE);
            bannerViewPager.setIndicator(bannerIndicator);
            bannerViewPager.setAdapter(bannerAdapter);
            bannerAdapter.setOnBannerClickListener(new BuyerBannerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(View v, int position) {
                    if (info != null && info.getBannerList() != null) {
                        BuyerListInfo.BannerList bannerList = info.getBannerList().get(position);
                        // Blank URLs are ignored; otherwise UrlDispatcher gets first chance, and
                        // only when it returns false is the click logged and the URL opened in the
                        // web view with the welfare-service source tag.
                        if (DeviceUtils.isValid(bannerList.getHttpUrl())) {
                            if (!UrlDispatcher.dispatchUrl(getActivity(), bannerList.getHttpUrl())) {

                                PageEvent.onBuyerProductBannerClick(getActivity(), TAG);

                                Bundle bundle = new Bundle();
                                bundle.putString("intent_extra_mgm_url",
                                    bannerList.getHttpUrl());
                                bundle.putSerializable(
                                    "intent_extra_url_source_tag",
                                    ExtraUtil.UrlFrom.FROM_WELFARE_SERVICE);
                                ActivityRouter.openMgmWebView(getActivity(), bundle);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐藏bannerIndicator
     */
    public void hideBannerIndicator() {
        bannerIndicatorContent.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击按钮
     *
     * @param view
     */
    public void onCreate(View view) {
        // An empty selection blocks both the create and the commit path.
        if (selectedItems.size() == 0) {
            showToast("您还未选择商品");
            return;
        }
        if (listType == 1) { //创建清单
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_buyer_list_bean", selectedItems);
            ActivityRouter.openMgmShareListCreate(getActivity(), bundle);
        } else if (listType == 2) { //确认提交
            try {
                // If the same selection was already committed, the earlier result is reused and
                // the share panel opens directly instead of committing again.
                if (isListCommitted()) {
                    showShareDialog();
                } else {
                    commitList();
                }
                // The share click is logged after either branch; an exception in them closes the
                // dialog instead.
                PageEvent.onBuyerProductShareClick(getActivity(), TAG);
            } catch (Exception ex) {
                ex.printStackTrace();
                close();
            }
        }
    }

    /**
     * 刷新已选商品数量
     */
    public void updateSelectedCount() {
        // The count is then coloured red in place, e.g. 3 items gives "已选 3 件商品"; "3" is found at
        // index 3 after the three-character prefix and spans 3 to 4.
        selectedCountText.setText("已选 " + selectedItems.size() + " 件商品");
        String countStr = selectedItems.size() + "";
        // indexOf returns the first match, which is the count because the prefix holds no digits.
        int index = selectedCountText.getText().toString().indexOf(countStr);
        int length = countStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(
            selectedCountText.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, index, length + index,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        selectedCountText.setText(builder);
    }

    /**
     * 从网络获取分享图片
     *
     * @param requestCode 分享类型
     * @param listId      代购清单id
     */
    public void loadShareImage(final int requestCode, final String listId) {
        // requestCode (11 to 14) selects the share channel and travels through
        // startActivityForResult back to onActivityResult.
        initProgressDialog();
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetShareImg(listId),
            new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    showToast("分享清单失败");
                    close();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }

                @Override
                public void onJsonResponse(JSONObject jsonObject) {
                    super.onJsonResponse(jsonObject);
                    // On success the progress dialog is left open; onActivityResult closes it when
                    // the image screen returns.
                    shareImageInfo = new BuyerShareImageInfo(jsonObject);
                    if (shareImageInfo != null && shareImageInfo.getErrorNum() == 0) {
                        Intent intent = new Intent(getActivity(), MgmShareImageCreateActivity.class);
                        intent.putExtra("intent_extra_buyer_list_bean", shareImageInfo);
                        startActivityForResult(intent, requestCode);
                    } else {
                        hideBannerIndicator();
                        showToast(jsonObject.optString("errorInfo"));
                        close();
                    }
                }

                @Override
                public void onErrorCode(int code, String reason) {
                    super.onErrorCode(code, reason);
                }
            });
    }


    /**
     * Delivered on the main thread; the string payload selects the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if (event != null) {
            // A completed share is reported to the server for the committed list id, and a coupon
            // description is shown when flagKey is 0.
            if ("TYPE_SHARE_CLIENT".equals(event)) {
                RequestDispatcher.sendGet(ApiActions.ApiApp_ShareBuyerList(commitResult.getListId()),
                    new ResponseListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                        }

                        @Override
                        public void onJsonResponse(JSONObject jsonObject) {
                            super.onJsonResponse(jsonObject);
                            ShareCouponInfo info = new ShareCouponInfo(jsonObject);
                            if (info != null && info.getFlagKey() == 0) {
                                DialogUtil.showSingleDialog(getActivity(),
                                    info.getCouponDes(), "我知道了");
                            }
                        }

                        @Override
                        public void onErrorCode(int code, String reason) {
                            super.onErrorCode(code, reason);
                        }
                    });
            } else if ("event_share_list_create".equals(event)) {
                // The create-list screen has finished its work, so this screen closes too.
                finish();
            }
        }
    }

    /**
     * 判断代购清单是否已提交
     */
    private boolean isListCommitted() {
        // True only after at least one commit and when the current selection holds the same number
        // of items as the adapter's recorded selection and contains all of them. Example:
        // committed [A, B], now [B, A] gives true; now [A] gives false. Any exception, such as a
        // null adapter, yields false.
        boolean result = false;
        try {
            if ((commitCount > 0)
                && (selectedItems.size() == itemAdapter.getSelectedItems().size() && selectedItems.containsAll(itemAdapter.getSelectedItems()))) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed image screen just dismisses the progress dialog.
        if (resultCode != RESULT_OK) {
            close();
            return;
        }
        close();
        // The generated image path decides the outcome; a missing file shows the share-failure
        // toast.
        String path = data.getStringExtra("intent_extra_buyer_image_path");
        final File file = new File(path);
        if (file != null && file.exists()) {
            // Request codes match those set in showShareDialog: 11 WeChat, 12 WeChat Moments, 13
            // Weibo, 14 DingDing; any other code shares nothing.
            switch (requestCode) {
                case 11:
                    sharePanel.shareWithText("weichat", path);
                    break;
                case 12:
                    sharePanel.shareWithText("weichat_moment", path);
                    break;
                case 13:
                    sharePanel.shareWithText("sina", path);
                    break;
                case 14:
                    sharePanel.shareWithText("dingding", path);
                    break;
            }
        } else {
            showToast("分享清单失败");
        }
    }

    /**
     * 弹出分享面板，选中渠道后按对应请求码获取分享图片
     */
    private void showShareDialog() {
        // Sharing needs a commit result for its list id, so without one the dialog closes with a
        // failure toast.
        if (commitResult == null) {
            close();
            showToast("分享清单失败");
            return;
        }
        // Each target fetches the share image under its own request code and logs a
        // channel-specific event.
        sharePanel.showSharePanel(new ShareHelper.ShareTargetListener() {

            @Override
            public void onWeChatClick(View v) {
                loadShareImage(11, commitResult.getListId());
                PageEvent.onBuyerProductShareWechat(getActivity(), TAG);
            }

            @Override
            public void onMomentClick(View v) {
                loadShareImage(12, commitResult.getListId());
                PageEvent.onBuyerProductShareWechatMoment(getActivity(), TAG);
            }

            @Override
            public void onWeiboClick(View v) {
                loadShareImage(13, commitResult.getListId());
                PageEvent.onBuyerProductShareWeibo(getActivity(), TAG);
            }

            @Override
            public void onDingDingClick(View v) {
                loadShareImage(14, commitResult.getListId());
                PageEvent.onBuyerProductShareDingding(getActivity(), TAG);
            }
        });
    }

}
