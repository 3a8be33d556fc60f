/*
 * Provides a back-to-home button for a tools bar. When tapped, it records a "Backhome" view hit
 * and sends the attached page's app to its home page. The page comes from attatchPage, and the
 * views come from a layout inflated once in getView. setStyle, hide and show only affect views
 * that have already been built.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;

public class ToolsBackToHomeAction extends PriAction implements IHideableAction {
    private View mView;
    private View mBackView;
    private ImageView mIcon;
    private Page mPage;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_tool_back_to_home, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(lp);
            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is always tagged "subpage" and is committed before the page check,
                    // so it runs even when no page is attached.
                    CommonUtils.commitViewHit(mPage,"Backhome", new Pair<String, String>("miniapp_object_type", "subpage"));
                    if (mPage != null) {
                        // Only the switch to the home page is guarded by the page null check.
                        mPage.getApp().popToHome();
                    }
                }
            });
            mIcon = mView.findViewById(R.id.back_icon);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        // The superclass receives the page as well, before it is kept here for the click handler.
        super.attatchPage(page);
        mPage = page;
    }

    @Override
    public void setStyle(String color) {
        super.setStyle(color);
        if (mIcon != null) {
            // A dark style picks the dark icon and the dark round border; any other style picks
            // the light icon and the plain border.
            mIcon.setImageResource(isDark(color) ? R.drawable.triver_tools_back_to_home_dark : R.drawable.triver_tools_back_to_home_light);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(isDark(color) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back);
        }
    }

    @Override
    public void hide() {
        // Hides the whole inflated layout, not just the back button.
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
