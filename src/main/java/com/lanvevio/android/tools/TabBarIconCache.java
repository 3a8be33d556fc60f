/*
 * Keeps downloaded tab bar icons in static state so tabs can be drawn with remote normal and
 * selected images. A TabBarIconListBean, set directly or parsed from a JSON file, starts
 * background loads of every icon URL. Each finished load adds a BitmapDrawable to drawableCache,
 * keyed by its URL. initTabBarIcons reports readiness, and applyTabBarIcon later builds a state
 * drawable for a tab from the two cached images. All fields are static and shared by every caller.
 */
package com.lanvevio.android.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.PathConstant;
import com.lanvevio.android.entity.TabBarIconBean;
import com.lanvevio.android.entity.TabBarIconListBean;
import com.lanvevio.android.util.ImageUtils;
import com.lanvevio.android.util.StringUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 处理tab标签缓存
 */
public class TabBarIconCache {
    private static HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    private static HashMap<Integer, TabBarIconBean> tabBarIconMap = new HashMap<Integer, TabBarIconBean>();
    private static TabBarIconListBean tabBarIconList = null;
    /**
     * Counts loads completed since the last setTabBarIconList reset; the readiness check uses the
     * cache size instead.
     */
    private static AtomicInteger loadedCount = new AtomicInteger(0);

    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private static ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Keys are the URI as passed to loadImage, which is how applyTabBarIcon looks them up.
            // Failures and cancels add nothing, so a failed icon stays absent.
            drawableCache.put(imageUri, new BitmapDrawable(loadedImage));
            loadedCount.incrementAndGet();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    public static HashMap<String, Drawable> getDrawableCache() {
        return drawableCache;
    }

    public static TabBarIconListBean getTabBarIconList() {
        return tabBarIconList;
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable focus) {
        StateListDrawable res = null;

        // Returns null unless both images exist. The state with no requirements goes last because
        // a StateListDrawable uses the first matching entry. Focused or selected tabs therefore
        // get the focus image, and all others get the normal one.
        if (normal != null && focus != null) {
            res = new StateListDrawable();
            res.addState(new int[]{android.R.attr.state_focused}, focus);
            res.addState(new int[]{android.R.attr.state_selected}, focus);
            res.addState(new int[]{}, normal);
        }

        return res;
    }

    /**
     * 预加载图标资源
     *
     * @param url
     */
    public static void preloadImage(String url) {
        ImageLoader.getInstance().loadImage(url,
                displayOptions, loadingListener);
    }

    /***
     * 设置标签List
     * @param aTabBarIconList
     */
    public static void setTabBarIconList(TabBarIconListBean aTabBarIconList) {
        if (aTabBarIconList != null) {
            List<TabBarIconBean> lists = aTabBarIconList.getLists();
            tabBarIconList = aTabBarIconList;
            if (lists != null) {
                // A new list drops all cached drawables and resets the count before queueing fresh
                // loads of both URLs of every item. tabBarIconMap is keyed by each item's index.
                drawableCache.clear();
                loadedCount.set(0);
                for (TabBarIconBean item : lists) {
                    preloadImage(item.getNormalUrl());
                    preloadImage(item.getSelectUrl());
                    tabBarIconMap.put(item.getIndex(), item);
                }
            }
        }
    }

    /***
     * @param tabView 标签
     * @param tabBarIconBean 标签icon实体类
     * @param tabWidth 标签宽度
     * @param tabHeight 标签高度
     */
    public static void applyTabBarIcon(ImageView tabView, TabBarIconBean tabBarIconBean, int tabWidth, int tabHeight) {
        // Does nothing until both icons for this tab are cached, since createStateDrawable returns
        // null otherwise. The drawable is also stored as the view's tag, and the view's height is
        // set to tabHeight; the layout params must be RelativeLayout ones.
        StateListDrawable stateDrawable = createStateDrawable(scaleDrawable(drawableCache.get(tabBarIconBean.getNormalUrl()), tabWidth, tabHeight),
                scaleDrawable(drawableCache.get(tabBarIconBean.getSelectUrl()), tabWidth, tabHeight));
        if (stateDrawable != null) {
            stateDrawable.setBounds(0, 0, tabWidth, tabHeight);
            tabView.setImageDrawable(stateDrawable);
            tabView.setTag(stateDrawable);
            RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
            tabParams.height = tabHeight;
            tabView.setLayoutParams(tabParams);
        }
    }

    private static Drawable scaleDrawable(Drawable drawable, int width, int height) {
        // Only bitmap drawables are cropped to the tab size; other types, and null, are returned
        // unchanged.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ImageUtils.cropBitmapAligned(((BitmapDrawable) drawable).getBitmap(), width, height, false, true);
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    public static TabBarIconListBean parseTabBarIconList(String tabBarIconInfoPath) {
        TabBarIconListBean Bean = null;
        try {
            String jsonStr = StringUtils2.readFileToString(tabBarIconInfoPath);
            // Returns null when the file is empty or when reading or parsing throws.
            if (!StringUtils2.isEmpty(jsonStr)) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                Bean = TabBarIconListBean.getTabBarIconListBeanFromJsonObj(jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bean;
    }

    public static boolean initTabBarIcons() {
        TabBarIconListBean iconListBean = TabBarIconCache.getTabBarIconList();
        if (iconListBean == null) {
            iconListBean = TabBarIconCache.parseTabBarIconList(PathConstant.getTabBarIconInfoPath(AppDelegate.app));
        }

        if (iconListBean != null) {
            // Ready means ten or more cached drawables. Below that, the list is set again, which
            // clears the cache and restarts every load, and false is returned. A later call can
            // then find the loads finished.
            if (TabBarIconCache.getDrawableCache().size() < 10) {
                TabBarIconCache.setTabBarIconList(iconListBean);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }


}
