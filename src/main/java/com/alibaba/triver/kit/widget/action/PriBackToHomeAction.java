/*
 * Shows a back-to-home control inflated from a layout, with a text label and a clickable back view
 * inside. A tap on the back view records a "Backhome" hit for the attached page and then asks that
 * page's app to pop to its home page. The page comes from attatchPage and is read at click time,
 * so attaching before or after getView both work. setStyle, hide and show act only after getView
 * has inflated the view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;

public class PriBackToHomeAction extends PriAction implements IHideableAction {

    private View mView;
    private TextView mTextView;
    private View mBackView;
    private Page mPage;
    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_back_to_home, null);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            mBackView = mView.findViewById(R.id.triver_back_view);
            // commitViewHit is called even when mPage is null; only the popToHome call is guarded.
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.commitViewHit(mPage, "Backhome",
                        new Pair<String, String>("miniapp_object_type", "subpage"));
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mTextView = (TextView) mView.findViewById(R.id.triver_text);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page){
        super.attatchPage(page);
        this.mPage = page;
    }

    @Override
    public void setStyle(String style){
        // The parent styling runs first. Then the text turns black for a dark style and white
        // otherwise, and the back view gets the matching border drawable.
        super.setStyle(style);
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(
                    isDark(style) ?
                            R.drawable.triver_round_horizon_border_more_dark :
                            R.drawable.triver_round_horizon_border_more
            );
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
