/*
 * Draws a mini-app's tab bar as a TriverTabLayout, keeping it in step with the tab model held by
 * BaseTabBar; each tab carries its TabBarItemModel as its tag, and most methods read the item back
 * from there. A tap or re-tap goes to switchTab, which first asks the PushPagePoint extension to
 * open the tab's page and falls back to the base class if that fails. onSwitchTab then restyles
 * the newly chosen tab and the one before it. mCurrentSelectedTab is shared state: create sets it,
 * onSwitchTab moves it, reset clears it, and setTabItem and setTabBarStyle use it to pick selected
 * or normal colors. Badges are shown as a number or a dot in one message view per tab.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.app.ui.BaseTabBar;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.R;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTabLayout.Tab;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ResourceUtils;

/**
 * Each UI change is applied to the base class's model first and then mirrored in mTabLayout, so
 * tab positions in both must stay aligned.
 */
public class TriverTabBar extends BaseTabBar {

    /**
     * Owns one Tab per model item, in the same order as the model's items, and each tab's custom
     * view is inflated from triver_view_tabbar.
     */
    private TriverTabLayout mTabLayout;

    private Context mContext;
    private AppContext mAppContext;

    /**
     * The tab drawn in the selected style, or null after reset; it is compared by identity with
     * tabs from mTabLayout.
     */
    private Tab mCurrentSelectedTab;

    private App mApp;

    /**
     * A single listener instance is kept so create can detach and reattach the same object.
     */
    private TriverTabLayout.OnTabSelectedListener mOnTabSelectedListener;

    public TriverTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup viewGroup) {
        super(app, fragmentManager);
        mContext = context;
        mAppContext = app.getAppContext();
        mTabLayout = new TriverTabLayout(context);
        // A zero indicator height hides the layout's underline, so selection is shown only by text
        // color and icon.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mApp = app;
        ViewSpecProvider viewSpecProvider = mAppContext.getViewSpecProvider();
        // The bar spans the container's full width, and its height comes from the app's view spec.
        viewGroup.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.specToLayoutParam(viewSpecProvider.getTabBarHeightSpec())));

        // Selecting and re-selecting a tab both call switchTab with the same openType, so tapping
        // the current tab asks for its page again.
        mOnTabSelectedListener = new TriverTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TriverTabLayout.Tab tab) {
                switchTab(tab.getPosition(), 2);
            }

            @Override
            public void onTabUnselected(TriverTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TriverTabLayout.Tab tab) {
                switchTab(tab.getPosition(), 2);
            }
        };

        IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
        if (null != darkModeProxy && darkModeProxy.isDarkModeEnable(context)) {
            // Force dark is turned off on the host container whenever dark mode is enabled, so the
            // configured tab colors are not recolored by the system.
            darkModeProxy.disableForceDark(viewGroup);
        }
    }

    @Override
    public void init(TabBarModel tabbarModel) {
        super.init(tabbarModel);
    }

    @Override
    public void create(Page page) {
        // Detaching the listener while super.create runs stops any selection events fired during
        // creation from reaching switchTab and opening a page.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        super.create(page);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        long backgroundColor = getTabbarModel().getBackgroundColor();
        // A value no larger than 0xFFFFFF is treated as RGB with no alpha and made opaque:
        // 0x00FF00 becomes 0xFF00FF00. A larger value keeps its own alpha byte.
        if (backgroundColor <= 0xFFFFFF) {
            backgroundColor = backgroundColor | 0xFF000000;
        }
        // The cast keeps the low 32 bits as an ARGB int; for 0x80FFFFFF the alpha is 0x80, which
        // is not 0xFF, so the transparent tab bar mode is applied.
        int color = (int) backgroundColor;
        if (Color.alpha(color) != 0xFF) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor(color);

        // A tab must exist at the current index, because its tag is read without a null check.
        mCurrentSelectedTab = mTabLayout.getTabAt(getCurrentIndex());
        updateTabItem(mCurrentSelectedTab, (TabBarItemModel)mCurrentSelectedTab.getTag(), true);
    }

    @Override
    public void addTabItem(int position, TabBarItemModel itemModel, boolean saveToTabBarModel) {
        super.addTabItem(position, itemModel, saveToTabBarModel);
        // The item model is stored as the tag, which updateTabItem, onSwitchTab and switchTab read
        // back.
        Tab tab = mTabLayout.newTab().setTag(itemModel);
        View tabView = View.inflate(mContext, R.layout.triver_view_tabbar, null);
        tab.setCustomView(tabView);
        // saveToTabBarModel is passed both to addTab and as the selected flag below, so a tab
        // added with true is drawn with its active icon and selected color.
        mTabLayout.addTab(tab, position, saveToTabBarModel);
        updateTabItem(tab, itemModel, saveToTabBarModel);
    }

    @Override
    public void removeTabItem(int position) {
        super.removeTabItem(position);
        mTabLayout.removeTabAt(position);
    }

    /**
     * Sets the name, a text color and an icon on the tab's custom view; selected picks the
     * selected color and active icon, otherwise the normal ones.
     */
    private void updateTabItem(Tab tab, TabBarItemModel itemModel, boolean selected) {
        View tabView = tab.getCustomView();
        if (null != tabView) {
            TextView tabNameView = (TextView) tabView.findViewById(R.id.triver_tab_name);
            ImageView tabImageView = (ImageView) tabView.findViewById(R.id.triver_tab_image);
            tabNameView.setText(itemModel.getName());
            String iconPath = null;
            if (selected) {
                // A null color falls back to opaque black, and any other color is ORed with
                // 0xFF000000, so text is always fully opaque whatever alpha was configured.
                tabNameView.setTextColor((getTabbarModel().getSelectedColor() == null ? 0xFF000000 : 0xFF000000 | getTabbarModel().getSelectedColor()));
                iconPath = itemModel.getActiveIcon();
            } else {
                tabNameView.setTextColor((getTabbarModel().getTextColor() == null ? 0xFF000000 : 0xFF000000 | getTabbarModel().getTextColor()));
                iconPath = itemModel.getIcon();
            }
            // An empty icon path leaves the current image in place.
            if (!TextUtils.isEmpty(iconPath)) {
                String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
                if (ResourceUtils.getResourceType(iconPath, onlineHost) == ResourceUtils.ResourceType.INTERNAL) {
                    // An internal path that does not already start with onlineHost is joined to it
                    // with FileUtils.combinePath before loading.
                    if (!iconPath.startsWith(onlineHost)) {
                        iconPath = FileUtils.combinePath(onlineHost, iconPath);
                    }
                    // Internal icons are loaded through the resource extension for this app and
                    // decoded on the calling thread; if no resource comes back, the old image
                    // stays.
                    Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(getApp()).create().load(ResourceLoadContext.newBuilder().originUrl(iconPath).build());
                    if (null != resource) {
                        byte[] bytes = resource.getBytes();
                        tabImageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                } else {
                    // Any other icon path is handed to the image proxy as a URL.
                    IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
                    imageProxy.setImageUrl(tabImageView, iconPath, null);
                }
            }
        }
    }

    @Override
    public void show(Page page, @Nullable Animation animation) {
        super.show(page, animation);
        // Nothing happens if the bar is already visible, so an animation is never restarted on a
        // shown bar.
        if (mTabLayout.getVisibility() != View.VISIBLE) {
            if (null != animation) {
                // Visibility is set before the animation starts so the animated view can be seen.
                mTabLayout.setVisibility(View.VISIBLE);
                mTabLayout.clearAnimation();
                mTabLayout.startAnimation(animation);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hide(@Nullable Animation animation) {
        super.hide(animation);
        // Nothing happens if the bar is already gone.
        if (mTabLayout.getVisibility() != View.GONE) {
            if (null != animation) {
                mTabLayout.clearAnimation();
                // This replaces any listener already set on the caller's animation. The bar stays
                // visible while the animation runs and is set to GONE only when it ends.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTabLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mTabLayout.startAnimation(animation);
            } else {
                mTabLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTabBarBadge(int index, TabBarBadgeModel badgeModel) {
        Tab tab = mTabLayout.getTabAt(index);
        if (null != tab) {
            String badgeText = badgeModel.getBadgeText();
            // An empty badge text shows a dot. Numeric text sets a count, and "0" hides the
            // message view, which the dot and the count share.
            if (TextUtils.isEmpty(badgeText)) {
                showTabBarDot(index);
            } else {
                try {
                    // Text such as "5" shows 5 and "120" shows "99+". Text that is not a number
                    // throws, and the exception is logged, leaving the badge unchanged.
                    int count = Integer.parseInt(badgeText);
                    if (count == 0)
                        removeTabBarDot(index);
                    else
                        setMessageCount((TextView)tab.getCustomView().findViewById(R.id.triver_message_view), count);
                } catch (Exception e) {
                    RVLogger.e("TriverTabBar", "setTabBarBadge error", e);
                }
            }
        }
    }

    @Override
    public void removeTabBarBadge(int index) {
        Tab tab = mTabLayout.getTabAt(index);
        if (null != tab) {
            // A count of 0 hides the shared message view, which clears a dot as well as a number.
            setMessageCount((TextView)tab.getCustomView().findViewById(R.id.triver_message_view), 0);
        }
    }

    @Override
    public void setTabItem(int index, TabBarItemModel item) {
        super.setTabItem(index, item);
        Tab tab = mTabLayout.getTabAt(index);
        if (null != tab) {
            // Only non-empty fields from the update are copied onto the item the model holds at
            // this index; an update carrying only a name renames the tab and keeps its icons, URL
            // and tags.
            TabBarItemModel oldItem = getTabbarModel().getItems().get(index);
            if (!TextUtils.isEmpty(item.getName()))
                oldItem.setName(item.getName());
            if (!TextUtils.isEmpty(item.getIcon()))
                oldItem.setIcon(item.getIcon());
            if (!TextUtils.isEmpty(item.getActiveIcon()))
                oldItem.setActiveIcon(item.getActiveIcon());
            if (!TextUtils.isEmpty(item.getUrl()))
                oldItem.setUrl(item.getUrl());
            if (!TextUtils.isEmpty(item.getTag()))
                oldItem.setTag(item.getTag());
            if (!TextUtils.isEmpty(item.getLaunchParamsTag()))
                oldItem.setLaunchParamsTag(item.getLaunchParamsTag());
            // The view is redrawn from the merged item and the tag is replaced with it. The
            // selected look is kept only if this tab is the current one.
            updateTabItem(tab, oldItem, tab == mCurrentSelectedTab);
            tab.setTag(oldItem);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The selection is cleared along with the tabs so that a later onSwitchTab does not try to
        // restyle a tab that is no longer in the layout.
        mTabLayout.removeAllTabs();
        mCurrentSelectedTab = null;
    }

    @Override
    protected void onSwitchTab(int position, int openType) {
        super.onSwitchTab(position, openType);
        // A tab must exist at this position, because its tag is read without a null check.
        Tab tab = mTabLayout.getTabAt(position);
        TabBarItemModel itemModel = (TabBarItemModel)tab.getTag();
        if (null != itemModel) {
            // Re-selecting the current tab skips restyling. Otherwise the new tab is drawn as
            // selected and the previous one as normal.
            if (tab != mCurrentSelectedTab) {
                updateTabItem(tab, itemModel, true);
                if (null != mCurrentSelectedTab) {
                    updateTabItem(mCurrentSelectedTab, (TabBarItemModel) mCurrentSelectedTab.getTag(), false);
                }
            }
            // The selection moves only when the tab has an item model.
            mCurrentSelectedTab = tab;
        }
    }

    @Override
    public boolean switchTab(int position, int openType) {
        Tab tab = mTabLayout.getTabAt(position);
        boolean switchTabSuccess = false;
        if (null != tab) {
            TabBarItemModel itemModel = (TabBarItemModel) tab.getTag();
            if (null != itemModel) {
                // The extension gets a wrapper around the app and the tab URL rewritten by
                // getPageUrl.
                switchTabSuccess = ExtensionPoint.as(PushPagePoint.class).create()
                        .switchTab(new TriverAppWrapper(mApp), getPageUrl(mApp, itemModel.getUrl()));
            }
        }
        // When the extension reports success, the base switch is skipped and false is returned.
        // Only the fallback path returns the base class's result.
        if (!switchTabSuccess) {
            return super.switchTab(position, openType);
        }
        return false;
    }

    /**
     * Returns templateUrl unchanged unless the start params hold a non-empty ori_url. In that case
     * it returns ori_url with a "page" query parameter set to the fragment of templateUrl. For
     * example, ori_url "a?id=1" and template "index.html#pages/cart" give
     * "a?id=1&page=pages%2Fcart", because the builder encodes the value.
     */
    private String getPageUrl(App app, String templateUrl) {
        String url = templateUrl;
        if (app.getStartParams() != null) {
            String pageUrl;
            String oriUrl = app.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(oriUrl)) {
                Uri uri = android.net.Uri.parse(oriUrl);
                Uri fragmentUri = android.net.Uri.parse(templateUrl);
                String fragment = fragmentUri.getFragment();//fragment is the real pageUrl
                pageUrl = fragment;
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("page", pageUrl);
                url = builder.build().toString();
            }
        }
        return url;
    }

    public void showTabBarDot(int index) {
        Tab tab = mTabLayout.getTabAt(index);
        if (null != tab) {
            // The dot uses the same message view as the count, so showing it replaces a number
            // badge.
            setMessageDot((TextView)tab.getCustomView().findViewById(R.id.triver_message_view), true);
        }
    }

    public void removeTabBarDot(int index) {
        Tab tab = mTabLayout.getTabAt(index);
        if (null != tab) {
            setMessageDot((TextView)tab.getCustomView().findViewById(R.id.triver_message_view), false);
        }
    }

    @Override
    public void changeTabBarStyle(TabBarModel tabbarModel, @Nullable Integer tabIndex) {
        super.changeTabBarStyle(tabbarModel, tabIndex);
        // A null color is passed as 0x000000, which setTabBarStyle ORs into opaque black. Colors
        // come from the model passed in, not from getTabbarModel.
        setTabBarStyle(tabbarModel.getTextColor() == null ? 0x000000 : tabbarModel.getTextColor(),
            tabbarModel.getSelectedColor() == null ? 0x000000 : tabbarModel.getSelectedColor(),
                tabbarModel.getBackgroundColor());
    }

    private void setTabBarStyle(int textColor, int selectedColor, long backgroundColor) {
        // Background handling matches create: values up to 0xFFFFFF are made opaque, and any alpha
        // below 0xFF switches on the transparent tab bar mode.
        if (backgroundColor <= 0xFFFFFF) {
            backgroundColor = backgroundColor | 0xFF000000;
        }
        int color = (int) backgroundColor;
        if (Color.alpha(color) !=  0xFF) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor(color);
        int size = mTabLayout.getTabCount();
        // Only text colors are changed here; icons keep whichever of the normal or active image
        // they already show.
        for (int i = 0; i < size; i ++) {
            Tab tab = mTabLayout.getTabAt(i);
            if (null != tab) {
                if (tab == mCurrentSelectedTab) {
                    TextView textView = (TextView)tab.getCustomView().findViewById(R.id.triver_tab_name);
                    textView.setTextColor(0xFF000000 | selectedColor);
                } else {
                    TextView textView = (TextView)tab.getCustomView().findViewById(R.id.triver_tab_name);
                    textView.setTextColor(0xFF000000 | textColor);
                }
            }
        }
    }

    /**
     * A count of zero or less hides the view and clears its background; 1 to 99 shows the number;
     * anything larger shows "99+". A shown badge is 16dp tall and as wide as its text.
     */
    private void setMessageCount(TextView messageView, int count) {
        if (count <= 0) {
            messageView.setText("");
            messageView.setBackgroundResource(0);
            messageView.setVisibility(View.GONE);
        } else if (count <= 99) {
            messageView.setText("" + count);
            messageView.setBackgroundResource(R.drawable.triver_tabbar_message_more_bg);
            messageView.setVisibility(View.VISIBLE);
            int size = CommonUtils.dp2px(16);
            // The cast needs the message view's parent to supply margin layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            params.height = size;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(params);
        } else {
            messageView.setText("99+");
            messageView.setBackgroundResource(R.drawable.triver_tabbar_message_more_bg);
            messageView.setVisibility(View.VISIBLE);
            int size = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            params.height = size;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(params);
        }
    }

    /**
     * Showing the dot makes an empty 8dp by 8dp view with the dot background; hiding it clears the
     * background and sets the view to GONE.
     */
    private void setMessageDot(TextView dotView, boolean show) {
        if (show) {
            dotView.setText("");
            dotView.setBackgroundResource(R.drawable.triver_tabbar_message_dot_bg);
            dotView.setVisibility(View.VISIBLE);
            int size = CommonUtils.dp2px(8);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dotView.getLayoutParams();
            params.height = size;
            params.width = size;
            dotView.setLayoutParams(params);
        } else {
            dotView.setText("");
            dotView.setBackgroundResource(0);
            dotView.setVisibility(View.GONE);
        }
    }
}
