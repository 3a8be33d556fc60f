// Stand-in for the Triver kit's home-page name action of a private title bar: shows the app's name.
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;

public class PriHomeAction extends Action implements IAppNameAction {
    private TextView mTextView;
    private Page mPage;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            if (mPage != null && mPage.getApp() != null) {
                mTextView.setText(mPage.getApp().getAppName());
            }
        }
        return mTextView;
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        if (mTextView != null && page.getApp() != null) {
            mTextView.setText(page.getApp().getAppName());
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean reset) {
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        return mTextView == null ? 0 : mTextView.getCurrentTextColor();
    }
}
