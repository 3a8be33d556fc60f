/*
 * Builds and drives a mini-app page's title bar on top of a TRiverTitleView, wrapped in a
 * FrameLayout that getContentView returns. Construction installs a back action on the left and a
 * more-menu action on the right. attachPage then binds those actions to the page, configTitleBar
 * adds home or app-name actions and menu items, and loadData applies listeners, title, logo, text
 * style, background and translucency from the page's window info. A static set of app ids, shared
 * by every instance, marks apps whose subpages keep a home button; onHide moves an app's mark into
 * the instance and onShow puts it back. Many ITitleBar operations do nothing and return false.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.ButtonAction;
import com.alibaba.triver.kit.widget.action.PubAppNameAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PubTitleBar implements ITitleBar {
    protected Context mContext;

    /**
     * Set in onHide from whether this page's app id was in sNeedHomeBtn, and read in onShow to put
     * the id back.
     */
    protected boolean isNeedHomeBtn;

    /**
     * Last value passed to setTranslucent; isTranslucent() returns it.
     */
    protected boolean isTranslucent;

    protected TRiverTitleView mTitleView;

    protected Page mPage;

    /**
     * Static, so shared by every title bar in the process: app ids whose non-home pages get a home
     * button. Ids are added when a page cannot go back or in onShow, and removed when the app's
     * home page attaches or in onHide.
     */
    protected static Set<String> sNeedHomeBtn = new HashSet<>();

    /**
     * Returned by getContentView; built by addBackgroundView in the Context constructor, or taken
     * as-is from the View constructor.
     */
    private FrameLayout mWrapTitleLayout;


    /**
     * Creates a fresh title view, installs the default actions, then wraps the view in a new
     * container.
     */
    public PubTitleBar(Context context) {
        this.mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
    }

    /**
     * Reuses an inflated layout: the view must be a FrameLayout (the cast throws otherwise)
     * holding a view with id triver_title_bar_view. All four action groups are cleared first so
     * initTitleBar does not stack its defaults on actions left from earlier use.
     */
    public PubTitleBar(View view) {
        mWrapTitleLayout = (FrameLayout) view;
        mTitleView = view.findViewById(R.id.triver_title_bar_view);
        mContext = view.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearRightActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        initTitleBar();
    }

    /**
     * A View can have only one parent, so the title view is detached first; otherwise addView
     * would throw IllegalStateException.
     */
    private void addBackgroundView() {
        if (null != mTitleView.getParent()) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Default actions for a new or reset bar; resetTitle calls this again after clearing every
     * action group.
     */
    protected void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
    }

    @Override
    public void attachPage(Page page) {
        // Stored before configTitleBar runs, because its about-page branch and debug check read
        // mPage rather than the argument.
        this.mPage = page;
        // Only actions present now (the defaults) are bound here; actions created inside
        // configTitleBar are bound one by one as they are added.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        configTitleBar(page);
        loadData();
    }

    /**
     * Left side and menu depend on the page. The home page gets an app-name action, clears its
     * app's home-button mark, and gets share and about items. A non-home page gets a home action
     * when needed, and then menu items that depend on its path.
     */
    protected void configTitleBar(Page page) {
        //配置左侧
        if (page.isHomePage()) {
            PubAppNameAction appNameAction = new PubAppNameAction(mTitleView);
            appNameAction.attatchPage(page);
            mTitleView.addLeftAction(appNameAction);
            sNeedHomeBtn.remove(page.getApp().getAppId());
            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
        } else {
            // Once an app is marked, each later non-home page keeps the home button even when it
            // can go back. For example, app A opens on a subpage with canGoback false, so A is
            // added; the next subpage of A with canGoback true still shows home until A's home
            // page attaches.
            if (!page.canGoback() || sNeedHomeBtn.contains(page.getApp().getAppId())) {
                sNeedHomeBtn.add(page.getApp().getAppId());
                PubHomeAction homeAction = new PubHomeAction();
                mTitleView.addLeftAction(homeAction);
                homeAction.attatchPage(page);
            }

            final IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            // About page: the auth check runs on the NORMAL executor, and the menu item is then
            // added on the UI executor, so the view is changed on the UI thread. The menu action
            // is captured as a final local for the inner runnables.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mPage.getApp().hasAuth()) {
                            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (menuAction != null) {
                                        menuAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (!TRiverUtils.isAuthPage(mPage.getPagePath())) {
                // Pages that are neither about nor auth pages get share and about; when the page
                // cannot go back, the menu's extra view is hidden first. Auth pages get no menu
                // items here.
                if (!page.canGoback()) {
                    menuAction.hideExtraView();
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                } else {
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
            }
        }
        // Runs for every page, home or not: the debug item appears only when the start params mark
        // debug mode and the remote switch enables the console. The stored "show_debug_panel"
        // flag, false by default, reopens the panel when the app implements IDebugConsole.
        IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
        if (page.getApp() != null && CommonUtils.isMiniAppDebug(page.getApp().getStartParams())
            && TROrangeController.enableVConsole()) {
            menuAction.addItem(IMenuAction.MENU_TYPE.DEBUG);
            boolean debug = SPUtils.readBoolean("show_debug_panel", false);
            if (debug && mPage.getApp() instanceof IDebugConsole) {
                ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
            }
        }
    }

    protected void loadData() {
        // Close exits the whole app, not just this page.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage.getApp().exit();
            }
        });
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while hiding the keyboard is swallowed, so back navigation still
                    // reaches backPressed.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//强制隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Throwable throwable) {
                }
                mPage.getApp().backPressed();
            }
        });
        if (mPage.getApp() != null) {
            // App name is the base title; a non-empty defaultTitle below replaces it.
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        if (mPage != null && mPage.getWindowInfo() != null) {
            // Status bar icons turn dark unless the style is "light". For example, "light" gives
            // changeStyle(false), while "dark" or null gives true. Without window info the dark
            // style and a null text style are used.
            StatusBarUtils.changeStyle(getActivity(), !"light".equals(mPage.getWindowInfo().navigationBarTextStyle));
            mTitleView.setStyle(mPage.getWindowInfo().navigationBarTextStyle);
        } else {
            StatusBarUtils.changeStyle(getActivity(), true);
            mTitleView.setStyle(null);
        }


        if (mPage.getWindowInfo() != null && !TextUtils.isEmpty(mPage.getWindowInfo().defaultTitle)) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }

        if (mPage.getWindowInfo() != null && !TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
            IImageTitleAction imageTitleAction = getAction(IImageTitleAction.class);
            if (imageTitleAction != null) {
                imageTitleAction.setTitleIcon(mPage.getWindowInfo().navigationBarTitleBg);
            }
        }

        // Hidden with no animation when the page turns the navigation bar off.
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }

        // Order matters: the background setters force alpha to 255, so setTranslucent must run
        // after them for a translucent page to end up at alpha 0.
        configBackground();
        setTranslucent(mPage.getWindowInfo() == null ? false : mPage.getWindowInfo().translucent);
    }

    /**
     * Precedence is background image URL, then titleBarColor, then white. For example, empty URL
     * with "#FF0000" gives red; both empty give "#FFFFFF"; a non-empty URL ignores the color.
     */
    private void configBackground() {
        String navigationBarBackgroundBg = null;
        String titleBarColor = null;
        if (mPage.getWindowInfo() != null) {
            titleBarColor = mPage.getWindowInfo().titleBarColor;
            navigationBarBackgroundBg = mPage.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(navigationBarBackgroundBg)) {
            if (!TextUtils.isEmpty(titleBarColor)) {
                setTitleBarBgColor(titleBarColor);
            } else {
                setTitleBarBgColor("#FFFFFF");
            }
        } else {
            setTitleBarBgDrawable(navigationBarBackgroundBg);
        }
    }

    @Override
    public boolean addLeftButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    /**
     * Only one ButtonAction is kept: the first call adds it on the right, and later calls replace
     * its text and listener instead of adding another button. Each click logs a
     * "CustomizeNavButton" hit tagged "index" or "subpage" before calling the listener; a null
     * listener just logs.
     */
    @Override
    public boolean addRightButton(String text, final View.OnClickListener listener) {

        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton",
                    new Pair<String, String>("miniapp_object_type", mPage.isHomePage() ? "index": "subpage"));
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        ButtonAction buttonAction = mTitleView.getAction(ButtonAction.class);
        if (buttonAction == null) {
            buttonAction = new ButtonAction();
            mTitleView.addRightAction(buttonAction);
            buttonAction.setButton(text, actionListener);
        } else {
            buttonAction.setButton(text, actionListener);
        }
        return true;
    }

    @Override
    public boolean addRightButton(Drawable drawable, final View.OnClickListener listener) {
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton",
                    new Pair<String, String>("miniapp_object_type", mPage.isHomePage() ? "index": "subpage"));
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        ButtonAction buttonAction = mTitleView.getAction(ButtonAction.class);
        if (buttonAction == null) {
            buttonAction = new ButtonAction();
            mTitleView.addRightAction(buttonAction);
            buttonAction.setButton(drawable, actionListener);
        } else {
            buttonAction.setButton(drawable, actionListener);
        }
        return true;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> rightParams) {
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String url) {
        IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
        strategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(url, strategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable != null) {
                    mTitleView.setTitleBarBgDrawable(drawable);
                }
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        mTitleView.setTitleBarBgDrawable(drawable);
        mTitleView.setTitleBarAlpha(255);
    }

    @Override
    public void setTitleBarBgColor(String color) {
        // Forces full opacity, so setting a color undoes an earlier translucent alpha.
        mTitleView.setTitleBarBgColor(CommonUtils.parseColor(color));
        mTitleView.setTitleBarAlpha(255);
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    @Override
    public void reset() {
        // Same background-then-translucency order as the end of loadData.
        configBackground();
        setTranslucent(mPage.getWindowInfo() == null ? false : mPage.getWindowInfo().translucent);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        mTitleView.showTitleBar(animType);
        return true;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        mTitleView.hideTitleBar(animType);
        return true;
    }

    @Override
    public boolean setStyle(String style) {
        // Same light/dark rule as loadData: only "light" gives the non-dark status bar style.
        StatusBarUtils.changeStyle(getActivity(), !"light".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    /**
     * Prefers the title view's own context when it is an Activity; otherwise takes the current top
     * activity from the environment service.
     */
    private Activity getActivity() {
        return (Activity) (mTitleView.getContext() instanceof Activity ? mTitleView.getContext()
            : RVProxy.get(RVEnvironmentService.class).getTopActivity().get());
    }

    @Override
    public boolean setTitle(String mainTitle, String subTitle, String iconPath, String distance) {
        boolean set = false;
        if (!TextUtils.isEmpty(iconPath)) {
            IImageTitleAction imageTitleAction = getAction(IImageTitleAction.class);
            if (imageTitleAction != null) {
                imageTitleAction.setTitleIcon(iconPath);
            }
            set = true;
        } else if (mainTitle != null) {
            mTitleView.setTitle(mainTitle);
            set = true;
        }
        return set;
    }

    @Override
    public boolean setTitle(String mainTitle, String subTitle, Drawable icon, String distance) {
        boolean set = false;
        if (icon != null) {
            IImageTitleAction imageTitleAction = getAction(IImageTitleAction.class);
            if (imageTitleAction != null) {
                imageTitleAction.setTitleIcon(icon);
            }
            set = true;
        } else if (mainTitle != null) {
            mTitleView.setTitle(mainTitle);
            set = true;
        }
        return set;
    }

    @Override
    public long getTitleColor() {
        long color = 0;
        if (mTitleView.getContentBgDrawable() instanceof ColorDrawable) {
            color = ((ColorDrawable)mTitleView.getContentBgDrawable()).getColor();
        }
        return color;
    }
    @Override
    public boolean setLogo(String logoPath) {
        mTitleView.setLogo(logoPath);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        mTitleView.setLogo(logo);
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
        if (mPage != null && isNeedHomeBtn) {
            sNeedHomeBtn.add(mPage.getApp().getAppId());
        }

    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        if (translucent) {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(0);
        } else {
            mTitleView.setTitleBarAlpha(255);
            mTitleView.setBackgroundResource(android.R.color.white);
        }
        isTranslucent = translucent;
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        mTitleView.setTitleBarAlpha(alpha);
        return true;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean setBackButton(String text) {
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
        if (mPage != null) {
            isNeedHomeBtn = sNeedHomeBtn.contains(mPage.getApp().getAppId());
            sNeedHomeBtn.remove(mPage.getApp().getAppId());
        }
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
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        return mTitleView != null ? mTitleView.getAction(actionClass) : null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }
}
