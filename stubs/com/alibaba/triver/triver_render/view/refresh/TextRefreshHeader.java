// Stand-in base of the Triver render's refresh headers that show their state as a line of text.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class TextRefreshHeader extends RefreshHeader {
    private final TextView mText;

    TextRefreshHeader(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(0, padding, 0, padding);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        onStyleChanged(RefreshHeaderStyle.NORMAL);
        onStateChanged(RefreshState.NONE);
    }

    public TextView getTextView() {
        return mText;
    }

    @Override
    protected void onStateChanged(RefreshState state) {
        switch (state) {
            case PULL_TO_REFRESH:
                mText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                mText.setText("松开刷新");
                break;
            case REFRESHING:
                mText.setText("正在刷新");
                break;
            default:
                mText.setText("");
                break;
        }
    }

    @Override
    protected void onStyleChanged(RefreshHeaderStyle style) {
        mText.setTextColor(style == RefreshHeaderStyle.DARK ? Color.DKGRAY : Color.WHITE);
    }
}
