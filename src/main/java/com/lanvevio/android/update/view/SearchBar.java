/*
 * Wraps a framework SearchView in an inflated bar that acts as a tappable entry point rather than
 * a text field. The query text is made non-focusable, and taps on it or on the surrounding
 * container go to OnSearchBarClickListener. customizeSearchView restyles internal SearchView parts
 * reached through reflection and framework id names. If any step throws, the remaining steps are
 * skipped and queryText may stay null, which the colour setters check. Hint and query text are
 * passed straight to the SearchView.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.util.DensityUtil;

import java.lang.reflect.Field;

public class SearchBar extends LinearLayout {

    protected SearchView searchView;
    protected RelativeLayout searchContainer;
    protected LinearLayout cancelLayout;
    protected LinearLayout mainLayout;
    protected Context context;
    protected TextView queryText;
    /**
     * When null, taps on the bar are ignored.
     */
    protected OnSearchBarClickListener clickListener;

    public SearchBar(Context context) {
        super(context);
        initViews(context);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void customizeSearchView() {
        try {
            //去掉下边线
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mSearchPlate = (View) field.get(searchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);

            //文字，字体，左右间距等
            int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            queryText = (TextView) searchView.findViewById(searchTextId);
            queryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            queryText.setTextColor(context.getResources().getColor(R.color.black));
            queryText.setHintTextColor(context.getResources().getColor(R.color.primary_grey_text_light));
            queryText.setPadding(0, 0, 0, 0);
            queryText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSearchBarClick();
                    }
                }
            });
            // Because the field is not focusable, a tap triggers the click listener instead of
            // opening the keyboard.
            queryText.setFocusable(false);
            queryText.clearFocus();

            ((LinearLayout.LayoutParams) queryText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

            // Removes the left margin of the framework edit frame so the text sits close to the
            // icon.
            int editFrameId = searchView.getContext().getResources().getIdentifier("android:id/search_edit_frame", null, null);
            LinearLayout llEditFrame = (LinearLayout) searchView.findViewById(editFrameId);
            ((LinearLayout.LayoutParams) llEditFrame.getLayoutParams()).leftMargin = 0;

            int magIconId = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
            ImageView magIcon = (ImageView) searchView.findViewById(magIconId);
            magIcon.setImageResource(R.drawable.icon_search_glass);
            ((LinearLayout.LayoutParams) magIcon.getLayoutParams()).leftMargin = DensityUtil.dip2px(context, 2);

            // Replaces the close button icon. A missing id makes findViewById return null, which
            // throws inside the try block.
            int closeBtnId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
            ((ImageView) searchView.findViewById(closeBtnId)).setImageResource(R.drawable.icon_search_cancel);
        } catch (Exception e) {
            // Any failure is only printed. The customizations after the failing step are not
            // applied.
            e.printStackTrace();
        }
    }

    public void updatePadding() {
        // Adds 6 dp, converted to pixels, above and below; the horizontal padding is set to zero.
        mainLayout.setPadding(0, DensityUtil.dip2px(context, 6), 0, DensityUtil.dip2px(context, 6));
    }


    public void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_bar, null);
        searchView = (SearchView) view.findViewById(R.id.searchview);
        cancelLayout = (LinearLayout) view.findViewById(R.id.layout_cancel);
        searchContainer = (RelativeLayout) view.findViewById(R.id.layout_search);
        mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
        // Reads the context field assigned just above and the layout params from the inflated
        // layout. It runs before the view is attached.
        setCancelLayout(true);
        customizeSearchView();
        addView(view);
        searchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSearchBarClick();
                }

            }
        });
        // The bar itself takes focus only when none of its children wants it.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    }


    public String getHint() {
        // Returns an empty string instead of null when no hint is set.
        return searchView.getQueryHint() == null ? "" : searchView.getQueryHint().toString();
    }

    /**
     * true hides the cancel area and puts a right margin on the search container. false changes
     * nothing and does not show the cancel area again.
     */
    public void setCancelLayout(boolean isHide) {
        if (isHide) {
            cancelLayout.setVisibility(GONE);
            ((LinearLayout.LayoutParams) searchContainer.getLayoutParams()).rightMargin = (int) context.getResources().getDimension(R.dimen.search_hor_padding);
        }
    }

    public void setHint(String hint) {
        searchView.setQueryHint(hint);
    }

    public void setOnSearchBarClickListenr(OnSearchBarClickListener listener) {
        this.clickListener = listener;
    }

    public void setText(String text) {
        // Sets the query without submitting it.
        searchView.setQuery(text, false);
    }

    public void setTextColor(int clr) {
        // queryText is null when customizeSearchView failed before finding it.
        if (queryText != null) {
            queryText.setTextColor(clr);
        }
    }


    public void setTextHint(String text) {
        // Does the same as setHint.
        searchView.setQueryHint(text);
    }

    public void setTextHintColor(int clr) {
        if (queryText != null) {
            queryText.setHintTextColor(clr);
        }
    }

    /**
     * 用户搜索栏点击监听
     */
    public interface OnSearchBarClickListener {
        public void onSearchBarClick();
    }
}
