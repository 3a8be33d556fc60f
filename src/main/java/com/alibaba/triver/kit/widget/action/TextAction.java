/*
 * Inflates a menu layout holding one text button and lets callers set the button's label and click
 * listener and restyle it for dark or light title bars. Both setButton and setStyle do nothing
 * until getView has built the view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.widget.Action;

public class TextAction extends Action {
    private View mView;
    /**
     * Protected, so subclasses can work on the button directly.
     */
    protected TextView mTextView;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_menu_layout, null);
            mTextView = mView.findViewById(R.id.menu_button);
        }
        return mView;
    }
    public void setButton(int resId, View.OnClickListener listener){
        if (mTextView != null) {
            // Makes the button visible on every call, whatever its default in the layout.
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(resId);
            mTextView.setOnClickListener(listener);
        }
    }

    @Override
    public void setStyle(String color) {
        super.setStyle(color);
        if (mTextView != null) {
            // A dark style gives black text on the dark round border; any other style gives white
            // text on the plain border.
            mTextView.setTextColor(isDark(color) ? Color.BLACK : Color.WHITE);
            mTextView.setBackgroundResource(isDark(color) ? R.drawable.triver_round_border_dark : R.drawable.triver_round_border);
        }
    }
}
