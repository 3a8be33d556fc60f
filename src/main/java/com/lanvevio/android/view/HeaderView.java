/*
 * Builds a reusable title bar. The constructor inflates the header_view layout, caches its child
 * views in fields, attaches the inflated tree as its only child, and applies XML attributes from
 * the HeaderView styleable. Afterwards, callers adjust the bar through setters and getters. These
 * toggle visibility of the left, middle and right areas, swap texts and images, attach click
 * listeners, and restyle backgrounds. Several getters and setters change visibility as a side
 * effect, so simply fetching a view can show or hide parts of the bar. The stored context is used
 * only when restyling colours.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class HeaderView extends LinearLayout {
    /**
     * Inflated header_view tree. Every other view field below is looked up inside it, so
     * background and alpha changes on it also reach them.
     */
    private ViewGroup rootView;
    private RelativeLayout contentLayout;
    private ViewGroup leftLayout;
    private LinearLayout leftArrowLayout;
    private ImageView leftArrowImage;
    private TextView leftTextView;
    private ViewGroup rightLayout;
    private TextView rightText;
    private TextView midText;
    private TextView midTextSecondLine;
    private ImageView rightPic;
    private ImageView middleImage;
    private View bottomLine;

    /**
     * Kept from the constructor for the resource lookups in setBackgroundColorStyle.
     */
    private Context context;

    public HeaderView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflated without a parent, so the tree is created detached and is attached further down
        // with addView.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.header_view, null);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.header_content);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.header_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.header_right_layout);
        leftArrowLayout = (LinearLayout) rootView.findViewById(R.id.ll_left_layout);
        leftArrowImage = (ImageView) rootView.findViewById(R.id.header_left_arrow);
        leftTextView = (TextView) rootView.findViewById(R.id.tv_left);
        rightText = (TextView) rootView.findViewById(R.id.titlelog);
        midText = (TextView) rootView.findViewById(R.id.middleText);
        midTextSecondLine = (TextView) rootView.findViewById(R.id.middle_text_second_line);
        rightPic = (ImageView) rootView.findViewById(R.id.header_right_pic);
        middleImage = (ImageView) rootView.findViewById(R.id.iv_middle);
        bottomLine = rootView.findViewById(R.id.v_bottom_line);
        addView(rootView);

        // Attributes are read only after all views are found, because each branch below writes
        // into those fields.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.HeaderView);
        // When headerViewleftImage is absent, the action_back drawable is still set, but
        // leftLayout keeps its inflated visibility, as the check below shows.
        leftArrowImage.setImageResource(array
                .getResourceId(R.styleable.HeaderView_headerViewleftImage, R.drawable.action_back));
        // Right text is shown only when the attribute is present. Both rightText and rightLayout
        // are made visible, as setRightText also does.
        if (array.hasValue(R.styleable.HeaderView_rightText)) {
            rightText.setText(array.getString(R.styleable.HeaderView_rightText));
            rightText.setVisibility(VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        }
        // Only an explicit left image makes leftLayout visible; relying on the default drawable
        // does not.
        if (array.hasValue(R.styleable.HeaderView_headerViewleftImage)) {
            leftLayout.setVisibility(View.VISIBLE);
        }


        if (array.hasValue(R.styleable.HeaderView_middleTextSize)) {
        }

        // getResourceId means the attribute must reference a color resource. If it is absent or
        // not a resource reference, the black resource is used, and getColor then resolves it to a
        // packed colour.
        midText.setTextColor(getResources().getColor(
                array.getResourceId(R.styleable.HeaderView_middleTextColor, R.color.black)));
        // An absent middleText attribute gives null, which the TextView shows as empty text.
        midText.setText(array.getString(R.styleable.HeaderView_middleText));
        // Same resource-reference rule as the middle text colour, with back_line as the fallback.
        bottomLine.setBackgroundColor(getResources().getColor(
                array.getResourceId(R.styleable.HeaderView_bottomLineColor, R.color.back_line)));

        // Back navigation is bound to leftArrowLayout, not leftLayout, so listeners set later
        // through setLeftOnClickListener do not replace this one.
        leftArrowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can go back; with any other context the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        // The TypedArray must be recycled once reading is done; no attribute reads follow this
        // line.
        array.recycle();
    }

    /**
     * Setting a listener also makes the left area visible, even if XML left it hidden.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(listener);
    }

    /**
     * visible is a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftClickListenerWithVisibility(OnClickListener listener, int visible) {
        leftLayout.setVisibility(visible);
        leftLayout.setOnClickListener(listener);
    }

    public void setMiddleOnClickListener(OnClickListener listener) {
        midText.setVisibility(View.VISIBLE);
        midText.setOnClickListener(listener);
    }

    /**
     * Shows rightText together with rightLayout before setting the text, matching the rightText
     * attribute handling in the constructor.
     */
    public void setRightText(CharSequence text) {
        rightText.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    public ViewGroup getRightLayout() {
        return rightLayout;
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(listener);
    }

    public void setRightOnTextClickListener(OnClickListener listener) {
        // Only the text view gets this listener; rightLayout keeps whatever listener it already
        // had.
        rightText.setOnClickListener(listener);
    }

    public void setRightOnImageClickListener(OnClickListener listener) {
        rightPic.setOnClickListener(listener);
    }

    public ViewGroup getLeftLayout() {
        return leftLayout;
    }

    /**
     * Getter with a side effect: every call makes leftTextView visible.
     */
    public TextView getLeftTextView() {
        leftTextView.setVisibility(View.VISIBLE);
        return leftTextView;
    }

    /**
     * Despite the name, this toggles the whole rightLayout, not only rightText.
     */
    public void setRightTextVisible(int visible){
        rightLayout.setVisibility(visible);
    }

    public ImageView getLeftImageView() {
        return leftArrowImage;
    }

    public TextView getMidTextView() {
        return midText;
    }

    public void setMidText(int resId) {
        midText.setText(resId);
    }

    public void setMidText(String mid) {
        midText.setText(mid);
    }

    public void setMidTextColor(int color) {
        midText.setTextColor(color);
    }

    public TextView getMidTextSecondLine() {
        return midTextSecondLine;
    }

    public void setMidTextSecondLine(int resId) {
        midTextSecondLine.setText(resId);
    }

    public void setMidTextSecondLine(String midSecondLine) {
        midTextSecondLine.setText(midSecondLine);
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Getter with side effects: each call shows rightPic and hides rightText, switching the right
     * side to image mode.
     */
    public ImageView getRightPic() {
        rightPic.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        return rightPic;
    }

    /**
     * Performs the same switch to image mode as getRightPic, then sets the drawable. rightLayout
     * visibility is left unchanged.
     */
    public void setRightPic(int resId) {
        rightPic.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightPic.setImageResource(resId);
    }

    public void setRightLayoutVisible(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * A null listener is ignored, so this cannot clear an existing listener;
     * setRightOnImageClickListener(null) can.
     */
    public void setRightPicClickListener(OnClickListener listener) {
        if (listener != null) {
            rightPic.setOnClickListener(listener);
        }
    }

    public LinearLayout getLeftArrowLayout() {
        return leftArrowLayout;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void setBackgroundFromResource(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    /**
     * The argument is applied as a packed ARGB colour, not a resource id. It also paints
     * bottomLine, so the divider takes the same colour as the bar.
     */
    public void setBackgroundCurrentColor(int resId) {
        rootView.setBackgroundColor(resId);
        contentLayout.setBackgroundColor(resId);
        bottomLine.setBackgroundColor(resId);
    }

    /**
     * Applies a transparent color resource to all three layers; setDefaultBackground restores
     * them.
     */
    public void setTransparentBackground() {
        rootView.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        bottomLine.setBackgroundResource(R.color.transparent);
    }

    /**
     * Restores header_view_background on the root and content, and the back_line color on the
     * divider.
     */
    public void setDefaultBackground() {
        rootView.setBackgroundResource(R.drawable.header_view_background);
        contentLayout.setBackgroundResource(R.drawable.header_view_background);
        bottomLine.setBackgroundResource(R.color.back_line);
    }

    /**
     * setAlpha affects a view and all its descendants, and contentLayout and bottomLine sit inside
     * rootView, so their alpha compounds. With 0.5, contentLayout renders at about 0.25 and the
     * divider at 0.25 or less.
     */
    public void setBackgroundAlpha(float alpha) {
        rootView.setAlpha(alpha);
        contentLayout.setAlpha(alpha);
        bottomLine.setAlpha(alpha);
    }

    /**
     * Fades only the white background and grey divider colours plus midText, while other children
     * keep their alpha. alpha is expected in 0..1; for example, 0.5 gives (int) 127.5 = 127 as the
     * alpha channel.
     */
    public void setBackgroundAlphaWithScroll(float alpha) {
        rootView.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        midText.setAlpha(alpha);
        bottomLine.setBackgroundColor(Color.argb((int) (255 * alpha), 144, 144, 144));
    }

    /**
     * background is a drawable or color resource id applied to the root, content and divider. The
     * texts turn white and the left image becomes arrow_white, overriding the constructor's
     * headerViewleftImage.
     */
    public void setBackgroundColorStyle(int background) {
        rootView.setBackgroundResource(background);
        contentLayout.setBackgroundResource(background);
        bottomLine.setBackgroundResource(background);

        midText.setTextColor(context.getResources().getColor(R.color.white));
        rightText.setTextColor(context.getResources().getColor(R.color.white));

        leftArrowImage.setImageResource(R.drawable.arrow_white);

    }
}
