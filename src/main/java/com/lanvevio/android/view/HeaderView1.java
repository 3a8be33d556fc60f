/*
 * Builds a second title-bar variant: a back button on the left, a title plus current and market
 * price texts in the middle, and an image action button on the right. The constructor inflates
 * header_view1, caches the child views and attaches the tree. The back button routes its click to
 * this view's onClick, which calls onBackPressed when the host is an Activity. Callers set the
 * middle texts, the action icon and its listener, and the middle text colour, and fade the bar as
 * content scrolls.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class HeaderView1 extends LinearLayout implements View.OnClickListener {

    // 根View
    private ViewGroup rootView;
    // 内容布局
    private RelativeLayout contentLayout;
    /**
     * Header左布局
     */
    private LinearLayout leftLayout;

    /**
     * header右布局
     */
    private RelativeLayout rightLayout;
    /**
     * header右actionImageButton
     */
    private ImageButton rightActionButton;
    /**
     * header右actionText
     */
    private TextView rightText;

    /**
     * Header中部布局
     */
    private LinearLayout middleView;

    // 中间标题
    private TextView middleText;

    // 当前价格
    private TextView middlePriceText;

    // 原价
    private MidLineTextView middleMarketPriceText;

    // 底部线
    private View bottomLine;

    public HeaderView1(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing this as parent with attachToRoot false gives the XML root LinearLayout layout
        // params, while addView below does the actual attaching.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.header_view1, this, false);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.header_content);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.header_left_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.header_right_layout);

        rightActionButton = (ImageButton) rootView.findViewById(R.id.header_right_action_ib);
        rightText = (TextView) rootView.findViewById(R.id.header_right_text_tv);

        middleView = (LinearLayout) rootView.findViewById(R.id.header_middle_view);
        middleText = (TextView) rootView.findViewById(R.id.header_middle_text_tv);
        middlePriceText = (TextView) rootView.findViewById(R.id.header_middle_price_tv);
        middleMarketPriceText = (MidLineTextView) rootView.findViewById(R.id.header_middle_market_price_tv);

        bottomLine = rootView.findViewById(R.id.v_bottom_line);

        // Only the back button is registered with this class's onClick; the action button gets its
        // listener from setOnActionClickListener.
        View leftButton = rootView.findViewById(R.id.header_left_back_ib);
        leftButton.setOnClickListener(this);
        addView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so one listener can serve several views.
        int resId = v.getId();
        if (resId == R.id.header_left_back_ib) {
            // Back navigation needs an Activity context; otherwise the click is ignored.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (resId == R.id.header_right_action_ib) {
        }
    }

    /**
     * Looks the button up by id on each call and replaces its listener; passing null clears it.
     */
    public void setOnActionClickListener(OnClickListener listener) {
        rootView.findViewById(R.id.header_right_action_ib).setOnClickListener(listener);
    }

    public void setMiddleText(String text) {
        middleText.setText(text);
    }

    public void setMiddlePriceText(String text) {
        middlePriceText.setText(text);
    }

    public void setMiddleMarketPriceText(String text) {
        middleMarketPriceText.setText(text);
    }

    /**
     * Shorthand that always makes the action button visible.
     */
    public void setRightImageIcon(int resourceId) {
        setRightImageAndVisibility(resourceId, VISIBLE);
    }

    /**
     * visibility is a View visibility constant; the image is set even when the button ends up
     * hidden.
     */
    public void setRightImageAndVisibility(int resourceId, int visibility) {
        rightActionButton.setImageResource(resourceId);
        rightActionButton.setVisibility(visibility);
    }

    /**
     * textColor must be a color resource id, not a packed colour, because it is resolved through
     * getColor separately for each of the three texts.
     */
    public void setHeaderMiddleTextColor(int textColor) {
        middleText.setTextColor(getResources().getColor(textColor));

        middlePriceText.setTextColor(getResources().getColor(textColor));

        middleMarketPriceText.setTextColor(getResources().getColor(textColor));

    }

    /**
     * Only the root's white background fades by colour; the middle views and divider fade by view
     * alpha. For example, 0.5 gives (int) 127.5 = 127 as the background alpha.
     */
    public void setBackgroundAlphaWithScroll(float alpha) {
        rootView.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        middleView.setAlpha(alpha);
        middleText.setAlpha(alpha);
        middlePriceText.setAlpha(alpha);
        middleMarketPriceText.setAlpha(alpha);
        bottomLine.setAlpha(alpha);
    }
}
