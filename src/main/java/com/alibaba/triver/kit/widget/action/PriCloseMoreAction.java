/*
 * Builds the title-bar capsule that holds a close button and a "more" button, and drives the popup
 * menu whose items are collected in one shared PriMenu.Builder. The constructor picks that
 * builder, getView inflates the capsule once and wires its clicks, and attatchPage must run before
 * the menu is shown or a HOME item is added, because those paths read mPage. A menu pick comes
 * back through onSelectMenu to onMenuOptionPress, which sends each item type to feedback, sharing,
 * in-app pages, debug toggling or custom listeners. A pair of local broadcasts swaps the more icon
 * for a blinking location icon, and per-app state in a static map lets a later instance for the
 * same app restore it.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.ITriverTitleBarProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序关闭+更多(胶囊)
 */
public class PriCloseMoreAction extends PriAction implements ICloseableAction, IMenuAction, PriMenu.SelectMenuListener {
    private static final String TAG = "PriCloseMoreAction";
    private ImageView mCloseView;
    private ImageView mMenuView;
    protected ITitleView mTitleBar;
    private View mView;
    private RelativeLayout mCloseMoreView;
    protected Page mPage;
    private String mStyle;
    private boolean mHideExtra;
    /**
     * When set, this replaces the default close behaviour of finishing the hosting activity.
     */
    private View.OnClickListener mCloseListener;
    /**
     * Custom item listeners keyed by item name. A later item with the same name replaces the
     * earlier listener, and items added with an empty name or a null listener get no entry.
     */
    private Map<String, OnMenuItemClickListener> mEventListener = new HashMap<String, OnMenuItemClickListener>();
    /**
     * The last menu built by getMiniAppMenu. It is kept so showMenu can skip rebuilding while one
     * is showing, and so hideMenu and onMenuOptionPress can dismiss it.
     */
    protected PriMenu priMenu;
    protected PriMenu.Builder builder;
    protected Context mContext;
    private View mDivider;
    /**
     * Static and shared by every instance, keyed by app id. A present key means a location start
     * broadcast arrived and no end broadcast has cleared it yet; only the key's presence is
     * checked, and the value is always true.
     */
    private static Map<String, Boolean> animShowMap = new HashMap<>();

    private static final String LOCATION_BROADCAST_START_TAG = "location_broadcast_start";
    private static final String LOCATION_BROADCAST_END_TAG = "location_broadcast_end";
    /**
     * The start action begins the blink and marks the current app; the end action begins the
     * staged stop and clears the mark. Any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_START_TAG)) {
                showLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.put(mPage.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_END_TAG)) {
                hideLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.remove(mPage.getApp().getAppId());
                }
            }
        }
    };

    /**
     * If the proxy is missing or returns a null builder, a fresh default builder is used, so
     * builder is never null once construction finishes.
     */
    public PriCloseMoreAction(ITitleView titleBar) {
        if (RVProxy.get(ITriverTitleBarProxy.class) != null) {
            builder = RVProxy.get(ITriverTitleBarProxy.class).getPriMenuBuilder();
        }
        if (builder == null) {
            builder = new PriMenu.Builder();
        }
        mTitleBar = titleBar;
    }

    @Override
    public View getView(final Context context) {
        // The context is refreshed on every call, but the view is built only on the first call;
        // later calls return the same view.
        mContext = context;
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_close_more_div, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            mCloseMoreView = (RelativeLayout) mView.findViewById(R.id.more_close_div);
            mCloseMoreView.setBackgroundResource(R.drawable.triver_round_horizon_border_more);
            mCloseView = (ImageView) mCloseMoreView.findViewById(R.id.right_close);
            mMenuView = (ImageView) mCloseMoreView.findViewById(R.id.menu);
            mDivider = mCloseMoreView.findViewById(R.id.menu_divider);
            mMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before a page is attached are ignored.
                    if (mPage != null && mTitleBar != null) {
                        CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPage != null) {
                        CommonUtils.commitViewHit(mPage, "Close", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    }
                    if (mCloseListener != null) {
                        mCloseListener.onClick(v);
                    } else {
                        // Without a custom listener, the close button finishes the activity only
                        // when the context is an Activity; otherwise the click does nothing beyond
                        // the hit report.
                        if (mContext instanceof Activity) {
                            if (mPage != null) {
                                LaunchMonitorUtils.monitorUserCancel(mPage.getApp());
                            }
                            ((Activity) mContext).finish();
                        }
                    }

                }
            });
            // Posted so that it runs after layout, when getHitRect returns real bounds. It widens
            // the close button's touch area by 4.5dp on the top, bottom and left, and by 12dp on
            // the right.
            mCloseView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mCloseView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 12);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 4.5f);
                    mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, mCloseView));
                }
            });
            // Same posted approach for the menu button, grown by 4.5dp on the top, bottom and
            // right, and by 11dp on the left. It is installed on the same parent capsule.
            mMenuView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mMenuView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 4.5f);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 11);
                    mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, mMenuView));
                }
            });

            // The feedback item is added once, when the view is first built, through the same
            // builder call that addItem(COMPLAINTS) uses.
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, IMenuAction.MENU_TYPE.COMPLAINTS);
            // Menu selections come back to this object through onSelectMenu.
            builder.setOnMenuSelectListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(LOCATION_BROADCAST_START_TAG);
            filter.addAction(LOCATION_BROADCAST_END_TAG);
            LocalBroadcastManager.getInstance(this.mContext).registerReceiver(receiver, filter);
        }
        return mView;
    }

    @Override
    public void onShow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCATION_BROADCAST_START_TAG);
        filter.addAction(LOCATION_BROADCAST_END_TAG);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        // Restores the blink when this app's entry is still in the shared map, for example after a
        // start broadcast was recorded and no end has arrived.
        if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null) {
            showLocationAnim();
        }
    }

    /**
     * Swaps in the location icon for the current style, then fades alpha from 1 to 0 over 400ms in
     * reverse mode. One full blink therefore takes 800ms, and it repeats until it is cleared.
     */
    private void showLocationAnim() {
        if (mMenuView != null) {
            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_location_dark : R.drawable.triver_miniapp_bar_location_light);
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(400);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            mMenuView.startAnimation(animation);
        }
    }

    /**
     * Does not stop the blink at once; it attaches a listener to the running animation. The first
     * repeat callback only sets the flag, and the second clears the animation and restores the
     * more icon. Repeats fire every 400ms, so the stop comes between about 400 and 800ms after the
     * call. If no animation is running, nothing changes.
     */
    private void hideLocationAnim() {
        if (mMenuView != null) {
            Animation animation = mMenuView.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    private boolean repeat;

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (repeat) {
                            mMenuView.clearAnimation();
                            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_more_dark : R.drawable.triver_miniapp_bar_more_light);
                        } else {
                            repeat = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onHide() {
        // Starts the staged stop and then unregisters, so broadcasts sent while hidden are not
        // seen. The shared map keeps whatever state it last recorded.
        hideLocationAnim();
        LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(receiver);
    }

    @Override
    public void setStyle(String style) {
        // The style is stored even before the view exists, but colours are applied only once
        // getView has built the capsule.
        mStyle = style;
        if (mCloseMoreView != null) {
            mCloseMoreView.setBackgroundResource(isDark(mStyle) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
            mDivider.setBackgroundColor(isDark(mStyle) ? Color.parseColor("#14000000") : Color.parseColor("#14ffffff"));
            mCloseView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_close_dark : R.drawable.triver_miniapp_bar_close_light);
            if (mMenuView != null) {
                // While this app is marked in the shared map, restyling keeps the location icon
                // instead of the more icon, so a style change does not drop the location
                // indicator. It does not restart the blink.
                if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null) {
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_location_dark : R.drawable.triver_miniapp_bar_location_light);
                } else {
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_more_dark : R.drawable.triver_miniapp_bar_more_light);
                }
            }
        }
    }

    @Override
    public void setOnCloseClickListener(final View.OnClickListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void addItem(IMenuAction.MENU_TYPE type) {
        if (type != null) {
            if (type == IMenuAction.MENU_TYPE.ABOUT) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_about), R.drawable.triver_miniapp_primenu_about, IMenuAction.MENU_TYPE.ABOUT);
            } else if (type == IMenuAction.MENU_TYPE.HOME) {
                // Reads mPage, so attatchPage must have run first. Apps whose frame type counts as
                // a tool get a different home icon.
                if (FrameType.isTool(mPage.getApp().getAppFrameType())) {
                    builder.addItems(InternationalUtil.getString(R.string.triver_kit_backto_home_2), R.drawable.triver_miniapp_primenu_home, IMenuAction.MENU_TYPE.HOME);
                } else {
                    builder.addItems(InternationalUtil.getString(R.string.triver_kit_backto_home_2), R.drawable.triver_miniapp_primenu_home_normal, IMenuAction.MENU_TYPE.HOME);
                }
            } else if (type == IMenuAction.MENU_TYPE.AUTHORIZE_SETTING) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_auth_setting), R.drawable.triver_miniapp_primenu_auth, IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
            } else if (type == IMenuAction.MENU_TYPE.COMPLAINTS) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, IMenuAction.MENU_TYPE.COMPLAINTS);
            } else if (type == IMenuAction.MENU_TYPE.SHARE) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_share), R.drawable.triver_miniapp_primenu_share, IMenuAction.MENU_TYPE.SHARE);
            } else if (type == IMenuAction.MENU_TYPE.COMMENT) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_comment), R.drawable.triver_miniapp_primenu_comment, IMenuAction.MENU_TYPE.COMMENT);
            } else if (type == IMenuAction.MENU_TYPE.DEBUG) {
                // The debug label follows the persisted flag, which onMenuOptionPress flips, so
                // the label offers the opposite of the current panel state.
                boolean show = SPUtils.readBoolean("show_debug_panel", false);
                if (show) {
                    builder.addItems(InternationalUtil.getString(R.string.triver_kit_close_debug), R.drawable.triver_miniapp_bar_debug, IMenuAction.MENU_TYPE.DEBUG);
                } else {
                    builder.addItems(InternationalUtil.getString(R.string.triver_kit_open_debug), R.drawable.triver_miniapp_bar_debug, IMenuAction.MENU_TYPE.DEBUG);
                }
            }
        }

    }

    @Override
    public void removeItem(IMenuAction.MENU_TYPE type) {
        if (type != null) {
            builder.removeItems(type);
        }
    }

    @Override
    public void hideExtraView() {
        mHideExtra = true;
    }

    @Override
    public void addCustomItem(String name, String icon, IMenuAction.OnMenuItemClickListener listener) {
        // The item is added whatever the name and listener are; only the listener map entry
        // depends on a non-empty name and a non-null listener.
        builder.addItems(name, icon, IMenuAction.MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(name) && listener != null) {
            mEventListener.put(name, listener);
        }
    }

    @Override
    public void addCustomItem(String name, int icon, IMenuAction.OnMenuItemClickListener listener) {
        builder.addItems(name, icon, IMenuAction.MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(name) && listener != null) {
            mEventListener.put(name, listener);
        }
    }

    @Override
    public void showMenu() {
        // Needs an Activity context and no menu already showing. Each call builds a new menu, so
        // items and cached action-sheet data added since the last show appear.
        if (mContext instanceof Activity && (priMenu == null || !priMenu.isShowing())) {
            getMiniAppMenu().showAtLocation(mView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Opens the about page inside the app. The query carries the app id, whether the start URL is
     * a container URL ("false" when there is no start URL), the frame type, and the developer
     * version (empty when no model or app info exists).
     */
    private void gotoAbout() {
        if (mPage == null || mPage.getApp() == null) {
            return;
        }
        TinyApp app = mPage.getApp();
        AppModel model = app.getData(AppModel.class);
        String developerVersion = model == null || model.getAppInfoModel() == null ? "" : model.getAppInfoModel().getDeveloperVersion();
        Uri uri = Uri.parse(TRiverUtils.getAboutUrl()).buildUpon()
                .appendQueryParameter("appId", app.getAppId())
                .appendQueryParameter("newContainer", app.getStartUrl() == null ? "false" : String.valueOf(TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl()))))
                .appendQueryParameter("frameTempType", app.getAppFrameType())
                .appendQueryParameter("developerVersion", developerVersion)
                .build();
        app.openPage(uri.toString(), null);
    }

    /**
     * Opens a separate app for comments. All of this app's details are packed into a single
     * "query" parameter, and the current app id is passed as referAppId in the options bundle.
     */
    private void gotoComment() {
        if (mPage == null || mPage.getApp() == null) {
            return;
        }
        TinyApp app = mPage.getApp();
        Uri.Builder commentToolBuilder = Uri.parse("https://m.comment.example").buildUpon()
                .appendQueryParameter("_ariver_appid", "YOUR_COMMENT_APP_ID")
                .appendQueryParameter("enableKeepAlive", "NO")
                .appendQueryParameter("page", "pages/experience/experience");
        Bundle option = new Bundle();
        // This local Uri.Builder shadows the menu builder field. With no scheme or path set, it
        // yields only a query string such as "?appId=1&appName=A", which is then appended as one
        // encoded value.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("appId", app.getAppId());
        builder.appendQueryParameter("appLogo", app.getAppLogo());
        builder.appendQueryParameter("appName", app.getAppName());
        builder.appendQueryParameter("frameType", app.getAppFrameType());
        builder.appendQueryParameter("appVersion", app.getAppVersion());
        builder.appendQueryParameter("appType", app.isWindmillApp() ? "wml" : "rv");
        builder.appendQueryParameter("fromPage", CommonUtils.buildFeedBackFromPage(mPage));
        builder.appendQueryParameter("templateId", app.getTemplateId());
        builder.appendQueryParameter("bizType", app.getAppType());
        builder.appendQueryParameter("subBizType", app.getAppSubType());
        commentToolBuilder.appendQueryParameter("query", builder.build().toString());
        option.putString("referAppId", app.getAppId());
        Uri uri = commentToolBuilder.build();
        Triver.openApp(mContext, uri, option);
    }

    @Override
    public void hideMenu() {
        if (priMenu != null) {
            priMenu.dismiss();
        }
    }

    @Override
    public void resetMenu() {

    }

    /**
     * Replaces the app-supplied items with the cached "menuList". The reset comes first so that
     * repeated showMenu calls do not duplicate entries.
     */
    private void configActionSheet(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        try {
            JSONArray array = (JSONArray) map.get("menuList");
            if (array != null) {
                builder.resetAppItems();
                for (int i = 0; i < array.size(); ++i) {
                    JSONObject object = array.getJSONObject(i);
                    String openUrl = object.getString("openUrl");
                    if (!TextUtils.isEmpty(openUrl)) {
                        if (!openUrl.startsWith("http") && !openUrl.startsWith("#")) {
                            openUrl = "#" + openUrl;
                        }
                    }
                    // Cached items are always added with the outer flag false, so a non-empty URL
                    // on them opens inside the app.
                    builder.addAppItems(object.getString("name"), object.getString("logo"), openUrl, object.getString("eventName"), false);
                }
            }
            // This runs after getMiniAppMenu sets the app name, so a cached title overrides it.
            if (map.containsKey("defaultMenuTitle")) {
                builder.appName((CharSequence) map.get("defaultMenuTitle"));
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "PriAbsPageFrame", e);
        }
    }

    /**
     * Order matters: the app name is set before the cache is applied so that a cached title can
     * replace it, and the logo is set last. Needs an attached page with an app, and builds a new
     * PriMenu on every call.
     */
    protected PriMenu getMiniAppMenu() {
        ActionSheetCache cache = mPage.getApp().getData(ActionSheetCache.class);
        builder.appName(mPage.getApp().getAppName());
        if (cache != null) {
            Map<String, Object> menuMap = cache.getData();
            configActionSheet(menuMap);
        }
        builder.appLogo(mPage.getApp().getAppLogo());
        priMenu = builder.build(mContext);
        return priMenu;
    }

    @Override
    public void onSelectMenu(PriMenu.MenuItemObj obj) {
        // Called by the menu through the listener registered in getView.
        onMenuOptionPress(obj);
    }

    /**
     * Dispatches a picked item by its type. Whichever branch runs, the menu is dismissed
     * afterwards if it is still showing.
     */
    protected void onMenuOptionPress(PriMenu.MenuItemObj obj) {
        if (obj.menuType == IMenuAction.MENU_TYPE.COMPLAINTS) {
            RVProxy.get(IFeedbackProxy.class).openFeedback(mContext, mPage);
        } else if (obj.menuType == IMenuAction.MENU_TYPE.SHARE) {
            CommonUtils.commitViewHit(mPage, "Share", new Pair<String, String>("miniapp_object_type", "more"));
            openShareOption();
        } else if (obj.menuType == IMenuAction.MENU_TYPE.ABOUT) {
            CommonUtils.commitViewHit(mPage, "About", new Pair<String, String>("miniapp_object_type", "more"));
            gotoAbout();
        } else if (obj.menuType == IMenuAction.MENU_TYPE.COMMENT) {
            CommonUtils.commitViewHit(mPage, "Comment", new Pair<String, String>("miniapp_object_type", "more"));
            gotoComment();
        } else if (obj.menuType == IMenuAction.MENU_TYPE.AUTHORIZE_SETTING) {
            Uri uri = Uri.parse(TRiverUtils.getAuthUrl()).buildUpon()
                    .appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType())
                    .build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (obj.menuType == IMenuAction.MENU_TYPE.HOME) {
            mPage.getApp().popToHome();
        } else if (obj.menuType == IMenuAction.MENU_TYPE.CUSTOM) {
            // A custom item with a non-empty URL opens through the router when outer is set, and
            // inside the app otherwise. Without a URL, the listener registered under the item's
            // name is called, if there is one.
            if (obj.openUrl != null && obj.openUrl.length() > 0) {
                if (obj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, obj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(obj.openUrl, null);
                }
            } else {
                OnMenuItemClickListener clickListener = mEventListener.get(obj.name);
                if (clickListener != null) {
                    clickListener.onItemClick(obj.name);
                }
            }
        } else if (obj.menuType == IMenuAction.MENU_TYPE.DEBUG) {
            if (mPage.getApp() instanceof IDebugConsole) {
                // The toggle is decided by comparing the current label text. It flips the panel,
                // the item's label and the persisted flag together, so a later addItem(DEBUG)
                // shows the matching label. Apps that are not debug consoles get no effect.
                if (obj.name.equals(InternationalUtil.getString(R.string.triver_kit_open_debug))) {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
                    obj.name = InternationalUtil.getString(R.string.triver_kit_close_debug);
                    SPUtils.writeBoolean("show_debug_panel", true);
                } else {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(false);
                    obj.name = InternationalUtil.getString(R.string.triver_kit_open_debug);
                    SPUtils.writeBoolean("show_debug_panel", false);
                }
            }
        } else {
            // Other types, such as the action-sheet items from the cache, open their URL when they
            // have one, and otherwise send a global event named by eventName with an empty
            // payload.
            if (obj.openUrl != null && obj.openUrl.length() > 0) {
                if (obj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, obj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(obj.openUrl, null);
                }
            } else {
                mPage.getApp().sendGlobalEvent(obj.eventName, new JSONObject());
            }
        }

        if (priMenu != null && priMenu.isShowing()) {
            priMenu.dismiss();
        }
    }

    @Override
    public void attatchPage(Page page) {
        // Stores the page for all later menu and click handling. For an app that CommonUtils
        // identifies as the feedback app, the complaint and comment items are removed from the
        // builder.
        mPage = page;
        if (mPage != null && CommonUtils.isFeedbackApp(mPage.getApp().getAppId())) {
            builder.removeItems(IMenuAction.MENU_TYPE.COMPLAINTS);
            builder.removeItems(IMenuAction.MENU_TYPE.COMMENT);
        }
    }

    /**
     * Sharing is left to the app itself: an "onShare" global event with an empty payload is sent.
     * Nothing happens when no page is attached.
     */
    public void openShareOption() {
        if (mPage != null) {
            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }
}
