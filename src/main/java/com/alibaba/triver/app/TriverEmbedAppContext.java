/*
 * Hosts an app inside a caller's FragmentActivity and places its page fragments in a container
 * view the caller names. View specs come from a provider built with a new TriverAppWrapper for the
 * app.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.triver.content.ViewSpecProviderImpl;

public abstract class TriverEmbedAppContext extends EmbedAppContext {
    private Activity mActivity;
    private App mApp;
    /**
     * The container view id handed to the fragment manager, so pages are added inside that view.
     */
    private int mContainerId;

    public TriverEmbedAppContext(App app, FragmentActivity activity, @IdRes int contentIdRes) {
        super(app, activity);
        mActivity = activity;
        mApp = app;
        mContainerId = contentIdRes;
    }

    @Override
    protected IFragmentManager createFragmentManager() {
        return new DefaultFragmentManager(getApp(), mContainerId, getActivity());
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        // A new provider and a new app wrapper are built on each call.
        return new ViewSpecProviderImpl(mActivity,
                new TriverAppWrapper(mApp));
    }
}
