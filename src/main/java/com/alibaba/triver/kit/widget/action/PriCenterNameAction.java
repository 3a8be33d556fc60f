/*
 * Displays the app name as a one-line title that is cut off with an ellipsis at the end.
 * attatchPage keeps the page's app behind a weak reference, and a tap on the title sends a
 * "titleClick" global event to that app if it is still reachable. setName and setStyle change the
 * text and its color only once getView has built the view. The text starts white and switches to
 * black for a dark style.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;

import java.lang.ref.WeakReference;

public class PriCenterNameAction extends Action implements IAppNameAction {

    private TextView mTextView;
    /**
     * The reference is weak, so this action does not keep the app alive; once the app is
     * collected, taps on the title are ignored.
     */
    private WeakReference<TinyApp> mAppRef;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(params);
            mTextView.setPadding(CommonUtils.dip2px(context, 9),0, 0, 0);
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setMaxEms(24);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTextView;
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void attatchPage(Page page){
        super.attatchPage(page);
        // A null page, or a page without an app, leaves any earlier reference in place.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<TinyApp>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style){
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
    }

    @Override
    public void resetWith(boolean resetAll) {
    }

    @Override
    public long getTitleColor() {
        // The color is read straight from the view, so getView must have run first; the int color
        // value widens to long.
        return mTextView.getCurrentTextColor();
    }
}
