/*
 * Builds a mini-app title bar by wrapping a TRiverTitleView in a FrameLayout and filling its left,
 * center, right and bottom action slots according to the attached Page. A constructor installs the
 * default close/more action, and a back action when the launching Activity carries the push-in
 * extra. attachPage then gives the page to those actions, adds page-specific actions and menu
 * items in configTitleBar, and applies listeners, title, logo, text style, background and
 * translucency in loadData. mPage stays null until attachPage runs, and most methods read it, so
 * attachPage must come first. Several ITitleBar methods return false and change nothing.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriCenterNameAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.PriHomeAction;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Map;

public class PriTitleBar implements ITitleBar, ITransparentTitleView {

    protected Context mContext;
    protected Page mPage;
    /**
     * Holds the action slots; every action lookup, addition and removal in this class goes through
     * this view.
     */
    protected TRiverTitleView mTitleView;
    /**
     * Returned by getContentView, and setTranslucent swaps its background drawable. It is either
     * the view passed to the first constructor or the one built in addBackgroundView.
     */
    protected FrameLayout mWrapTitleLayout;
    /**
     * Last state chosen by setTranslucent; isTranslucent() reports it.
     */
    protected boolean isTranslucent;

    /**
     * contentView must be a FrameLayout (it is cast) that contains a view with id
     * triver_title_bar_view. All four action groups are cleared before initTitleBar, so only the
     * default actions remain.
     */
    public PriTitleBar(View contentView) {
        mWrapTitleLayout = (FrameLayout) contentView;
        mTitleView = contentView.findViewById(R.id.triver_title_bar_view);
        mContext = contentView.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        mTitleView.clearRightActions();
        initTitleBar();
    }


    public PriTitleBar(Context context) {
        mContext = context;
        // Builds the title view in code. addBackgroundView must run before the dark-mode step,
        // because it creates the wrapper that disableForceDark receives.
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
        // Force dark is turned off on the wrapper only when a dark-mode proxy is registered and
        // reports dark mode as enabled.
        if(RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    private void addBackgroundView() {
        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that is still attached, so the title view is detached first.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * The close/more action always goes on the right. The back action goes on the left only for
     * push-in launches. Runs from both constructors and again from resetTitle after the slots are
     * cleared.
     */
    protected void initTitleBar() {
        mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));
        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
        }
    }

    /**
     * Reads the "_wml_push_in" boolean extra from the launching Activity's intent; a context that
     * is not an Activity always yields false.
     */
    private boolean isPushIn() {
        boolean isPushIn = false;
        if (mContext instanceof Activity) {
            isPushIn = ((Activity) mContext).getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return isPushIn;
    }

    /**
     * True only when the config group map is non-empty, "favor_enable" is exactly "true", the app
     * allows favoring and the page is the first tab. It reads mPage, so it is valid only after
     * attachPage.
     */
    private boolean favorEnable() {
        Map<String, String> configs = RVProxy.get(IConfigProxy .class).getConfigsByGroup("group_windmill_common");
        return configs != null && !configs.isEmpty() && TextUtils.equals(configs.get("favor_enable"), "true") && mPage.getApp().isFavorEnable()
                && mPage.isFirstTab();
    }

    @Override
    public void attachPage(Page page) {
        // Assigned before anything else, because configTitleBar and loadData both read mPage.
        mPage = page;
        // Only the actions added so far, such as those from initTitleBar, receive the page here;
        // actions created later in configTitleBar attach the page themselves.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        mTitleView.attachPage(page);
        configTitleBar(page);
        loadData();
    }

    /**
     * There are two branches. A home page not opened by push-in gets a home action plus share,
     * about and comment menu items. Every other page gets a back action when it can go back, then
     * menu items chosen by its page path.
     */
    protected void configTitleBar(Page page) {
        if (page.isHomePage() && !isPushIn()) {
            PriHomeAction homeAction = new PriHomeAction();
            homeAction.attatchPage(page);
            mTitleView.addLeftAction(homeAction);
            // The result is used without a null check, so a menu action must already be registered
            // on the title view.
            IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
            closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
            // If favoring is off, no favor action is added and the home action is reset with false
            // instead.
            if (favorEnable()) {
                mTitleView.addRightAction(new PriFavorAction(page));
            } else {
                homeAction.resetWith(false);
            }
            View leftPanel = mTitleView.findViewById(R.id.left_panel);
            View rightPanel = mTitleView.findViewById(R.id.right_panel);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
            // Makes the left panel end where the right panel begins, so the home-side content is
            // laid out to the left of the right-side actions.
            layoutParams.addRule(RelativeLayout.LEFT_OF, rightPanel.getId());
            leftPanel.setLayoutParams(layoutParams);
        } else {
            // Created for every non-home page, but added to the center only on the auth page or
            // when navigationBarForceEnable is set.
            PriCenterNameAction centerNameAction = new PriCenterNameAction();
            centerNameAction.attatchPage(page);
            if(page.canGoback() && !isPushIn()) {
                PriBackAction backAction = new PriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
            }
            final IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            // On the about page, the authorization-settings item appears only if the app has
            // authorization. hasAuth runs on the NORMAL executor, and the item is added back on
            // the UI executor because it changes views. The whole step is skipped when the menu's
            // auth-settings entrance is turned off.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                if (!CommonUtils.closeMenuAuthSettingEntrance()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage.getApp().hasAuth()) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (closeMoreAction != null) {
                                            closeMoreAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                mTitleView.addCenterAction(centerNameAction, 0);
            } else if (!page.canGoback()) {
                closeMoreAction.hideExtraView();
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if(page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    mTitleView.addCenterAction(centerNameAction, 0);
                }
            } else {
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if(page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    mTitleView.addCenterAction(centerNameAction, 0);
                }
            }
        }

        // The debug item is added only for a debug launch with vConsole enabled. If the persisted
        // "show_debug_panel" flag is true and the app implements IDebugConsole, the panel is also
        // shown right away.
        if(page.getApp() != null && com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams()) && TROrangeController.enableVConsole()) {
            mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.DEBUG);
            if(SPUtils.readBoolean("show_debug_panel", false) && mPage.getApp() instanceof IDebugConsole) {
                ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
            }
        }
    }

    /**
     * The close and back listeners look up mPage's app when clicked, not when installed. The
     * remaining steps run in order: title and logo, text style, default title, visibility, tag,
     * background and finally translucency. Translucency comes last because setTranslucent may
     * overwrite the background color that configBackground set.
     */
    private void loadData() {
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage.getApp().exit();
            }
        });
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before going back, so it does not stay open after the
                // page changes. Any failure is swallowed so the back press always happens.
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Throwable throwable) {
                    //ignore
                }
                mPage.getApp().backPressed();
            }
        });
        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        // In dark mode, a "dark" text style is switched to "light". Status bar icons turn dark
        // only when the final style is "dark", and an empty style falls back to "light". For
        // example, with dark mode on and style "dark", changeStyle gets false and setStyle gets
        // "light". The cast requires the title view's context to be an Activity.
        if (mPage != null && mPage.getWindowInfo() != null) {
            String color = mPage.getWindowInfo().navigationBarTextStyle;
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && TextUtils.equals(color, "dark")) {
                color = "light";
            }
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(color));
            mTitleView.setStyle(TextUtils.isEmpty(color) ? "light" : color);
        } else {
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), false);
            mTitleView.setStyle(null);
        }
        // defaultTitle replaces the app name only on non-home pages; the home page keeps the app
        // name.
        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null && !mPage.isHomePage()) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }
        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // The name is visible only when showNavigationBarTitle is true; without window info it
            // is GONE.
            appNameAction.setAppNameVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
        }
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo can be null. Both a null flag and a false flag hide the logo.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }
        // Missing window info clears the tag to null.
        mTitleView.setTag(mPage.getWindowInfo() == null ? null : mPage.getWindowInfo().navigationBarTag);
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    /**
     * A background image URL takes precedence over a color. In dark mode, a color that parses to
     * white becomes "#000000". For example, with "#FFFFFF", dark mode on and no URL,
     * setTitleBarBgColor receives "#000000". Without window info both values stay null, and the
     * color setter falls back to its default.
     */
    private void configBackground() {
        String titleBarColor = null;
        String titleBarBgUrl = null;
        if (mPage.getWindowInfo() != null) {
            titleBarColor = mPage.getWindowInfo().titleBarColor;
            titleBarBgUrl = mPage.getWindowInfo().navigationBarBackgroundBg;
            if(RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(titleBarColor) == Color.WHITE) {
                titleBarColor = "#000000";
            }
        }
        if (TextUtils.isEmpty(titleBarBgUrl)) {
            setTitleBarBgColor(titleBarColor);
        } else {
            setTitleBarBgDrawable(titleBarBgUrl);
        }
    }

    /**
     * This overload and the other add…Button/add…Text overloads that take only a listener change
     * nothing and return false.
     */
    @Override
    public boolean addLeftButton(String name, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftText(String name, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(String name, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightText(String name, View.OnClickListener onClickListener) {
        return false;
    }

    /**
     * Recognizes "share", "cart" and "service". One PriRightTextAction on the right is reused,
     * created only when absent, and each call passes its label and listener to that action.
     * Returns false when no page is attached or the text is anything else.
     */
    @Override
    public boolean addRightText(final String text, final Map<String, Object> data) {
        if (mPage != null) {
            if (TextUtils.equals(text, "share")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.triver_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends a global "onShare" event with an empty JSON object to the app.
                        if (mPage != null) {
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(text, "cart")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.triver_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller's map itself receives "fromAppId", so a supplied map is
                        // changed in place; a null map is replaced with a new JSONObject.
                        Map<String, Object> params = data;
                        if (params == null) {
                            params = new JSONObject();
                        }
                        params.put("fromAppId", mPage.getApp().getAppId());
                        // The IEBizProxy implementation is obtained when clicked. Both callbacks
                        // are empty, so the result of opening the cart is ignored.
                        ExtensionPoint.as(IEBizProxy.class).create().openCart(mContext, mPage, params, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage, JSONObject result) {

                            }
                        });
                    }
                });
                return true;
            } else if (TextUtils.equals(text, "service")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.triver_service, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same parameter handling as the cart button, but it opens a chat.
                        Map<String, Object> params = data;
                        if (params == null) {
                            params = new JSONObject();
                        }
                        params.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openChat(mContext, mPage, params, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage, JSONObject result) {
                            }
                        });
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String url) {
        // Background changes apply only with no page attached, on the home page, or with
        // navigationBarForceEnable set; on other pages the call does nothing. The other two
        // background setters use the same guard.
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
            strategy.blurRadius = 1;
            // The image loads asynchronously through the image proxy. Only a non-null drawable is
            // applied, so a failed load keeps the current background.
            RVProxy.get(IImageProxy.class).loadImage(url, strategy, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if(drawable != null) {
                        mTitleView.setTitleBarBgDrawable(drawable);
                    }
                }
            });
        }
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            mTitleView.setTitleBarBgDrawable(drawable);
        }
    }

    @Override
    public void setTitleBarBgColor(String color) {
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            // An empty or null color becomes "#111111" before it is parsed.
            if (TextUtils.isEmpty(color)) {
                color = "#111111";
            }
            mTitleView.setTitleBarBgColor(com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(color));
        }
    }

    @Override
    public void resetBackground() {
        // Re-derives the background from window info, discarding colors or images set at runtime.
        configBackground();
    }

    @Override
    public void reset() {
        configBackground();
        // Also restores translucency from window info, using false when there is none.
        setTranslucent(mPage.getWindowInfo() == null ? false : mPage.getWindowInfo().translucent);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    /**
     * Showing and hiding the bar are not handled here; both return false and change nothing.
     */
    @Override
    public boolean showTitleBar(NavigatorBarAnimType type) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType type) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        // Only "dark" turns status bar icons dark, and any other value, null included, makes them
        // light. The style is passed to the view unchanged, unlike in loadData. Always returns
        // true.
        StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitle(String title, String desc, String action, String url) {
        // The first tab keeps its title and gets false. Otherwise the title is set even when it is
        // null.
        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String desc, Drawable icon, String url) {
        // Unlike the overload above, this one also refuses a null title.
        if (title != null && !mPage.isFirstTab()) {
            mTitleView.setTitle(title);
            return true;
        }
        return false;
    }

    @Override
    public long getTitleColor() {
        // Returns the color only when the content background is a ColorDrawable, otherwise 0. For
        // example, opaque white is the int -1 (0xFFFFFFFF), which widens to the long -1.
        if (mTitleView.getContentBgDrawable() instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) mTitleView.getContentBgDrawable();
            return colorDrawable.getColor();
        }
        return 0;
    }

    @Override
    public boolean setLogo(String url) {
        mTitleView.setLogo(url);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        mTitleView.setLogo(drawable);
        return true;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    /**
     * There are three cases. On the home page the argument is followed. On a non-home page with
     * navigationBarForceEnable set, a false argument gives an opaque white bar. Every other case
     * becomes transparent whatever the argument. For example, setTranslucent(false) on a plain
     * non-home page still leaves isTranslucent true.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        if(mPage.isHomePage()) {
            isTranslucent = translucent;
            if (translucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(255);
            }
        } else if(mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && translucent == false) {
            mTitleView.setBackgroundResource(android.R.color.white);
            mTitleView.setTitleBarAlpha(255);
            isTranslucent = false;
        } else {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(Color.TRANSPARENT);
            isTranslucent = true;
        }
        // When transparent, the wrapper's drawable depends on the text style. "light" and any
        // style other than "light" or "dark" get the dark drawable. "dark" gets the dark drawable
        // in dark mode and the light one otherwise. A home page with neither titleBarColor nor
        // navigationBarTitleBg also gets a fallback bar color that matches the drawable.
        if(isTranslucent){
            if(mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "light")) {
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            } else if(mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "dark")) {
                if(RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                    // In dark mode, a configured white color is swapped for black. On a non-home
                    // page this only takes effect if setTitleBarBgColor's guard passes.
                    if(!TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg) && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(mPage.getWindowInfo().titleBarColor) == Color.WHITE) {
                        setTitleBarBgColor("#000000");
                    } else if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#000000");
                    }
                } else {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_light);
                    if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#FFFFFF");
                    }
                }
            } else {
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                if(mPage.isHomePage() && mPage.getWindowInfo() != null&& TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            }
        }
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Alpha is applied only while the title view's background is a fully transparent
        // ColorDrawable, which the transparent branch of setTranslucent sets. Otherwise it is
        // ignored, yet true is still returned.
        if(mTitleView.getBackground() instanceof ColorDrawable && ((ColorDrawable) mTitleView.getBackground()).getColor() == Color.TRANSPARENT) {
            mTitleView.setTitleBarAlpha(alpha);
        }
        return true;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        // Applies only to a non-home page that cannot go back. Any backable action is removed, and
        // one PriBackToHomeAction is added and then reused on later calls before being shown.
        // Returns false otherwise, including when no page is attached.
        if(mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
            if(backableAction != null) {
                mTitleView.removeAction((Action) backableAction);
            }
            PriBackToHomeAction backToHomeAction = mTitleView.getAction(PriBackToHomeAction.class);
            if (backToHomeAction == null) {
                backToHomeAction = new PriBackToHomeAction();
                backToHomeAction.attatchPage(mPage);
                mTitleView.addLeftAction(backToHomeAction);
            }
            backToHomeAction.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setBackButton(String text) {
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public View getContentView() {
        return mWrapTitleLayout;
    }

    @Override
    public void clearLeftButtons() {
        if(mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if(mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if(mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if(mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        // All four slots are cleared before the defaults are reinstalled and attachPage configures
        // the new page, so the previous page's actions are not kept alongside the new ones.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        // Uses the same config checks as favorEnable, but skips the app's own isFavorEnable flag
        // and tolerates a null page.
        Map<String, String> configs = RVProxy.get(IConfigProxy .class).getConfigsByGroup("group_windmill_common");
        if (configs != null && !configs.isEmpty() && mPage != null && TextUtils.equals(configs.get("favor_enable"), "true") && mPage.isFirstTab()) {
            mTitleView.addRightAction(new PriFavorAction(mPage));
        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        return mTitleView != null ? mTitleView.getAction(clazz) : null;
    }

    @Override
    public void removeAction(Action action) {
        if(mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if(mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public String getTransparentTitle() {
        // Reads "transparentTitle" from the page start params and returns it unchanged, null
        // included. The one exception is "always" on the home page, which is returned as "auto".
        String transparentTitle = BundleUtils.getString(mPage.getStartParams(), "transparentTitle");
        if(mPage.isHomePage() && TextUtils.equals(transparentTitle, "always")) {
            transparentTitle = "auto";
        }
        return transparentTitle;
    }
}
