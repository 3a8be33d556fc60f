/*
 * Builds the app context for a Triver mini program, supplying its splash view, view spec provider,
 * page and tab containers and fragment manager. A class-keyed data map carries extras, seeded at
 * construction with a RetryCache. Pushes of pages other than the start page go through the
 * PushPagePoint extension, which can cancel them. With the super splash, start schedules a 3000 ms
 * splash exit that onDestroy cancels, and keep-alive activities that root their task move the
 * whole task to the background.
 */
package com.alibaba.triver.app;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.R;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;

import java.util.HashMap;
import java.util.Map;

public class TriverAppContext extends BaseAppContext {

    private static final String TAG = "AriverInt:AppContext";

    protected SplashView mSplashView;

    protected ViewSpecProvider mViewSpecProvider;

    protected ViewGroup mPageContainer;

    protected ViewGroup mTabContainer;

    private Map<Class, Object> mData = new HashMap<Class, Object>();

    private App mApp;

    /**
     * Created only on the first start that uses the super splash, so the timer is scheduled once.
     */
    private Handler mHandler;

    private Runnable mAutoExitSplashRunnable = new Runnable() {
        @Override
        public void run() {
            // Looks the splash view up through the app instead of using mSplashView, and does
            // nothing when the app, its context or the view is absent.
            if (getApp() != null) {
                SplashView splashView = null;
                if (getApp().getAppContext() != null) {
                    splashView = getApp().getAppContext().getSplashView();
                }
                if (splashView != null) splashView.exit(null);
            }
        }
    };

    public TriverAppContext(App app, SplashView splashView,
                            ViewGroup pageContainer, ViewGroup tabContainer, FragmentActivity activity) {
        super(app, activity);
        this.mSplashView = splashView;
        this.mApp = app;
        mViewSpecProvider = new ViewSpecProviderImpl(activity, new TriverAppWrapper(app));
        mPageContainer = pageContainer;
        mTabContainer = tabContainer;

        RetryCache retryCache = new RetryCache();
        // The app must be non-null here; retry time defaults to 0 when there are no start params
        // or no triverErrorRetryTime key.
        int appRetryTime = mApp.getStartParams() != null ? mApp.getStartParams().getInt("triverErrorRetryTime", 0) : 0;

        retryCache.retryTime = appRetryTime;
        addData(RetryCache.class, retryCache);
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return mViewSpecProvider;
    }

    @Override
    public SplashView getSplashView() {
        return mSplashView;
    }

    @Override
    protected ViewGroup getTabBarContainer() {
        return mTabContainer;
    }

    @Override
    protected IFragmentManager createFragmentManager(){
        return new DefaultFragmentManager(getApp(), R.id.trv_fragment_container, getActivity());
    }

    public void applyTabBarTransparent(boolean transparent) {
        // The container's layout params must be RelativeLayout.LayoutParams. The new params copy
        // only width and height, then either align the page to the parent bottom so it extends
        // under the tab bar, or place it above the tab container.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mPageContainer.getLayoutParams();
        RelativeLayout.LayoutParams newParam;
        if (transparent) {
            newParam = new RelativeLayout.LayoutParams(param.width, param.height);
            newParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            newParam = new RelativeLayout.LayoutParams(param.width, param.height);
            newParam.addRule(RelativeLayout.ABOVE, mTabContainer.getId());
        }
        mPageContainer.setLayoutParams(newParam);
    }

    public <T> void addData(Class<T> key, T data) {
        mData.put(key, data);
    }

    /**
     * The cast is unchecked, so the stored value is returned as whatever was put under that key;
     * an absent key gives null.
     */
    public <T> T getData(Class<T> key) {
        try {
            Object data = mData.get(key);
            if (data != null) {
                return (T) data;
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:TriverActivity", "getData error", e);
        }
        return null;
    }

    @Override
    public boolean moveToBackground() {
        boolean moved = false;
        // keep-alive 场景下, 作为任务根的 TriverSubActivityX 整体移到后台
        if (CommonUtils.enableKeepAlive(getApp())
                && getActivity() != null
                && getActivity() instanceof TriverSubActivity.TriverSubActivityX
                && getActivity().isTaskRoot()) {

            // moveTaskToBack(false) acts only when this activity is the task root, which the
            // preceding check ensures.
            moved = getActivity().moveTaskToBack(false);
        } else {
            moved = super.moveToBackground();
        }
        return moved;
    }

    @Override
    public boolean pushPage(Page page) {
        boolean normalPush = false;
        TriverPageWrapper pageWrapper = new TriverPageWrapper(page, new TriverAppWrapper(page.getApp()));
        // The start page always takes the normal push; only later pages consult the extension
        // point.
        if (!pageWrapper.isStartPage()) {
            PushPagePoint pushPagePoint = ExtensionPoint.as(PushPagePoint.class).create();
            boolean prevent = pushPagePoint.pushPage(page, PageUtils.getPageUrl(page));
            if (!prevent) {
                normalPush = super.pushPage(page);
            } else {
                // When the extension cancels the push, the page is detached and destroyed and the
                // current active page is shown again, so false is returned.
                mApp.removeChild(page);
                page.destroy();
                Page activePage = mApp.getActivePage();
                if (activePage != null) {
                    activePage.show(null);
                }
                normalPush = false;
            }

        } else {
            normalPush = super.pushPage(page);
        }
        return normalPush;
    }

    @Override
    public void start(Page page) {
        super.start(page);
        if (SplashUtils.useSuperSplash(getApp().getStartParams())){
            if (mHandler == null){
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(mAutoExitSplashRunnable, 3000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Removes a still-pending splash exit so it cannot run after destruction.
            mHandler.removeCallbacks(mAutoExitSplashRunnable);
        }
    }
}
