// Stand-in for the Triver kit's text button on the right of a private title bar.
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.Action;

public class PriRightTextAction extends Action {
    private TextView mTextView;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
        }
        return mTextView;
    }

    public void setButton(int textRes, View.OnClickListener listener) {
        if (mTextView != null) {
            mTextView.setText(textRes);
            mTextView.setOnClickListener(listener);
        }
    }

    public TextView getTextView() {
        return mTextView;
    }
}
