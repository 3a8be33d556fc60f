/*
 * Provides the "more" icon button of a title bar on top of PriCloseMoreAction, reusing its page,
 * title bar, menu builder and menu popup. getView records the context, builds the icon once, adds
 * a feedback entry to the menu and registers this action as the menu's selection listener. A tap
 * records a "More" view hit and opens the menu. setStyle switches the icon between white and dark
 * grey.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class PubMoreAction extends PriCloseMoreAction {
    private TIconFontTextView mTextView;
    public PubMoreAction(ITitleView parent) {
        super(parent);
    }

    @Override
    public View getView(Context context) {
        // Stored on every call, even when the view already exists, so showMenu checks the latest
        // context.
        mContext = context;
        if (mTextView == null) {
            mTextView = new TIconFontTextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 45), CommonUtils.dip2px(context, 48));
            mTextView.setLayoutParams(lp);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setContentDescription("更多");
            mTextView.setTextColor(CommonUtils.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // The icon is an icon-font glyph taken from a string resource and drawn by
            // TIconFontTextView.
            mTextView.setText(R.string.triver_more);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an attached page and title bar, a tap does nothing: it neither logs
                    // a hit nor opens the menu.
                    if (mPage == null || mTitleBar == null) {
                        return;
                    }
                    // The page type sent with the hit is computed from the page and the title
                    // bar's home action.
                    CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, (IHomeAction) mTitleBar.getAction(IHomeAction.class))));
                    showMenu();
                }
            });
            // This sits inside the null check, so the feedback item is added once per view rather
            // than on every getView call.
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, IMenuAction.MENU_TYPE.COMPLAINTS);
            builder.setOnMenuSelectListener(this);
        }
        return mTextView;
    }

    @Override
    public void showMenu() {
        // 普通PushWindow要求Context必须是Activity
        if (mContext instanceof Activity) {
            // The menu is anchored to the icon with top gravity and no offset.
            getMiniAppMenu().showAtLocation(mTextView, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void setStyle(String color) {
        // Requires getView first, because mTextView is not checked. Only "light" gives white; any
        // other value gives dark grey.
        if ("light".equals(color)) {
            mTextView.setTextColor(Color.WHITE);
        } else {
            int commonTextColor = Color.parseColor("#333333");
            mTextView.setTextColor(commonTextColor);
        }
    }
}
