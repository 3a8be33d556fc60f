/*
 * Runs the shopping cart screen: one swipe list holds a header (price-down bar, benefit marquee,
 * empty or login mask), the bag items followed by wish-list items, a footer for invalid items, and
 * then paged recommendations. getCartDetail posts the checked product ids and parses the reply
 * into mShoppingItemList and mWishItemList. It joins them into mCartList, caches them through
 * storeData, and redraws every section through updateUI or updateEditUI. The adapter and the
 * size/colour dialog call back through mOnItemStatusChangedListener. In normal mode, selection
 * changes are sent back to the server, which recomputes the totals. In edit mode they only change
 * local flags, and size or quantity edits gather in mModifyList until batchModify submits them.
 * Checkout splits the checked ids into domestic and cross-border groups and picks the matching
 * flow.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.InvalidMerchandiseListActivity;
import com.lanvevio.android.activity.ShoppingCartActivity;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.adapter.ShoppingCartAdapter2;
import com.lanvevio.android.base.service.AppStartupService;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SiloNavigationManager;
import com.lanvevio.android.dialog.ShoppingCarDialog;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.BaseCartItem;
import com.lanvevio.android.entity.CNXH;
import com.lanvevio.android.entity.CNXH_1v2;
import com.lanvevio.android.entity.CartCategory;
import com.lanvevio.android.entity.CartDataInstance;
import com.lanvevio.android.entity.CartPromotion;
import com.lanvevio.android.entity.CartUpdateError;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.entity.Discount;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.InvalidProductIds;
import com.lanvevio.android.entity.MeiAldResData;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.entity.ShoppingCartModifiedItem;
import com.lanvevio.android.entity.WishCartItem;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ResultUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.NotificationBar;
import com.lanvevio.android.view.UpMarqueeTextView;
import com.lanvevio.android.view.popupwindow.MerchandiseSizeColorPopupWindow;
import com.lanvevio.android.view.simplemenu.SwipeMenu;
import com.lanvevio.android.view.simplemenu.SwipeMenuCreator;
import com.lanvevio.android.view.simplemenu.SwipeMenuItem;
import com.lanvevio.android.view.simplemenu.SwipeMenuListView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setViewStatus uses views found in initView and initExtraView, such as the login and purchase
 * buttons, so it must run after them; beforeInitView only loads the cached cart data.
 */
public class ShoppingCartFragment extends BaseFragment {
    public static final boolean LOAD_ENABLE = true;
    // UI
    private HeaderView mHeaderView;
    /**
     * A header view and a footer view are added to this list, so list positions are shifted by
     * getHeaderViewsCount() against indexes into mCartList.
     */
    private SwipeMenuListView mMerchandiseListView;         // 商品和心愿单列表
    private LinearLayout m_bottomLayout;                    // 底部布局
    private RelativeLayout m_rlCheckLayout;                 // 全选布局
    private CheckBox m_cbCheckAll;                          // 全选
    private TextView m_tvSettle;                            // 立即结算
    private TextView m_tvTrash;                             // 立即删除
    private TextView m_tvTotal;                             // 总金额
    private LinearLayout m_llDiscountLayout;                // 优惠金额布局
    private TextView m_tvDiscountTotal;                     // 总优惠金额
    private LinearLayout m_llTotalCostLayout;               // 总金额布局
    private TextView m_tvSelectCount;                       // 选中数量
    private ImageButton m_ivAnchor;                         // 锚定按钮
    private NotificationBar m_barPriceDown;                 // 降价提示
    /**
     * A second price-down bar that sits above the list rather than inside it. It is revealed after
     * the first tap on the in-list bar and hidden again when a user scroll brings the list back to
     * its very top.
     */
    private NotificationBar m_barPriceDownCover;            // 二次降价提示
    private LinearLayout m_llBenefitLayout;                 // 权益布局
    private UpMarqueeTextView m_tvMarqueeBenefit;           // 权益文本
    private TextView m_tvBenefitIndex;                      // 权益数量
    private LinearLayout m_llMaskLayout;                    // 遮罩布局
    private TextView m_tvMaskPrompt;                        // 遮罩提示
    private Button m_btnLogin;                              // 遮罩登录
    private Button m_btnPurchase;                           // 遮罩去逛逛
    private LinearLayout m_llInvalidListLayout;             // 失效列表布局
    private TextView m_tvInvalidTitle;                      // 失效商品统计
    private ImageButton m_btnInvalidTrash;                  // 失效商品清空
    private MerchandiseSizeColorPopupWindow mShoppingCartPopupWindow;
    // 底部类型标识
    public static final int SETTLE_TYPE_NULL = 0;
    /**
     * These constants, with SETTLE_TYPE_NULL above, are the values getCheckedMerchandiseIds stores
     * in mSettleType. NULL means nothing checked, DOMESTIC means only domestic items, ABROAD means
     * only cross-border items, and ALL means both kinds, which makes the settle button open
     * showSelectDialog instead of checking out directly.
     */
    public static final int SETTLE_TYPE_DOMESTIC = 1;
    public static final int SETTLE_TYPE_ABROAD = 2;
    public static final int SETTLE_TYPE_ALL = 3;
    // 底部类型
    private int mSettleType;
    // 商品和心愿单列表
    private List<BaseCartItem> mCartList;
    // 商品列表
    private List<BaseCartItem> mShoppingItemList;
    // 心愿单列表
    private List<WishCartItem> mWishItemList;
    // 优惠券列表
    private List<Discount> mDiscountList;
    // 失效MerchandiseId
    private InvalidProductIds mInvalidProductIds;
    // 跨境商品Id
    private String abroadIds = "";
    // 国内商品Id
    private String domesticIds = "";
    // 商品总优惠
    private float discountTotal;
    // 商品总金额
    private float priceTotal;
    /** 是否显示埋点信息 */
    private boolean isShowTrackPoint;
    /** 未读取的心愿单id集合 */
    private String unreadIds;
    // 修改列表
    private List<ShoppingCartModifiedItem> mModifyList;
    // 宝贝能像它一样列表
    private List<CNXH_1v2> mRecommendList;
    /**
     * The link from the last successful cart reply. The empty-cart purchase button opens it, and
     * falls back to the home tab when it is empty or DeviceUtils rejects it.
     */
    private String jumpUrl = "";
    /**
     * Last recommendation page requested. It is incremented before each request, so the first
     * request asks for page 1, and getRecommendList(true) sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Set once the recommendation source reports no further pages; while it is true,
     * getRecommendList sends no request.
     */
    private boolean loadEnd = false;
    // Adapter
    private ShoppingCartAdapter2 mCartAdapter;
    // 是否显示锚
    boolean showAnchor = false;
    // 当前第一项
    private int mFirstVisibleItem;
    // 当前显示个数
    private int mVisibleItemCount;
    // 是否是编辑模式
    private boolean isEditMode;
    // 页面来源
    private String mSource;
    // 进入页面来源
    private String mEntrySource;

    /**
     * List position, header rows included, of the row that setSelectionByOffset last jumped to.
     * The delayed runnable reads it to find that row's child view.
     */
    private int mIndex = 0;
    /**
     * One dialog instance is reused for every size/colour popup; showCarDialog resets its
     * parameters and shows it again under the tag "dialogFragment".
     */
    private ShoppingCarDialog shoppingCarDialog = new ShoppingCarDialog();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_shopping_cart_new, container, false);
        return mView;
    }

    @Override
    protected void beforeInitView() {
        // Loads the lists and totals kept in CartDataInstance, so the first draw shows the last
        // known cart before any network reply.
        restoreData();
    }

    @Override
    protected void initView() {
        mHeaderView = (HeaderView) mView.findViewById(R.id.shopping_cart_header_view);
        // A placeholder view at the top is given the status bar's height, so the header is not
        // drawn under the status bar.
        View holdView = mView.findViewById(R.id.holde_view);ViewGroup.LayoutParams layoutParams = holdView.getLayoutParams();
        layoutParams.height = DeviceUtils.getStatusBarHeight(getActivity());holdView.setLayoutParams(layoutParams);
        mMerchandiseListView = (SwipeMenuListView) mView.findViewById(R.id.shopping_cart_merchandise_list_view);
        m_bottomLayout = (LinearLayout) mView.findViewById(R.id.shopping_cart_bottom_layout);
        m_rlCheckLayout = (RelativeLayout) mView.findViewById(R.id.shopping_cart_check_all_layout);
        m_cbCheckAll = (CheckBox) mView.findViewById(R.id.shopping_cart_check_all_btn);
        m_tvSettle = (TextView) mView.findViewById(R.id.shopping_cart_settle_tv);
        m_tvTotal = (TextView) mView.findViewById(R.id.shopping_cart_total_tv);
        m_llDiscountLayout = (LinearLayout) mView.findViewById(R.id.shopping_cart_discount_layout);
        m_tvDiscountTotal = (TextView) mView.findViewById(R.id.shopping_cart_discount_tv);
        m_llTotalCostLayout = (LinearLayout) mView.findViewById(R.id.shopping_cart_total_cost_layout);
        m_tvSelectCount = (TextView) mView.findViewById(R.id.shopping_cart_edit_count_tv);
        m_tvTrash = (TextView) mView.findViewById(R.id.shopping_cart_trash_tv);
        m_ivAnchor = (ImageButton) mView.findViewById(R.id.shopping_cart_merchandise_anchor_ib);
        m_barPriceDownCover = (NotificationBar) mView.findViewById(R.id.shopping_cart_price_down_nb_cover);

        // The header and footer are inflated against mMerchandiseListView, so this must follow the
        // findViewById call for the list.
        initExtraView();
    }

    void initExtraView() {
        // Passing the list as parent with attach set to false gives the header layout params
        // suited to the list without adding it yet.
        View headview = LayoutInflater.from(mContext).inflate(R.layout.item_cart_head_view, mMerchandiseListView, false);
        m_barPriceDown = (NotificationBar) headview.findViewById(R.id.shopping_cart_price_down_nb);
        m_llBenefitLayout = (LinearLayout) headview.findViewById(R.id.shopping_cart_marquee_benefit_layout);
        m_tvMarqueeBenefit = (UpMarqueeTextView) headview.findViewById(R.id.shopping_cart_marquee_benefit_tv);
        m_tvBenefitIndex = (TextView) headview.findViewById(R.id.shopping_cart_marquee_benefit_index_tv);
        m_llMaskLayout = (LinearLayout) headview.findViewById(R.id.mask_shopping_cart_layout);
        m_tvMaskPrompt = (TextView) headview.findViewById(R.id.mask_shopping_cart_prompt_tv);
        m_btnLogin = (Button) headview.findViewById(R.id.mask_shopping_cart_login_btn);
        m_btnPurchase = (Button) headview.findViewById(R.id.mask_shopping_cart_purchase_btn);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_foot_view, mMerchandiseListView, false);

        //修改footview作为完整的item现实
        FrameLayout fl = new FrameLayout(getContext());
        // The FrameLayout wrapper is what gets added as the footer, while the invalid-section
        // views are still looked up inside the inflated child.
        fl.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        m_llInvalidListLayout = (LinearLayout) view.findViewById(R.id.shopping_cart_invalid_list_layout);
        m_tvInvalidTitle = (TextView) view.findViewById(R.id.shopping_cart_list_invalid_title);
        m_btnInvalidTrash = (ImageButton) view.findViewById(R.id.shopping_cart_list_invalid_trash_btn);

        // The header is added before setViewStatus calls setAdapter; on older ListView versions,
        // headers added after setAdapter are rejected.
        mMerchandiseListView.addHeaderView(headview);
        mMerchandiseListView.addFooterView(fl);
    }

    @Override
    protected void setViewStatus() {
        // Both mask buttons share this fragment's onClick, which dispatches on the view id.
        m_btnLogin.setOnClickListener(this);
        m_btnPurchase.setOnClickListener(this);

        mHeaderView.setRightPic(R.drawable.icon_share1);
        // The back arrow is visible and acts only when the host is ShoppingCartActivity; hosted
        // anywhere else it stays invisible and its click does nothing.
        mHeaderView.setLeftClickListenerWithVisibility(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ShoppingCartActivity)
                    getActivity().onBackPressed();
            }
        }, getActivity() instanceof ShoppingCartActivity ? View.VISIBLE : View.INVISIBLE);
        mHeaderView.setRightOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit/complete text reacts only when some bag item is in stock or the wish
                // list has entries. isAllOutStock also returns true for a null or empty bag, so an
                // empty bag with no wishes ignores the tap.
                if (!isAllOutStock() || (mWishItemList != null && !mWishItemList.isEmpty())) {
                    if (isEditMode) {
                        // When leaving edit mode with pending size or quantity edits, batchModify
                        // sends them and turns edit mode off itself once the server accepts them.
                        // With nothing pending, the mode is dropped locally and the normal view is
                        // redrawn.
                        if (mModifyList != null && !mModifyList.isEmpty()) {
                            batchModify();
                        } else {
                            setEditMode(false);
                            updateUI();
                        }
                    } else {
                        setEditMode(true);
                        updateEditUI();
                    }
                    // The label is set at once from the current isEditMode. When batchModify is
                    // used, the mode does not change until its reply arrives, so the label stays
                    // "complete" until that reply's redraw.
                    mHeaderView.setRightText(getString(isEditMode ? R.string.common_complete : R.string.common_edit));
                    mHeaderView.setRightTextVisible((mShoppingItemList != null && !mShoppingItemList.isEmpty()) || (mWishItemList != null && !mWishItemList.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        mHeaderView.setRightOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageEvent.onShoppingCartShareClick(getActivity(), TAG);
                ActivityRouter.openMgmShoppingCartList(getActivity(), null);
            }
        });
        // The adapter survives view recreation. The wish-list size passed here is the one at first
        // creation; later counts go through setCategoryIndex in updateCartItemListView.
        if (mCartAdapter == null) {
            mCartAdapter = new ShoppingCartAdapter2(this, getActivity(), mWishItemList == null ? 0 : mWishItemList.size(), TAG, mOnItemStatusChangedListener);
        }

        mMerchandiseListView.setAdapter(mCartAdapter);
        mMerchandiseListView.setSelected(true);
        m_llInvalidListLayout.setOnClickListener(this);
        m_btnInvalidTrash.setOnClickListener(this);
        m_rlCheckLayout.setOnClickListener(this);
        m_tvTrash.setOnClickListener(this);
        m_tvSettle.setOnClickListener(this);
        m_tvTotal.setText(getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(priceTotal)));

        // Every swipeable row gets one delete action, 70dp wide, on a dark grey background.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x33, 0x33, 0x33)));
                // set item width
                deleteItem.setWidth(CommonUtils2.dpToPx(getActivity(), 70.0F));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mMerchandiseListView.setMenuCreator(creator);
        mMerchandiseListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only bag or wish product rows (ShoppingCartItem) open the delete confirmation;
                // swiping category rows or recommendation rows has no effect.
                if (mCartAdapter.getItem(position) != null && mCartAdapter.getItem(position) instanceof ShoppingCartItem) {
                    showAlertDialog((ShoppingCartItem) mCartAdapter.getItem(position));
                }
                return false;
            }
        });
        //宝贝能像他一样
        //如果是未登录状态，则不显示宝贝能像他一样
        mMerchandiseListView.setOnLoadingListener(new SwipeMenuListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends the next recommendation page and keeps what is already loaded.
                getRecommendList(false);
            }
        });

        mMerchandiseListView.setOnScrollListener(new SwipeMenuListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The cover bar is hidden only while the user is scrolling (coverFlag) and the
                // list is back at its very top, meaning first item 0 with its top at 0. The check
                // uses the first-visible value from the previous callback, before it is updated
                // below.
                if ((m_barPriceDownCover.getVisibility() == View.VISIBLE) && mFirstVisibleItem == 0 && view.getChildAt(0) != null && view.getChildAt(0).getTop() == 0 && coverFlag) {
                    m_barPriceDownCover.setVisibility(View.GONE);
                    coverIndex = 0;
                    coverFlag = false;
                }
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
                // The anchor shows while the wish section is still below the screen, and only for
                // a signed-in user with wishes. The wish section starts after the header row and
                // the bag rows, hence size + 2. For example, 5 bag rows give 7; with the first
                // visible item at 0 and 6 visible, 7 > 6 shows the anchor; after scrolling to
                // first 2 the sum is 8 and it hides.
                if (mShoppingItemList != null && mWishItemList != null && mWishItemList.size() != 0 && !TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
                    if (showAnchor != (mShoppingItemList.size() + 2 > mFirstVisibleItem + mVisibleItemCount)) {
                        showAnchor = mShoppingItemList.size() + 2 > mFirstVisibleItem + mVisibleItemCount;
                        m_ivAnchor.setVisibility(showAnchor ? View.VISIBLE : View.GONE);
                    }
                } else if (showAnchor) {
                    showAnchor = false;
                    m_ivAnchor.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // coverFlag is true only while a drag or fling is in progress and is cleared when
                // scrolling stops, so the top-of-list check above hides the cover only during
                // user-driven scrolling.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        coverFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        coverFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        coverFlag = true;
                        break;
                }
            }
        });
        m_ivAnchor.setOnClickListener(this);
        m_barPriceDown.setOnBarClickListener(new NotificationBar.OnBarClickListener() {
            @Override
            public void onBarClick() {
                // The first tap on the in-list bar reveals the cover bar and jumps to the next
                // price-down item; later taps arrive through the cover bar's listener.
                PageEvent.onCartPriceDownClick(getActivity(), TAG);
                m_barPriceDownCover.setVisibility(View.VISIBLE);
                scrollToNextPriceDown();
            }

            @Override
            public void onBarClose() {
                // Closing either bar hides both, so the cover never outlives the in-list bar.
                m_barPriceDown.setVisibility(View.GONE);
                m_barPriceDownCover.setVisibility(View.GONE);
            }
        });
        m_barPriceDownCover.setOnBarClickListener(new NotificationBar.OnBarClickListener() {
            @Override
            public void onBarClick() {
                PageEvent.onCartPriceDownClick(getActivity(), TAG);
                scrollToNextPriceDown();
            }

            @Override
            public void onBarClose() {
                m_barPriceDown.setVisibility(View.GONE);
                m_barPriceDownCover.setVisibility(View.GONE);
            }
        });
        // Draws from the cached data first, then asks the server for fresh details using the ids
        // checked in that cache, so the server's totals match the visible selection. The first
        // recommendation page is requested alongside.
        updateUI();
        getCartDetail(getCheckedMerchandiseIds(), true);
        getRecommendList(false);
        getSource();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String id) {
        if (StringUtils2.isNotEmpty(id)) {
            if (id.equals("event_login_success") || id.equals("event_logoff_success"))
                getRecommendList(true);
        }
    }

    /**
     * The bar is allowed once 24 hours have passed since the stored millisecond timestamp. A
     * missing or unparsable value leaves latestTime at 0, so the bar is enabled. A timestamp one
     * hour old gives 3,600,000 < 86,400,000, so it is disabled.
     */
    boolean isBarEnable() {
        String time = PreferenceUtils.getString("price_down_bar_enable");
        long latestTime = 0;
        try {
            latestTime = Long.valueOf(time);
        } catch (NumberFormatException error) {
            Logger.getInstance().warn(TAG, "format error : " + error.getMessage());
        }
        return System.currentTimeMillis() - latestTime > 24 * 60 * 60 * 1000;
    }

    /**
     * Index into mCartList, not a list position, of the price-down item the cover bar last jumped
     * to.
     */
    private int coverIndex;
    private boolean coverFlag;

    /**
     * Each call moves to the first price-down item at or after coverIndex + 1 and scrolls it into
     * view, then checks whether another one follows. With price-down items at 1 and 4 and
     * coverIndex 0, it jumps to 1 and sees 4, so the cover stays. The next call jumps to 4, finds
     * none after it, hides the cover and sets coverIndex to the list size. The call after that
     * wraps to 0.
     */
    void scrollToNextPriceDown() {
        coverIndex++;
        if (coverIndex >= mCartList.size())
            coverIndex = 0;
        int matchCount = 0;
        boolean foundNext = false;
        for (int i = coverIndex; i < mCartList.size(); i++)
            if (mCartList.get(i) instanceof ShoppingCartItem) {
                if (((ShoppingCartItem) mCartList.get(i)).isPriceDown()) {
                    matchCount++;
                    if (matchCount == 1) {
                        coverIndex = i;
                        setSelectionByOffset(coverIndex + mMerchandiseListView.getHeaderViewsCount());
                        // Item 0 sits right under the in-list bar, so the cover bar is not needed
                        // there.
                        if (coverIndex == 0)
                            m_barPriceDownCover.setVisibility(View.GONE);
                    } else if (matchCount == 2) {
                        foundNext = true;
                        break;
                    }
                }
            }
        if (!foundNext) {
            m_barPriceDownCover.setVisibility(View.GONE);
            coverIndex = mCartList.size();
        }
    }

    /**
     * Counts only price-down items that are also in stock; this number goes into the bar's title.
     */
    int getPriceDownCount() {
        int count = 0;
        for (int i = 0; mCartList != null && i < mCartList.size(); i++) {
            if (mCartList.get(i) instanceof ShoppingCartItem && ((ShoppingCartItem) mCartList.get(i)).isPriceDown() && ((ShoppingCartItem) mCartList.get(i)).hasStock())
                count++;
        }
        return count;
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; the posted
     * runnable touches views, so that thread is expected to be the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * After setSelection, the chosen row can end up under the header and status bar. This measures
     * the row's screen Y and scrolls back so the row sits below the header plus the price-down
     * bar. With header 150, status bar 60, bar 100 and the row at y=200: 200 <= 210, so the list
     * scrolls by -(200-150-60+100) = -90, moving the content down 90px.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View view = mMerchandiseListView.getChildAt(
                    mIndex - mMerchandiseListView
                            .getFirstVisiblePosition());
            if (view != null) {
                // The child may be a bag row or a wish row, so both content layout ids are tried;
                // other rows (categories, headers) match neither and are left alone.
                View itemView = view.findViewById(R.id.item_shopping_cart_merchandise_layout);
                if (itemView == null) {
                    itemView = view.findViewById(R.id.item_wish_cart_merchandise_layout);
                }
                if (itemView != null) {
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    if (location[1] <= mHeaderView.getHeight() + getStatusBarHeight())
                        mMerchandiseListView.smoothScrollBy(-(location[1] - mHeaderView.getHeight() - getStatusBarHeight() + m_barPriceDown.getHeight()), 0);
                }
            }
        }
    };

    /**
     * Removing the pending runnable first means rapid taps only correct the latest jump. Posting
     * defers the measurement until after this call returns, when the list has handled the new
     * selection.
     */
    void setSelectionByOffset(int index) {
        mHandler.removeCallbacks(runnable);
        mMerchandiseListView.setSelection(index);
        mIndex = index;
        mHandler.post(runnable);
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when the resource is
     * not found.
     */
    int getStatusBarHeight() {
        int statusHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        return statusHeight;
    }

    /**
     * Both titles are always set, even when the bar is hidden, so they are current whenever the
     * bar reappears.
     */
    void updatePriceDownBar() {
        int num = getPriceDownCount();
        m_barPriceDown.setVisibility(isBarEnable() && num > 0 ? View.VISIBLE : View.GONE);
        m_barPriceDown.setTitle("您有" + num + "件商品已降价，快去看看吧！");
        m_barPriceDownCover.setTitle("继续点击，查看更多降价商品");
    }

    /**
     * Network callbacks can land after the fragment is detached, and getString would then throw,
     * hence the isAdded guard. updateMaskView runs before updateCartItemListView because, for a
     * signed-out user, it clears the lists the list view then draws as empty. A
     * NullPointerException from views not yet created is logged and skips the remaining steps.
     */
    void updateUI() {
        if (isAdded()) {
            try {
                mHeaderView.setRightText(getString(isEditMode ? R.string.common_complete : R.string.common_edit));
                mHeaderView.setRightTextVisible((mShoppingItemList != null && !mShoppingItemList.isEmpty()) || (mWishItemList != null && !mWishItemList.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
                mHeaderView.getRightPic().setVisibility(TextUtils.isEmpty(PreferenceUtils.getUserCredentials()) ? View.GONE : View.VISIBLE);
                updatePriceDownBar();
                updateMarqueeView();
                updateMaskView();
                updateCartItemListView();
                updateInvalidView();
                updateBottomView();
            } catch (NullPointerException error) {
                Logger.getInstance().warn(TAG, "updateUI error : " + error.getMessage());
            }
        }
    }

    /**
     * Same as updateUI except that it leaves the header's right picture and the price-down bar as
     * they are.
     */
    void updateEditUI() {
        if (isAdded()) {
            try {
                mHeaderView.setRightText(getString(isEditMode ? R.string.common_complete : R.string.common_edit));
                mHeaderView.setRightTextVisible((mShoppingItemList != null && !mShoppingItemList.isEmpty()) || (mWishItemList != null && !mWishItemList.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
                updateMarqueeView();
                updateMaskView();
                updateCartItemListView();
                updateInvalidView();
                updateBottomView();
            } catch (NullPointerException error) {
                Logger.getInstance().warn(TAG, "updateUI error : " + error.getMessage());
            }
        }
    }

    /**
     * Three states. Signed in with only wishes: no mask. Signed in with an empty bag and no
     * wishes: a blank-cart prompt with a browse button, filling the list only when there are
     * invalid items. Signed out: the in-memory cart is cleared and a full-height login prompt is
     * shown.
     */
    void updateMaskView() {
        try {
            boolean logon = !TextUtils.isEmpty(PreferenceUtils.getUserCredentials());
            boolean full = mShoppingItemList != null && !mShoppingItemList.isEmpty();
            boolean wish = mWishItemList != null && !mWishItemList.isEmpty();
            if (logon) {
                mHeaderView.getRightText().setVisibility(View.VISIBLE);
                if (!full && wish)
                    m_llMaskLayout.setVisibility(View.GONE);
                else if(!wish && !full) {
                    m_llMaskLayout.setVisibility(View.VISIBLE);
                    m_tvMaskPrompt.setText(getString(R.string.shopping_cart_mask_blank_prompt));
                    m_btnLogin.setVisibility(View.GONE);
                    m_btnPurchase.setVisibility(View.VISIBLE);
                    setMaskLayoutHeight(mInvalidProductIds != null && mInvalidProductIds.hasInvalidMerchandise());
                }else
                    m_llMaskLayout.setVisibility(View.GONE);
            }else {
                // These lists are the same objects held in CartDataInstance after storeData or
                // restoreData, so clearing them also empties the cache.
                if (mCartList != null)
                    mCartList.clear();
                if (mShoppingItemList != null)
                    mShoppingItemList.clear();
                if (mWishItemList != null)
                    mWishItemList.clear();
                if (mInvalidProductIds != null)
                    mInvalidProductIds = null;
                mHeaderView.getRightText().setVisibility(View.GONE);
                m_llMaskLayout.setVisibility(View.VISIBLE);
                m_tvMaskPrompt.setText(getString(R.string.shopping_cart_mask_login_prompt));
                m_btnLogin.setVisibility(View.VISIBLE);
                m_btnPurchase.setVisibility(View.GONE);
                setMaskLayoutHeight(true);
            }
        } catch (NullPointerException error) {
            Logger.getInstance().warn(TAG, "updateMaskView error : " + error.getMessage());
        }
    }

    /**
     * Runs 300ms later so the list and header sections have measured heights. When maskFill is
     * true, the mask takes the list height minus the visible benefit and invalid sections; for
     * example, 1600 - 80 - 120 = 1400. Otherwise it wraps its content.
     */
    void setMaskLayoutHeight(final boolean maskFill) {
        mMerchandiseListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_llMaskLayout.getLayoutParams();
                if (maskFill) {
                    int height = (mDiscountList != null && !mDiscountList.isEmpty() ? m_llBenefitLayout.getHeight() : 0) +
                            (mInvalidProductIds != null && mInvalidProductIds.hasInvalidMerchandise() ? m_llInvalidListLayout.getHeight() : 0);
                    layoutParams.height = mMerchandiseListView.getHeight() - height;
                } else
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                m_llMaskLayout.setLayoutParams(layoutParams);
                m_llMaskLayout.requestLayout();
            }
        }, 300);
    }

    /**
     * The benefit strip shows only for a signed-in user with discounts. It gets 10dp bottom
     * padding when cart rows follow it and none when the cart is empty.
     */
    void updateMarqueeView() {
        if (mDiscountList == null || mDiscountList.isEmpty() || TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            m_llBenefitLayout.setVisibility(View.GONE);
        } else {
            m_llBenefitLayout.setVisibility(View.VISIBLE);
        }
        if (mCartList == null || mCartList.isEmpty())
            m_llBenefitLayout.setPadding(0, 0, 0, 0);
        else
            m_llBenefitLayout.setPadding(0, 0, 0, ToastUtil.dpToPx(10));

        m_tvMarqueeBenefit.setTexts(mDiscountList);
        // Shows the position as "current/total", for example "1/3", with the part before the slash
        // enlarged by getFormatValue.
        m_tvBenefitIndex.setText(getFormatValue((m_tvMarqueeBenefit.getIndex() + 1) + "/" + m_tvMarqueeBenefit.getCount()));
        m_tvMarqueeBenefit.setOnMarqueeListener(new UpMarqueeTextView.OnMarqueeListener() {
            @Override
            public void onIndexChanged(int index, int count) {
                m_tvBenefitIndex.setText(getFormatValue((index + 1) + "/" + count));
            }
        });

        m_tvMarqueeBenefit.setOnClickListener(new View.OnClickListener() {//设置所有权益类型的跳转
            @Override
            public void onClick(View view) {
                // The coupon shown now decides the jump: types 1 and 2 open the event product list
                // for the first target id, 3 and 4 open a home silo page, and 5 opens the home
                // tab. Any other type does nothing.
                Discount discount = mDiscountList.get(m_tvMarqueeBenefit.getIndex());
                switch (discount.getSalCouponType()) {
                    case 1:
                    case 2:
                        //进事件列表
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_category_id", discount.getFirstTargetId());
                        ActivityRouter.openEventProductList((Activity) mContext, bundle);
                        break;
                    case 3:
                    case 4:
                        //去二级页面
                        toSiloPage(discount);
                        break;
                    case 5:
                        //去主页
                        toMainPage();
                        break;
                }
            }
        });
    }

    /**
     * Opens the main tab at its today-hot silo, going through the guide flow instead when
     * GuideService reports it enabled.
     */
    private void toMainPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_TODAY_HOT);
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
            ARouter.getInstance().navigation(GuideService.class).openGuide(mContext, bundle);
        } else {
            ActivityRouter.openHomeWithArgs((Activity) mContext, bundle);
        }
    }

    /**
     * Like toMainPage, but the silo is picked by SiloNavigationManager from the promotion's first
     * target id; a Discount is passed here, so Discount is a CartPromotion.
     */
    private void toSiloPage(CartPromotion discount) {
        HomePageBaseModel.SiloType siloType = SiloNavigationManager.getNavigationSiloType(discount.getFirstTargetId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
        bundle.putSerializable("intent_extra_skip_silo_type", siloType);
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
            ARouter.getInstance().navigation(GuideService.class).openGuide(mContext, bundle);
        } else {
            ActivityRouter.openHomeWithArgs((Activity) mContext, bundle);
        }
    }

    /**
     * For "2/5", the span covers "2" (up to the slash) and draws it at 1.4 times the size. Null,
     * empty or slash-free strings are returned unchanged.
     */
    CharSequence getFormatValue(String value) {
        CharSequence result = value;
        if (value != null && !value.isEmpty() && value.contains("/")) {
            SpannableStringBuilder style = new SpannableStringBuilder(value);
            style.setSpan(
                    new RelativeSizeSpan(1.4f), 0, value.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            result = style;
        }
        return result;
    }

    /**
     * The adapter gets cart rows (bag items, then wishes) followed by recommendation rows. The
     * category index is the wish count minus 1, which gives -1 for an empty wish list and 0 when
     * the list is null.
     */
    void updateCartItemListView() {

        List<Object> itemsList = new ArrayList<>();
        if (mCartList != null) {
            itemsList.addAll(mCartList);
        }
        if (mRecommendList != null) {
            itemsList.addAll(mRecommendList);
        }
        mCartAdapter.setItems(itemsList);
        mCartAdapter.setCategoryIndex(mWishItemList == null ? 0 : mWishItemList.size() - 1);
        mCartAdapter.refresh();
    }

    /**
     * The invalid-items footer shows only when the server reported invalid items; the title count
     * falls back to 0 without data.
     */
    void updateInvalidView() {
        m_llInvalidListLayout.setVisibility(mInvalidProductIds != null && mInvalidProductIds.hasInvalidMerchandise() ? View.VISIBLE : View.GONE);
        m_tvInvalidTitle.setText(getString(R.string.shopping_cart_invalid_list_title, mInvalidProductIds == null ? 0 : mInvalidProductIds.getInvalidCount()));
    }

    /**
     * The bottom bar is shown only for a signed-in user with cart rows. Edit mode swaps the totals
     * and settle button for the trash button and the edit selection count, and each button is
     * disabled while its own count is 0.
     */
    void updateBottomView() {
        String credentials = PreferenceUtils.getUserCredentials();
        m_bottomLayout.setVisibility(!TextUtils.isEmpty(credentials) && mCartList != null && !mCartList.isEmpty() ? View.VISIBLE : View.GONE);
        m_llTotalCostLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        m_tvSettle.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        m_tvTrash.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        int selectCount = getCheckedMerchandiseCount();
        m_tvSettle.setText(selectCount == 0 ? getString(R.string.shopping_cart_settle_null) : getString(R.string.shopping_cart_settle, selectCount));
        m_tvSettle.setEnabled(selectCount > 0);
        int editCheckedCount = getEditCheckedCount();
        m_tvTrash.setEnabled(editCheckedCount > 0);
        m_tvTotal.setText(getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(priceTotal)));
        // The discount row is hidden only when the total is exactly 0.
        m_llDiscountLayout.setVisibility(discountTotal == 0 ? View.GONE : View.VISIBLE);
        m_tvDiscountTotal.setText(getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(discountTotal)));
        m_cbCheckAll.setChecked(isAllChecked());
        m_tvSelectCount.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        m_tvSelectCount.setText(editCheckedCount == 0 ? "" : getString(R.string.shopping_cart_edit_select_count, editCheckedCount));
    }

    private Request mDetailRequest;

    /**
     * Needs a signed-in user, otherwise nothing is sent. productIds is the comma-joined checked
     * list from getCheckedMerchandiseIds, from which the server computes the totals. Any earlier
     * request still in flight is cancelled so only the newest selection's reply is applied.
     * showAnchor here shadows the field of the same name.
     */
    void getCartDetail(String productIds, final boolean showAnchor) {
        if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            if (mDetailRequest != null)
                mDetailRequest.cancel();
            mDetailRequest = RequestDispatcher.sendPost(ApiActions.ApiApp_GetCart(productIds), new ResponseListener(getActivity()) {
                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    if (response != null && response.optInt("errorNum") == 0) {
                        //购物袋商品列表
                        mShoppingItemList = BaseCartItem.getCartItemListFromParentJsonArray(response.optJSONArray("shppingbagList"));
                        //心愿单商品列表
                        mWishItemList = WishCartItem.getWishCartItemListFromJsonArray(response.optJSONArray("wishList"));
                        //购物车列表
                        if (mCartList == null)
                            mCartList = new ArrayList<BaseCartItem>();
                        mCartList.clear();
                        // Bag rows always come before wish rows in mCartList; the anchor logic and
                        // the anchor click, which scrolls to position size + 1, depend on this
                        // order.
                        mCartList.addAll(mShoppingItemList);
                        mCartList.addAll(mWishItemList);

                        //优惠券
                        mDiscountList = Discount.getDiscountListFromJsonArray(response.optJSONArray("discountInfo"));
                        //失效商品
                        mInvalidProductIds = InvalidProductIds.getInvalidProductIdsFromJsonObj(response.optJSONObject("invalidProductIds"));
                        isShowTrackPoint = response.optBoolean("isShowTrackpoint");
                        unreadIds = response.optString("unReadId", "");
                        // An empty discountTotal leaves the previous discount value in place,
                        // while an empty grandTotal sets the price total to 0.
                        String discount = response.optString("discountTotal", "");
                        if (!TextUtils.isEmpty(discount))
                            discountTotal = Float.valueOf(discount);
                        String price = response.optString("grandTotal", "");
                        if (!TextUtils.isEmpty(price)) priceTotal = Float.valueOf(price);
                        else priceTotal = 0;
                        jumpUrl = response.optString("jumpUrl");
                        // Caches the fresh data for the next restoreData and empties mModifyList.
                        storeData();
                    } else {
                        showToast(response.optString("errorInfo"));
                        // A server-reported error reverts the lists to the cached copy before
                        // redrawing.
                        restoreData();
                    }
                    if (isEditMode)
                        updateEditUI();
                    else
                        updateUI();
                    // getViewCount, despite its name, dismisses the guide overlay when
                    // GuideService reports it enabled.
                    getViewCount();
                    if (showAnchor) {
                        // Only the first load from setViewStatus passes true, so the anchor
                        // visibility is set once from the row counts even before any scroll
                        // callback.
                        ShoppingCartFragment.this.showAnchor = mShoppingItemList.size() + 2 > mFirstVisibleItem + mVisibleItemCount;
                        m_ivAnchor.setVisibility(ShoppingCartFragment.this.showAnchor ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A transport failure also leaves edit mode and reverts to the cache, so the
                    // view never shows half-applied edits.
                    setEditMode(false);
                    restoreData();
                    updateUI();
                }
            });
        }
    }

    void getCartDetail(String productIds) {
        getCartDetail(productIds, false);
    }

    /**
     * True while no recommendation request is in flight; every reply path sets it back, so
     * load-more events are dropped while a page is pending.
     */
    boolean callback = true;

    /**
     * With bReset, the loaded pages are dropped and redrawn empty before page 1 is requested
     * again. Requests go out only for a signed-in user, with nothing in flight and more pages
     * left, at 20 items per page. A null parse result or any error falls back to getCNXHBottom for
     * the same page.
     */
    void getRecommendList(boolean bReset) {
        if (bReset) {
            mRecommendList = null;
            pageIndex = 0;
            updateUI();
        }
        String credentials = PreferenceUtils.getUserCredentials();
        boolean logon = !TextUtils.isEmpty(credentials);
        if (logon && callback && !loadEnd) {
            callback = false;
            ++pageIndex;
            Logger.getInstance().debug("CNXH", "page: " + pageIndex);
            ARouter.getInstance().navigation(GuideService.class).buildMtopRequest("9755427", pageIndex, 20, "11403025", new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    Logger.getInstance().debug("CNXH", "pageResult: " + pageIndex);
                    MeiAldResData<CNXH> data = ResultUtils.parseResult(mtopResponse.getDataJsonObject(), "9755427", new TypeReference<MeiAldResData<CNXH>>() {
                    });
                    if (data != null) {
                        // Reaching the reported page count stops further requests and tells the
                        // adapter to turn off its load-more row.
                        if (pageIndex >= data.totalPage) {
                            loadEnd = true;
                            mCartAdapter.setRecommendEnabled(false);//不能加载更多
                        }
                        if (mRecommendList == null)
                            mRecommendList = new ArrayList<CNXH_1v2>();
                        // ResultUtils.pairItems folds the new items into the existing rows, each
                        // CNXH_1v2 carrying a left and a right item.
                        mRecommendList = ResultUtils.pairItems(mRecommendList, data.data);
                        // Only the first row of page 1 carries the section title.
                        if (pageIndex == 1 && mRecommendList != null && mRecommendList.size() > 0) {
                            mRecommendList.get(0).hasTitle = true;//设置标题
                        }
                        updateUI();
                    } else {
                        //走降级逻辑
                        getCNXHBottom("" + pageIndex, "11403025");
                    }
                    // Cleared after the fallback is started, so a new request may begin while the
                    // fallback is still pending.
                    callback = true;
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    Logger.getInstance().debug("CNXH", mtopResponse.toString());
                    callback = true;
                    //走降级逻辑
                    getCNXHBottom("" + pageIndex, "11403025");
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    Logger.getInstance().debug("CNXH", mtopResponse.toString());
                    callback = true;
                    //走降级逻辑
                    getCNXHBottom("" + pageIndex, "11403025");
                }
            });
        }
    }

    /**
     * Fallback source for recommendations. The callback's Integer is compared as a page count: if
     * the current page is past it, loading ends and nothing is appended; otherwise the items are
     * paired in as in the main path.
     */
    private void getCNXHBottom(String pageIndex, String recoId) {
        ARouter.getInstance().navigation(GuideService.class).requestListPage(pageIndex, recoId, new Function2<List<CNXH>, Integer, Unit>() {
            @Override
            public Unit invoke(List<CNXH> cnxhs, Integer integer) {

                if (ShoppingCartFragment.this.pageIndex > integer) {
                    loadEnd = true;
                    mCartAdapter.setRecommendEnabled(false);//不能加载更多
                } else {
                    if (mRecommendList == null)
                        mRecommendList = new ArrayList<CNXH_1v2>();
                    mRecommendList = ResultUtils.pairItems(mRecommendList, cnxhs);
                    if (ShoppingCartFragment.this.pageIndex == 1 && mRecommendList != null && mRecommendList.size() > 0) {
                        mRecommendList.get(0).hasTitle = true;//设置标题
                    }
                    updateUI();
                }
                return null;
            }
        });
    }

    /**
     * Sends the unread wish ids to the server and, on errorNum 0, stores the returned item-count
     * string under "item_counts".
     */
    void updateTrackPoint() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_UpdateWishListTrackPoint(unreadIds), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null) {
                    int errorNum = response.optInt("errorNum");
                    if (errorNum == 0)
                        // 更新个人中心购物车 / 心愿单数量
                        PreferenceUtils.putString("item_counts", response.optString("itemCountNew"));
                }
            }
        });
    }

    //心愿单添加至购物袋
    public void addWishToShoppingCart(ShoppingCartItem item, String color) {
        final String productId = item.getProductId();
        String categoryId = item.getCategoryId();
        String qty = item.getQty() <= 0 ? "1" : String.valueOf(item.getQty());
        String size = item.getSizeInfo().getSizeId() == null ? "" : item.getSizeInfo().getSizeId();
        String sizeValue = item.getSizeInfo().getSizeValue() == null ? "" : item.getSizeInfo().getSizeValue();
        PageEvent.onShoppingCartAddToCartClick(getActivity(), productId, TAG);
        RequestDispatcher.sendPost(ApiActions.ApiApp_AddWishToCart(categoryId, productId, color, qty, size, sizeValue), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null && response.optInt("errorNum") == 0) {
                    // 更新个人中心购物车 / 心愿单数量
                    PreferenceUtils.putString("item_counts", response.optString("itemCountNew"));
                } else {
                    final String errorInfo = response.optString("errorInfo");
                    if (!TextUtils.isEmpty(errorInfo))
                        showToast(errorInfo);
                }
                getCartDetail(getCheckedMerchandiseIds());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                ShoppingCartFragment.this.showToast("加入购物袋失败！");
            }
        });
    }

    //删除商品

    public void trashMerchandise(String shlist, String whlist) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_BatchDeleteProduct(shlist, whlist), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null && response.optInt("errorNum") == 0)
                    getCartDetail(getCheckedMerchandiseIds());
                else
                    showToast(response.optString("errorInfo"));
            }
        });
    }

    /*
    * 一键加入购物车
    * */
    public void oneKeyAddCart() {
        PageEvent.onShoppingCartOneKeyClick(getActivity(), TAG);
        RequestDispatcher.sendPost(ApiActions.ApiApp_OneKeyAddCart(), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null && response.optInt("errorNum") == 0) {
                    // 更新个人中心购物车 / 心愿单数量
                    PreferenceUtils.putString("item_counts", response.optString("itemCountNew"));
                } else
                    showToast(response.optString("errorInfo"));
                getCartDetail(getCheckedMerchandiseIds());
            }
        });
    }

    /**
     * Builds mDiscountList from a plain string array, one Discount per string with only its
     * description set, replacing any earlier list.
     */
    public void getGlobalPromotion() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_GlobalPromotion(), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null) {
                    int errorNum = response.optInt("errorNum");
                    if (errorNum == 0) {
                        JSONArray jsonArray = response.optJSONArray("globalPromotions");
                        if (jsonArray != null) {
                            mDiscountList = new ArrayList<Discount>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Discount discount = new Discount();
                                discount.setDesc(jsonArray.optString(i));
                                mDiscountList.add(discount);
                            }
                        }
                        updateUI();
                    }
                }
            }
        });
    }

    //批量修改
    public void batchModify() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_BatchUpdateProduct(getModifyJsonString()), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null) {
                    int errorNum = response.optInt("errorNum");
                    if (errorNum == 0) {
                        setEditMode(!isEditMode);
                        getCartDetail(getCheckedMerchandiseIds());
                    } else if (errorNum == 5) {//商品无货
                        JSONArray jsonArray = response.optJSONArray("errorList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            updateShoppingItemsWithError(CartUpdateError.getCartUpdateErrorListFromJsonArray(jsonArray));
                            updateEditUI();
                        }
                        showToast(response.optString("errorInfo"));
                    } else
                        showToast(response.optString("errorInfo"));
                }
            }
        });
    }

    /**
     * Copies the visit and entry sources from ShoppingCartActivity; under any other host they stay
     * null and checkout sends empty strings.
     */
    void getSource() {
        if (getActivity() instanceof ShoppingCartActivity) {
            mSource = ((ShoppingCartActivity)getActivity()).urlSource;
            mEntrySource = ((ShoppingCartActivity)getActivity()).urlEntrySource;
        }
    }

    // 结算
    public void checkout(final String productIds, final int settleType) {
        // errorNum 0 opens the normal or cross-border checkout with the parsed CheckInfoRoot.
        // errorNum 3 opens address editing with the product ids and the cross-border flag, so
        // checkout can resume after an address is saved. Any other code shows the server's
        // message.
        RequestDispatcher.sendPost(ApiActions.ApiApp_CheckOut(productIds, settleType), new ResponseListener(getActivity()) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                Logger.getInstance().debug("111", "结算信息：" + response.toString());
                if (response != null) {
                    CheckInfoRoot root = new CheckInfoRoot(response);
                    int errorNum = response.optInt("errorNum");
                    if (errorNum == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_product_id", productIds);
                        bundle.putString("intent_extra_url_source", TextUtils.isEmpty(mSource) ? "" : mSource);
                        bundle.putString("intent_extra_url_entry_source", TextUtils.isEmpty(mEntrySource) ? "" : mEntrySource);
                        bundle.putSerializable("intent_extra_serializable_object", root);
                        // SETTLE_TYPE_ABROAD selects the cross-border checkout page.
                        if (settleType == SETTLE_TYPE_ABROAD)
                            ActivityRouter.openCheckoutCrossBorder(getActivity(), bundle);
                        else
                            ActivityRouter.openCheckoutNormal(getActivity(), bundle);
                    } else if (errorNum == 3) {
                        // 新版编辑地址界面
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("intent_extra_address_default", true);
                        bundle.putInt("intent_extra_page_flag", 0);
                        bundle.putInt("intent_extra_address_from_page", 1);
                        bundle.putString("intent_extra_product_id", productIds);
                        bundle.putBoolean("intent_extra_cross_border", settleType == SETTLE_TYPE_ABROAD);
                        ActivityRouter.openEditAddress(getActivity(), bundle);
                    } else {
                        showToast(response.optString("errorInfo"));
                    }
                }
            }
        });
    }

    public void getViewCount() {
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
            ARouter.getInstance().navigation(GuideService.class).dismissGuide(mContext);
        }
    }

    /**
     * Matches errors to bag items by product id, ignoring case, and copies stock, saleability,
     * error type, out-of-stock product and message onto each match.
     */
    void updateShoppingItemsWithError(List<CartUpdateError> errorList) {
        for (int i = 0; i < errorList.size(); i++) {
            final CartUpdateError cartUpdateError = errorList.get(i);
            for (int j = 0; j < mShoppingItemList.size() && mShoppingItemList != null; j++) {
                if (mShoppingItemList.get(j) instanceof ShoppingCartItem) {
                    ShoppingCartItem shoppingCartItem = ((ShoppingCartItem) mShoppingItemList.get(j));
                    if (cartUpdateError.getProductId().equalsIgnoreCase(shoppingCartItem.getProductId())) {
                        shoppingCartItem.setStock(cartUpdateError.getStock());
                        shoppingCartItem.setSaleable(cartUpdateError.isSaleable());
                        shoppingCartItem.setErrorType(cartUpdateError.getErrorType());
                        shoppingCartItem.setOutStockProduct(cartUpdateError.getOutStockProduct());
                        shoppingCartItem.setErrorMsg(cartUpdateError.getErrorMsg());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shopping_cart_merchandise_anchor_ib) {
            PageEvent.onCartWishAnchorClick(getActivity(), TAG);
            // Position 0 is the list header, so the first wish row is at bag size + 1; with 3 bag
            // rows the list scrolls to position 4.
            smoothScrollTo(mShoppingItemList != null ? mShoppingItemList.size() + 1 : 0);
        } else if (id == R.id.shopping_cart_invalid_list_btn) {
            smoothScrollTo(mCartList.size());
        } else if (id == R.id.shopping_cart_invalid_list_layout) {
            startActivity(new Intent(getActivity(), InvalidMerchandiseListActivity.class));
        } else if (id == R.id.shopping_cart_list_invalid_trash_btn) {
            showAlertDialog(TRASH_INVALID);
        } else if (id == R.id.shopping_cart_check_all_layout) {
            // The checkbox is toggled first and its new state applied to every row. In edit mode
            // only local flags change. In normal mode the new selection is sent to the server,
            // which returns the new totals.
            m_cbCheckAll.toggle();
            if (isEditMode) {
                setEditModeAllWistChecked(m_cbCheckAll.isChecked());
                setEditModeAllMerchandiseChecked(m_cbCheckAll.isChecked());
                updateEditUI();
            } else {
                setAllMerchandiseChecked(m_cbCheckAll.isChecked());
                getCartDetail(getCheckedMerchandiseIds());
            }
        } else if (id == R.id.mask_shopping_cart_login_btn) {
            ActivityRouter.openPhoneLogin(getActivity());
        } else if (id == R.id.mask_shopping_cart_purchase_btn) {
            Bundle bundle = new Bundle();
            if (DeviceUtils.isValid(jumpUrl) && !jumpUrl.isEmpty()) {
                if (!UrlDispatcher.dispatchUrl(getActivity(), jumpUrl)) {
                    Banner banner = new Banner();
                    banner.setBannerLink(jumpUrl);
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    // 此处只为记录访问来源
                    bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CART_PURCHASE);
                    ActivityRouter.openWebView(getActivity(), bundle);
                }
            } else {
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
                    ARouter.getInstance().navigation(GuideService.class).openGuide(mContext, bundle);
                } else {
                    ActivityRouter.openHomeWithArgs((Activity) mContext, bundle);
                }
            }
        } else if (id == R.id.shopping_cart_trash_tv) {
            showAlertDialog(TRASH_MERCHANDISE);
        } else if (id == R.id.shopping_cart_settle_tv) {
            // The throttle drops repeated taps. More than 40 checked items are refused with a
            // message. Otherwise the checked ids are rebuilt so abroadIds, domesticIds and
            // mSettleType are current before the switch reads them.
            if (!ClickThrottle.isThrottled()) {
                if (getCheckedMerchandiseCount() > 40) {
                    //商品总数不能超过40件
                    showToast(getString(R.string.shopping_cart_settle_error));
                } else {
                    getCheckedMerchandiseIds();
                    switch (mSettleType) {
                        //全是国内商品则走国内结算流程
                        case SETTLE_TYPE_DOMESTIC:
                            checkout(domesticIds, mSettleType);
                            break;
                        //全是跨境商品则走跨境结算流程
                        case SETTLE_TYPE_ABROAD:
                            checkout(abroadIds, mSettleType);
                            break;
                        case SETTLE_TYPE_ALL:
                            showSelectDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    //获取已选择的商品ids
    String getCheckedMerchandiseIds() {
        // Builds three comma-joined lists in one pass and sets mSettleType. Free-gift (GWP) items
        // are skipped. For checked items A (domestic) and B (cross-border) the result is ids
        // "A,B", domesticIds "A", abroadIds "B" and SETTLE_TYPE_ALL. With an empty or null bag,
        // mSettleType keeps its old value.
        String ids = "";
        abroadIds = "";
        domesticIds = "";
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                    if (!item.isGwp() && item.isChecked()) {
                        ids += "," + item.getProductId();
                        if (item.isCrossBorder()) {
                            abroadIds += "," + item.getProductId();
                        } else {
                            domesticIds += "," + item.getProductId();
                        }
                    }
                }
            }
            // Every id is prefixed with a comma, so only the leading one is removed; "," has no
            // special meaning in the regex replaceFirst uses.
            if (ids.startsWith(","))
                ids = ids.replaceFirst(",", "");
            if (abroadIds.startsWith(","))
                abroadIds = abroadIds.replaceFirst(",", "");
            if (domesticIds.startsWith(","))
                domesticIds = domesticIds.replaceFirst(",", "");
            boolean domestic = !TextUtils.isEmpty(domesticIds);
            boolean abroad = !TextUtils.isEmpty(abroadIds);
            if (domestic && !abroad)
                mSettleType = SETTLE_TYPE_DOMESTIC;
            else if (!domestic && abroad)
                mSettleType = SETTLE_TYPE_ABROAD;
            else if (domestic)
                mSettleType = SETTLE_TYPE_ALL;
            else
                mSettleType = SETTLE_TYPE_NULL;
        }
        return ids;
    }

    //获取编辑模式已选择的商品id
    String getEditModeCheckedMerchandiseIds() {
        // Uses item ids rather than product ids, which is what the batch delete request takes;
        // free-gift items are never included.
        String ids = "";
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                    ids += item.isGwp() ? "" : (item.isEditModeChecked() ? "," + item.getItemId() : "");
                }
            }
            if (ids.startsWith(","))
                ids = ids.replaceFirst(",", "");
        }
        return ids;
    }

    //获取编辑模式已选择的心愿单id
    String getEditModeCheckedWishIds() {
        String wishIds = "";
        if (mWishItemList != null && !mWishItemList.isEmpty()) {
            for (int i = 0; i < mWishItemList.size(); i++) {
                wishIds += mWishItemList.get(i).isEditModeChecked() ? "," + mWishItemList.get(i).getItemId() : "";
            }
            if (wishIds.startsWith(","))
                wishIds = wishIds.replaceFirst(",", "");
        }
        return wishIds;
    }

    //设置全选
    void setAllMerchandiseChecked(boolean checked) {
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                    if (item.hasStock() && !item.isGwp()) {
                        item.setChecked(checked);
                    }
                }
            }
        }
    }

    //设置编辑模式全选
    void setEditModeAllMerchandiseChecked(boolean checked) {
        // Category rows are set too, since isAllChecked in edit mode reads the category flags.
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                    if (!item.isGwp()) {
                        item.setEditModeChecked(checked);
                    }
                }
                if (mShoppingItemList.get(i) instanceof CartCategory) {
                    CartCategory cartCategory = (CartCategory) mShoppingItemList.get(i);
                    cartCategory.setEditModeChecked(checked);
                }
            }
        }
    }

    //设置编辑模式某个品类checked
    void onEditModeMerchandiseChecked(boolean checked, int categoryIndex) {
        // Recomputes one category's edit flag from list order, which assumes each category row
        // comes before its own items. Once the category is found, an unchecked item of that
        // category clears the flag, and reaching an item of another category or the end of the
        // list sets it. For [Cat0, a0 checked, b0 unchecked, Cat1, c1] and index 0 the flag is
        // cleared; with b0 checked, c1 ends the scan and sets it.
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            CartCategory category = null;
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof CartCategory) {
                    if (category == null) {
                        CartCategory checkCategory = (CartCategory) mShoppingItemList.get(i);
                        if (checkCategory.getIndex() == categoryIndex) {
                            category = checkCategory;
                        }
                    }
                }
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                    if (item.getCategoryIndex() != categoryIndex && category != null) {
                        category.setEditModeChecked(true);
                        return;
                    } else if (item.getCategoryIndex() == categoryIndex && !item.isEditModeChecked() && category != null) {
                        category.setEditModeChecked(false);
                        return;
                    }
                }
            }
            if (category != null) {
                category.setEditModeChecked(true);
            }
        }
    }

    //设置编辑模式心愿单全选
    void setEditModeAllWistChecked(boolean checked) {
        // Sets every wish entry, title rows included, which isAllChecked's wish loop expects.
        if (mWishItemList != null && !mWishItemList.isEmpty()) {
            for (int i = 0; i < mWishItemList.size(); i++) {
                mWishItemList.get(i).setEditModeChecked(checked);
            }
        }
    }

    //设置某个品类商品选中状态
    void setSubMerchandiseChecked(boolean checked, int categoryIndex) {
        // Normal-mode counterpart for one category: only in-stock, non-gift items of that category
        // change.
        for (int i = 0; i < mShoppingItemList.size(); i++) {
            if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                if (item.hasStock() && !item.isGwp() && item.getCategoryIndex() == categoryIndex) {
                    item.setChecked(checked);
                }
            }
        }
    }

    //设置编辑模式某个品类商品选中状态
    void setEditModeSubMerchandiseChecked(boolean checked, int categoryIndex) {
        for (int i = 0; i < mShoppingItemList.size(); i++) {
            if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                ShoppingCartItem item = (ShoppingCartItem) mShoppingItemList.get(i);
                if (!item.isGwp() && item.getCategoryIndex() == categoryIndex) {
                    item.setEditModeChecked(checked);
                }
            }
        }
    }

    //获取编辑模式已选择的Merchandise和Wish数量
    int getEditCheckedCount() {
        // Counts edit-checked bag items plus edit-checked wish items, leaving out wish title rows;
        // this count drives the trash button and the selection label.
        int count = 0;
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem shoppingCartItem = (ShoppingCartItem) mShoppingItemList.get(i);
                    count += shoppingCartItem.isEditModeChecked() ? 1 : 0;
                }
            }
        }
        if (mWishItemList != null && !mWishItemList.isEmpty()) {
            for (int i = 0; i < mWishItemList.size(); i++) {
                count += mWishItemList.get(i).isEditModeChecked() ? !mWishItemList.get(i).isTitleItem() ? 1 : 0 : 0;
            }
        }
        return count;
    }

    //获取已选择的商品数量
    int getCheckedMerchandiseCount() {
        // Counts every checked bag item, free gifts included, unlike the id list sent to the
        // server.
        int count = 0;
        if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
            for (int i = 0; i < mShoppingItemList.size(); i++) {
                if (mShoppingItemList.get(i) instanceof ShoppingCartItem) {
                    ShoppingCartItem shoppingCartItem = (ShoppingCartItem) mShoppingItemList.get(i);
                    count += shoppingCartItem.isChecked() ? 1 : 0;
                }
            }
        }
        return count;
    }

    //是否全选
    boolean isAllChecked() {
        // In edit mode the answer requires every category row and every wish entry to be
        // edit-checked. In normal mode it requires every category row to be checked. Without data
        // the answer is false.
        if (isEditMode) {
            if ((mShoppingItemList != null && !mShoppingItemList.isEmpty()) || (mWishItemList != null && !mWishItemList.isEmpty())) {
                boolean merchandiseAllChecked = true;
                boolean wishAllChecked = true;
                for (int i = 0; i < mShoppingItemList.size(); i++) {
                    if (mShoppingItemList.get(i) instanceof CartCategory) {
                        CartCategory cartCategory = (CartCategory) mShoppingItemList.get(i);
                        if (!cartCategory.isEditModeChecked()) {
                            merchandiseAllChecked = false;
                            break;
                        }
                    }
                }

                for (int i = 0; i < mWishItemList.size(); i++) {
                    WishCartItem wishItem = mWishItemList.get(i);
                    if (!wishItem.isEditModeChecked()) {
                        wishAllChecked = false;
                        break;
                    }
                }
                return merchandiseAllChecked && wishAllChecked;
            }
        } else {
            //非编辑模式
            if (mShoppingItemList != null && !mShoppingItemList.isEmpty()) {
                for (int i = 0; i < mShoppingItemList.size(); i++) {
                    if (mShoppingItemList.get(i) instanceof CartCategory) {
                        CartCategory cartCategory = (CartCategory) mShoppingItemList.get(i);
                        if (!cartCategory.isChecked()) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for a null or empty bag, as well as when no bag item has stock.
     */
    boolean isAllOutStock() {
        for (int i = 0; mShoppingItemList != null && i < mShoppingItemList.size(); i++) {
            if (mShoppingItemList.get(i) instanceof ShoppingCartItem && ((ShoppingCartItem) mShoppingItemList.get(i)).hasStock())
                return false;
        }
        return true;
    }

    //获取修改列表的JSON
    String getModifyJsonString() {
        // The result has the form {"list":[{"productId": old id, "newProductId": new id, "qty":
        // "2", "sizeValue": ...}]}, with qty sent as a string; it is an empty string when there
        // are no edits.
        if (mModifyList == null || mModifyList.isEmpty()) {
            return "";
        } else {
            String result = "";
            try {
                JSONObject root = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (ShoppingCartModifiedItem item : mModifyList) {
                    JSONObject child = new JSONObject();
                    child.put("productId", item.getPastId());
                    child.put("newProductId", item.getProductId());
                    child.put("qty", String.valueOf(item.getQty()));
                    child.put("sizeValue", item.getSize());
                    jsonArray.put(child);
                }
                root.put("list", jsonArray);
                result = root.toString();
            } catch (JSONException error) {
            }
            return result;
        }
    }

    // 0，删除商品，1，删除失效商品
    public static final int TRASH_MERCHANDISE = 0;
    /**
     * Both values select the text and action of showAlertDialog(int); any other value gives a
     * dialog with only the cancel button.
     */
    public static final int TRASH_INVALID = 1;

    public void showAlertDialog(final int trash) {
        final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        switch (trash) {
            case TRASH_MERCHANDISE:
                builder.setMessage("确认删除所选商品吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        trashMerchandise(getEditModeCheckedMerchandiseIds(), getEditModeCheckedWishIds());
                        dialog.dismiss();
                    }
                });
                break;
            case TRASH_INVALID:
                builder.setMessage("确认删除全部失效商品吗？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the invalid bag and wish ids the server reported in its last cart
                        // reply.
                        trashMerchandise(mInvalidProductIds.getShoppingBagInvalidId(), mInvalidProductIds.getWishListInvalidId());
                        dialog.dismiss();
                    }
                });
                break;
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Single-item delete from a swipe. A wish item's id goes in the wish argument and a bag item's
     * id in the bag argument, through the same path the adapter uses.
     */
    public void showAlertDialog(final ShoppingCartItem item) {
        final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        builder.setMessage("确认删除该商品吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mOnItemStatusChangedListener != null) {
                    if (item instanceof WishCartItem) {
                        mOnItemStatusChangedListener.trashItems("", item.getItemId());
                    } else {
                        mOnItemStatusChangedListener.trashItems(item.getItemId(), "");
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    void smoothScrollTo(int position) {
        smoothScrollToPositionFromTop(mMerchandiseListView, position);
    }

    /**
     * Otherwise the list's scroll listener is temporarily replaced. Once the smooth scroll goes
     * idle, the list's own listener is put back (a SwipeMenuListView is given itself as listener)
     * and setSelection places the row exactly at the position. Both steps are posted so they run
     * after the current callback returns.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // 目标项已在顶部，或已无法继续向下滚动时不再处理
        if (child == null || child.getTop() != 0 && (child.getTop() <= 0 || view.canScrollVertically(1))) {
            view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView scrolledView, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // 滚动结束后恢复列表自身的滚动监听
                        if (scrolledView instanceof SwipeMenuListView)
                            scrolledView.setOnScrollListener((SwipeMenuListView) scrolledView);
                        else
                            scrolledView.setOnScrollListener(null);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                scrolledView.setSelection(position);
                            }
                        });
                    }
                }

                @Override
                public void onScroll(AbsListView scrolledView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    view.smoothScrollToPositionFromTop(position, 0);
                }
            });
        }
    }

    /**
     * Converts an adapter position to a child index; with first visible position 3, position 5 is
     * child 2. Off-screen positions give null.
     */
    public static View getChildAtPosition(AdapterView view, int position) {
        int index = position - view.getFirstVisiblePosition();
        return index >= 0 && index < view.getChildCount() ? view.getChildAt(index) : null;
    }

    /**
     * Callback channel through which the adapter and the size/colour dialog report user actions;
     * edit-mode callbacks redraw locally, while normal-mode selection callbacks reach the server.
     */
    public interface OnItemStatusChangedListener {
        // 刷新购物车详情
        void refreshCartDetail();

        // 编辑模式 商品 选中状态 变更
        void onEditModeMerchandiseChecked2(boolean checked, int categoryIndex);

        // 更新编辑模式UI
        void updateEditUI2();


        // 子商品 选中状态 变更
        void onSubMerchandiseChecked(boolean checked, int categoryIndex);

        // 编辑模式 子商品 选中状态 变更
        void onEditModeSubMerchandiseChecked(boolean checked, int categoryIndex);

        // 显示颜色尺码 弹窗
        void showCarDialog(ShoppingCartItem item, int color, boolean backButtonVisible);

        // 修改 ShoppingCartItem 并刷新列表
        void onModifyItem(ShoppingCartItem item);

        // 修改 ShoppingCartItem
        void onModifyItemWithoutRefresh(ShoppingCartItem item);

        // 心愿单添加至购物袋
        void addWishToCart(ShoppingCartItem item, String color);

        //删除
        void trashItems(String shlist, String whlist);

        // 一键加入购物袋
        void oneKeyAddToCart();
    }

    /**
     * Implementation handed to the adapter and to the dialog; a normal-mode selection change
     * re-requests cart details because the totals come from the server.
     */
    private OnItemStatusChangedListener mOnItemStatusChangedListener = new OnItemStatusChangedListener() {
        @Override
        public void refreshCartDetail() {
            getCartDetail(getCheckedMerchandiseIds());
        }

        @Override
        public void onEditModeMerchandiseChecked2(boolean checked, int categoryIndex) {
            ShoppingCartFragment.this.onEditModeMerchandiseChecked(checked, categoryIndex);
            updateEditUI();

        }

        @Override
        public void updateEditUI2() {
            updateEditUI();
        }

        @Override
        public void onSubMerchandiseChecked(boolean checked, int categoryIndex) {
            ShoppingCartFragment.this.setSubMerchandiseChecked(checked, categoryIndex);
            getCartDetail(getCheckedMerchandiseIds());
        }

        @Override
        public void onEditModeSubMerchandiseChecked(boolean checked, int categoryIndex) {
            ShoppingCartFragment.this.setEditModeSubMerchandiseChecked(checked, categoryIndex);
            updateEditUI();
        }

        @Override
        public void showCarDialog(ShoppingCartItem item, int color, boolean backButtonVisible) {
            // Any dialog still registered under "dialogFragment" is removed in the same
            // transaction that is passed to show, so only one copy is ever attached.
            final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            shoppingCarDialog.setOnItemStatusChangedListener(this);
            shoppingCarDialog.setParams(getActivity(), item, color, backButtonVisible);
            shoppingCarDialog.show(transaction, "dialogFragment");
        }

        @Override
        public void onModifyItem(ShoppingCartItem item) {
            if (mModifyList == null) {
                mModifyList = new ArrayList<ShoppingCartModifiedItem>();
            }

            // Keeps one pending edit per original product id: editing the same item twice removes
            // the earlier entry, so only the last size or quantity is sent.
            for (Iterator<ShoppingCartModifiedItem> iterator = mModifyList.iterator(); iterator.hasNext(); ) {
                ShoppingCartModifiedItem modifiedItem = iterator.next();
                if (modifiedItem.getPastId().equalsIgnoreCase(item.getOriginalId())) {
                    iterator.remove();
                }
            }

            mModifyList.add(item.convertToModifyItem(item.getOriginalId()));
            updateCartItemListView();
        }

        @Override
        public void onModifyItemWithoutRefresh(ShoppingCartItem item) {
            if (mModifyList == null) {
                mModifyList = new ArrayList<ShoppingCartModifiedItem>();
            }

            for (Iterator<ShoppingCartModifiedItem> iterator = mModifyList.iterator(); iterator.hasNext(); ) {
                ShoppingCartModifiedItem modifiedItem = iterator.next();
                if (modifiedItem.getPastId().equalsIgnoreCase(item.getOriginalId())) {
                    iterator.remove();
                }
            }

            mModifyList.add(item.convertToModifyItem(item.getOriginalId()));
        }

        @Override
        public void addWishToCart(ShoppingCartItem item, String color) {
            addWishToShoppingCart(item, color);

        }

        @Override
        public void trashItems(String shlist, String whlist) {
            trashMerchandise(shlist, whlist);
        }

        @Override
        public void oneKeyAddToCart() {
            oneKeyAddCart();
        }
    };

    @Override
    public void refreshFragment() {

    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        ARouter.getInstance().navigation(AppStartupService.class).setStatusBarWhiteAndBlackTxt(getActivity(), null);
        restoreData();
        updateUI();
        if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            getCartDetail(getCheckedMerchandiseIds());
        } else {
            getGlobalPromotion();
        }
    }

    @Override
    public void onPageHidden() {
        // Leaving the page drops edit mode and caches the data; storeData also empties
        // mModifyList, so unsent edits are discarded.
        super.onPageHidden();
        setEditMode(false);
        storeData();
    }

    /**
     * Keeps the adapter's edit flag in step with the fragment's, so rows redraw with edit
     * checkboxes.
     */
    void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        if (mCartAdapter != null) {
            mCartAdapter.setEditMode(this.isEditMode);
        }
    }

    /**
     * The cache holds references to these lists, not copies, so later in-place changes such as the
     * sign-out clear in updateMaskView also reach it.
     */
    public void storeData() {
        if (mModifyList != null)
            mModifyList.clear();
        CartDataInstance.CART_CACHE = mCartList;
        CartDataInstance.MERCHANDISE_CART_CACHE = mShoppingItemList;
        CartDataInstance.WISH_CART_CACHE = mWishItemList;
        CartDataInstance.DISCOUNT_CACHE = mDiscountList;
        CartDataInstance.INVALID_IDS_CACHE = mInvalidProductIds;
        CartDataInstance.DISCOUNT_TOTAL_CACHE = discountTotal;
        CartDataInstance.PRICE_TOTAL_CACHE = priceTotal;
    }

    /**
     * Counterpart of storeData: the fields take the cached references, which are null until
     * something has been stored.
     */
    public void restoreData() {
        mCartList = CartDataInstance.CART_CACHE;
        mShoppingItemList = CartDataInstance.MERCHANDISE_CART_CACHE;
        mWishItemList = CartDataInstance.WISH_CART_CACHE;
        mDiscountList = CartDataInstance.DISCOUNT_CACHE;
        mInvalidProductIds = CartDataInstance.INVALID_IDS_CACHE;
        discountTotal = CartDataInstance.DISCOUNT_TOTAL_CACHE;
        priceTotal = CartDataInstance.PRICE_TOTAL_CACHE;
    }

    /**
     * Used when both domestic and cross-border items are checked. The user picks one group and
     * only that group's ids, computed at the settle tap, go to checkout.
     */
    void showSelectDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chekcout, null, false);
        final RadioButton abroadButton = (RadioButton) view.findViewById(R.id.dialog_shopping_cart_abroad_rb);
        RadioButton domesticButton = (RadioButton) view.findViewById(R.id.dialog_shopping_cart_domestic_rb);
        Button returnButton = (Button) view.findViewById(R.id.dialog_shopping_cart_return_btn);
        Button checkoutButton = (Button) view.findViewById(R.id.dialog_shopping_cart_checkout_btn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (abroadButton.isChecked())
                    checkout(abroadIds, SETTLE_TYPE_ABROAD);
                else
                    checkout(domesticIds, SETTLE_TYPE_DOMESTIC);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A restored dialog is dismissed before super restores state, so after recreation it does
        // not come back without its data.
        if (savedInstanceState != null) {
            // Uses the same tag that showCarDialog registers the dialog under.
            Fragment restoredDialog = getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment");
            if (restoredDialog instanceof ShoppingCarDialog)
                ((ShoppingCarDialog) restoredDialog).dismiss();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Flattens the paired rows, drops every item whose distinctId equals Id, and pairs the rest
     * again, so later items move up one slot. The list is redrawn even when Id is empty.
     */
    public void removeCNXHItemById(String Id) {
        if (!TextUtils.isEmpty(Id)) {
            List<CNXH> list = new ArrayList<CNXH>();
            if (mRecommendList != null && mRecommendList.size() > 0) {
                for (CNXH_1v2 item : mRecommendList) {
                    if (item != null) {
                        if (item.left != null && !Id.equals(item.left.distinctId)) {
                            list.add(item.left);
                        }
                        if (item.right != null && !Id.equals(item.right.distinctId)) {
                            list.add(item.right);
                        }
                    }
                }
            }
            mRecommendList = ResultUtils.pairItems(new ArrayList<CNXH_1v2>(), list);
        }
        updateUI();
    }
}
