/*
 * Fragment base class that forwards each lifecycle callback to an abstract page hook and, for
 * resume, pause, hide and visible-hint changes, to a FragmentVisibilityManager that tracks whether
 * the page is actually shown. onActivityCreated runs a fixed setup sequence: beforeInitView, then
 * getIntent with the arguments bundle, then initView, then setViewStatus. Hidden-changed and
 * user-visible-hint events are passed to the manager only after it reports itself resumed.
 */
package com.lanvevio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.log.Logger;

public abstract class AbstractBaseFragment extends FragmentCompact implements PageVisibilityHost{
    /**
     * Taken from the runtime class, so the onPageVisible and onPageHidden log lines name the
     * concrete subclass rather than this base class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected View mView;
    protected Context mContext;
    /**
     * 处理fragment不同状态
     */
    private FragmentVisibilityManager manager = new FragmentVisibilityManager(this);

    @Override
    public void onStart() {
        super.onStart();
        onPageStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subclass hook runs before the manager is told about the resume, so onPageResume sees
        // the page as not yet visible to the manager.
        onPageResume();
        if (null != manager){
            manager.dispatchResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the subclass hook runs first, then the manager receives the pause.
        onPagePause();
        if (null != manager){
            manager.dispatchPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onPageDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before the manager reports resumed, hide and show changes are dropped rather than
        // queued, so toggling hidden ahead of the first resume reaches no listener.
        if (null != manager && manager.getResumed()){
            manager.dispatchHiddenChanged(hidden, this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same gating as onHiddenChanged: a visible-hint change arriving before the manager is
        // resumed is not forwarded.
        if (null != manager && manager.getResumed()){
            manager.dispatchUserVisibleHint(this, isVisibleToUser);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until the fragment is attached, so subclasses must not read it in
        // field initialisers or constructors.
        mContext = context;
    }

    /**
     * 相关声明周期处理接口
     */
    protected abstract void onPageStart();
    protected abstract void onPageDestroy();
    protected abstract void onPagePause();
    protected abstract void onPageResume();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        beforeInitView();
        try{
            // Any exception from getIntent, including one caused by a null arguments bundle, is
            // swallowed so that initView and setViewStatus still run; fields set before the throw
            // keep their values.
            getIntent(getArguments());
        }catch (Exception e){
            // failures while reading the arguments are ignored
        }

        initView();
        setViewStatus();
    }

    protected  abstract void beforeInitView();

    protected abstract void getIntent(Bundle intent);

    protected abstract void initView();

    protected abstract void setViewStatus();

    @Override
    public void onPageVisible() {
        Logger.getInstance().debug("FragmentVisible:", TAG + ": onPageVisible");
    }

    @Override
    public void onPageHidden() {
        Logger.getInstance().debug("FragmentVisible:", TAG + ": onPageHidden");
    }

    @Override
    public FragmentVisibilityManager getLifeCycleManager() {
        return manager;
    }

    public abstract String getFragmentTag();

    public abstract void refreshFragment();
}
