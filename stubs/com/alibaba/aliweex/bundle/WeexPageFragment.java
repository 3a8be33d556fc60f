// Stand-in for AliWeex's WeexPageFragment: the fragment that hosts a Weex page. The stand-in renders
// nothing; it makes the page instance, shows an empty container and tells the render listener.
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_TAG = "weex_page";
    public static final String FRAGMENT_ARG_TEMPLATE = "arg_template";
    public static final String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public static final String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static final String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
    public static final String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public static final String FRAGMENT_ARG_FROM_ACTIVITY = "arg_from_activity";

    private WXRenderListenerAdapter renderListener;
    private WXSDKInstance instance;
    private String bundleUrl;
    private String renderUrl;

    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz, String bundleUrl, String renderUrl, int containerViewId) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            Bundle args = new Bundle();
            args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
            args.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
            fragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        this.renderListener = listener;
    }

    public WXSDKInstance getWXSDKInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            bundleUrl = args.getString(FRAGMENT_ARG_BUNDLE_URL);
            renderUrl = args.getString(FRAGMENT_ARG_RENDER_URL);
        }
        FrameLayout view = new FrameLayout(inflater.getContext());
        render(view);
        return view;
    }

    private void render(View view) {
        instance = new AliWXSDKInstance(getActivity(), bundleUrl);
        // Both listener calls happen at once in this stub, with no page rendered. When called from
        // onCreateView, the new layout has no size yet, so onRenderSuccess gets 0 and 0. AliWeex
        // calls it only after the page has rendered.
        if (renderListener != null) {
            renderListener.onViewCreated(instance, view);
            renderListener.onRenderSuccess(instance, view.getWidth(), view.getHeight());
        }
    }

    public void replace(String bundleUrl, String renderUrl) {
        this.bundleUrl = bundleUrl;
        this.renderUrl = renderUrl;
        reload();
    }

    public void reload() {
        destroyWeex();
        if (getView() != null) {
            render(getView());
        }
    }

    public void destroyWeex() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    @Override
    public void onDestroy() {
        destroyWeex();
        super.onDestroy();
    }

    public static class WXRenderListenerAdapter implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }

        public void onException(WXSDKInstance instance, boolean isDegrade, String errCode, String msg) {
        }
    }
}
