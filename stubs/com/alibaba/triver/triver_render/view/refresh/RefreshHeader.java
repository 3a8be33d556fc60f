// Stand-in for the Triver render's refresh header: the view above a page that follows its pull-down
// (its refresh state, and a light or dark style for the page's background).
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class RefreshHeader extends FrameLayout {
    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }

    public enum RefreshHeaderStyle {
        NORMAL,
        DARK
    }

    private RefreshState mState = RefreshState.NONE;
    private RefreshHeaderStyle mStyle = RefreshHeaderStyle.NORMAL;

    public RefreshHeader(Context context) {
        super(context);
    }

    public RefreshState getCurrentState() {
        return mState;
    }

    public RefreshHeaderStyle getStyle() {
        return mStyle;
    }

    /** Moves to the state; the header shows it. */
    public void changeToState(RefreshState state) {
        if (state != mState) {
            mState = state;
            onStateChanged(state);
        }
    }

    public void switchStyle(RefreshHeaderStyle style) {
        mStyle = style;
        onStyleChanged(style);
    }

    protected abstract void onStateChanged(RefreshState state);

    protected void onStyleChanged(RefreshHeaderStyle style) {
    }
}
