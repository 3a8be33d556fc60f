/*
 * Adapts a kit title bar, obtained from the page-load proxy, to the engine's TitleBar interface,
 * and forwards most calls to it. attachPage binds the bar to a page, applies start-parameter
 * styling and, in "auto" transparent mode, runs autoTransparent, which installs a scroll callback
 * that feeds the scroll offset to calAlphaValue through shared fields. attachPage must run before
 * setTransparentTitle("auto") or any scroll handling, because those read mPage. setTitle can load
 * internal images through the resource-load extension, and onDestroy makes sure the wrapped bar is
 * destroyed on the main thread.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.utils.ResourceUtils;

public class TriverTitleBar implements TitleBar {

    private TriverAppWrapper mTriverAppWrapper;
    /**
     * Replaced in attachPage by whatever bar the proxy returns, so every later call goes to the
     * page-bound instance.
     */
    private ITitleBar mTitleBar;
    /**
     * Scroll distance from the "scrollDistance" start parameter at which the bar reaches its end
     * alpha.
     */
    private int mFinalMaxScrollHeight;
    /**
     * Divisor that maps scroll pixels to alpha; never zero, because autoTransparent substitutes 1
     * for 0.
     */
    private int mFinalScale = 1;
    private int switchThemePoint;
    /**
     * Scroll offset accumulated from onScroll callbacks, seeded with the render's scrollY in
     * autoTransparent.
     */
    private int mDelayDy;
    /**
     * Once a title has been set from JS with no image, later non-JS title calls with no image are
     * ignored.
     */
    private boolean setTitleFromJs = false;
    private App mApp;
    private Page mPage;

    public TriverTitleBar(Context context, App app) {
        mApp = app;
        mTriverAppWrapper = new TriverAppWrapper(app);
        this.mTitleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(context, mTriverAppWrapper);
    }

    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void attachPage(Page page) {
        mPage = page;
        // The proxy returns the bar to use from now on, so the field is overwritten before any
        // styling below.
        this.mTitleBar = RVProxy.get(IPageLoadProxy.class).attachPage(mTitleBar, new TriverPageWrapper(page, mTriverAppWrapper));
        if (page.getPageContext() != null) {
            page.getPageContext().applyTransparentTitle(mTitleBar.isTranslucent());
        }
        Bundle params = page.getStartParams();
        // The transparent mode comes from the bar itself when it implements ITransparentTitleView,
        // otherwise from the "transparentTitle" start parameter.
        if (mTitleBar instanceof ITransparentTitleView) {
            if ("auto".equals(((ITransparentTitleView) mTitleBar).getTransparentTitle())) {
                autoTransparent(params);
            }
        } else {
            String tranparentTitle = BundleUtils.getString(params, "transparentTitle");
            if ("auto".equals(tranparentTitle)) {
                autoTransparent(params);
            }
        }
        // Pages whose original URI starts with the auth URL always get a white background and the
        // dark style.
        if (mPage != null && mPage.getOriginalURI() != null && mPage.getOriginalURI().startsWith(TRiverUtils.getAuthUrl())) {
            mTitleBar.setTitleBarBgColor("#ffffff");
            mTitleBar.setStyle("dark");
        }
        changeTitlePenetrate(params);
    }

    private void changeTitlePenetrate(Bundle params) {
        // Defaults to "NO"; unless the value is "YES" in any case, the content view is made
        // clickable, and a clickable view consumes touches on the bar.
        String titlePenetrate = BundleUtils.getString(params, "titlePenetrate", "NO");
        if (!"YES".equalsIgnoreCase(titlePenetrate)) {
            mTitleBar.getContentView().setClickable(true);
        }
    }

    @Override
    public View getContent() {
        return mTitleBar.getContentView();
    }

    @Override
    public void setTitle(String title, String subTitle, String img, String iconfontUrl, boolean setTitleFromJs) {
        if (!TextUtils.isEmpty(img)) {
            String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
            // Internal images are prefixed with onlineHost when needed, loaded as bytes through
            // ResourceLoadPoint and decoded; if the load returns null, the title is left
            // unchanged.
            if (ResourceUtils.ResourceType.INTERNAL == ResourceUtils.getResourceType(img, onlineHost)) {
                if (!img.startsWith(onlineHost)) {
                    img = FileUtils.combinePath(onlineHost, img);
                }
                ResourceLoadPoint resourceLoad = ExtensionPoint.as(ResourceLoadPoint.class).node(mApp).create();
                Resource resource = resourceLoad.load(ResourceLoadContext.newBuilder()
                        .originUrl(img).build());
                if (resource != null) {
                    byte[] imgByte = resource.getBytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    mTitleBar.setTitle(title, subTitle, drawable, iconfontUrl);
                }
            } else {
                // Neither image branch reads or updates the setTitleFromJs flag.
                mTitleBar.setTitle(title, subTitle, img, iconfontUrl);
            }
        } else if (!this.setTitleFromJs || setTitleFromJs) {
            this.setTitleFromJs = setTitleFromJs;
            mTitleBar.setTitle(title, subTitle, img, iconfontUrl);
        }
    }

    @Override
    public void setTitleColor(int color, boolean disableAnim, boolean reset) {
        // OR with 0xff000000 forces full opacity, and the int is passed as a decimal string, so
        // 0x00ff00 becomes "-16711936".
        mTitleBar.setTitleBarBgColor("" + (color | 0xff000000));
        if (disableAnim) {
            mTitleBar.resetBackground();
        }
        if (reset) {
            mTitleBar.reset();
        }
    }

    @Override
    public int getTitleColor() {
        // Stays 0 when the wrapped bar's getTitleColor throws; the exception is only logged.
        int titleBarColor = 0;
        try {
            titleBarColor = (int) mTitleBar.getTitleColor();
        } catch (Exception e) {
            Log.e("TriverTitleBar", "parse title color error", e);
        }
        return titleBarColor;
    }

    @Override
    public String getTransparentTitle() {
        return null;
    }

    @Override
    public void setTransparentTitle(String mode) {
        // Unrecognised modes leave the bar unchanged; "auto" also needs mPage from attachPage.
        if ("always".equals(mode)) {
            mTitleBar.setTranslucent(true);
        } else if ("auto".equals(mode)) {
            mTitleBar.setTranslucent(true);
            autoTransparent(mPage.getStartParams());
        } else if ("none".equals(mode)) {
            mTitleBar.setTranslucent(false);
        }
    }

    private void autoTransparent(Bundle params) {
        mFinalMaxScrollHeight = BundleUtils.getInt(params, "scrollDistance", 255);
        // Integer division: with the default 255 the scale is 1; with 100 it is 0 and becomes 1;
        // with 510 it is 2, so 100 px of scroll gives alpha 50.
        int scale = mFinalMaxScrollHeight / 255;
        mFinalScale = scale == 0 ? 1:scale;
        switchThemePoint = mFinalMaxScrollHeight * 3 /4;
        RVLogger.d("TriverTitleBar", "transparentTitleBar finalMaxScrollHeight is " + mFinalMaxScrollHeight + ", switchThemePoint is " + switchThemePoint);
        // The initial alpha uses the render's current scrollY directly, not the accumulated value.
        mTitleBar.setAlpha(calAlphaValue(mFinalMaxScrollHeight, mFinalScale, false));
        mDelayDy = mPage.getRender().getScrollY();
        mPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // Each callback adds its t argument to the seeded offset, and the alpha is
                // recomputed from that running total.
                mDelayDy += t;
                mTitleBar.setAlpha(calAlphaValue(mFinalMaxScrollHeight, mFinalScale, true));
            }
        });
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public Bitmap getImgTitle() {
        return null;
    }

    @Override
    public void showTitleLoading(boolean show) {
        // Does nothing when the bar has no loading action.
        ILoadingAction LoadingAction = mTitleBar.getAction(ILoadingAction.class);
        if (LoadingAction != null) {
            if (show) {
                LoadingAction.showLoading();
            } else {
                LoadingAction.hideLoading();
            }
        }
    }

    @Override
    public void showBackButton(boolean show) {
        if (show) {
            mTitleBar.showBackButton();
        } else {
            mTitleBar.hideBackButton();
        }
    }

    @Override
    public void showOptionMenu(boolean show) {

    }

    @Override
    public void setDivider(View divider) {

    }

    @Override
    public View getDivider() {
        return mTitleBar.getDivider();
    }

    @Override
    public void onDestroy() {
        // On the main thread the bar is destroyed at once; otherwise the call is posted to the UI
        // executor.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mTitleBar.onDestroy();
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    mTitleBar.onDestroy();
                }
            });
        }
    }

    // Alpha for the title bar: fully opaque past the scroll distance, otherwise scaled scroll offset
    private int calAlphaValue(int finalMaxScrollHeight, int scale, boolean isDelay) {
        int scrollY = isDelay ? mDelayDy:mPage.getRender().getScrollY();
        // With distance 255: scrollY 300 gives 255, -300 gives 0, and -100 gives 100 from the
        // absolute value.
        if (Math.abs(scrollY) >= finalMaxScrollHeight) {
            return scrollY <= 0 ? 0: 255;
        }
        return Math.abs(scrollY / scale);
    }

}
