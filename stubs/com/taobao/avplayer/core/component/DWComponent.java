// Stand-in for the DW video player SDK's DWComponent: one interactive component shown over the video in one
// screen type; subclasses make its renderer (init), its container view (initView) and render it.
package com.taobao.avplayer.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;

public abstract class DWComponent {
    protected DWContext mDWContext;
    protected Context mContext;
    protected DWInteractiveObject mDWInteractiveObject;
    protected DWVideoScreenType mScreenType;
    protected IDWComponentInstance mDWComponentInstance;
    protected ViewGroup mComView;
    protected String mJsUrl;
    protected boolean isUrlMode;
    protected boolean mRenderFinished;

    public DWComponent(DWContext context, DWInteractiveObject interactiveObject, DWVideoScreenType targetType) {
        mDWContext = context;
        mContext = context.getActivity();
        mDWInteractiveObject = interactiveObject;
        mScreenType = targetType;
        isUrlMode = interactiveObject.isUrlMode();
        if (isUrlMode) {
            mJsUrl = interactiveObject.getJsTemplate();
        }
        init();
        initView();
        prefetchWeexTemplateUrl(mJsUrl);
        context.getDWComponentManager().addComponent(this);
    }

    protected void init() {
    }

    protected abstract void initView();

    protected void prefetchWeexTemplateUrl(String fullPageUrl) {
    }

    public abstract void renderView();

    public abstract void refreshComponent(String jsData);

    public abstract void updateFrame();

    public View getView() {
        return mComView;
    }

    public String getSource() {
        return mDWInteractiveObject.getSource();
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public IDWComponentInstance getDWComponentInstance() {
        return mDWComponentInstance;
    }

    public void show(boolean anim, DWVideoScreenType type) {
        if (mComView != null && type == mScreenType) {
            mComView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(boolean anim) {
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }
    }

    public boolean isHandleForceShowOrHideForView() {
        return false;
    }

    public void destroy() {
        mRenderFinished = false;
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();
}
