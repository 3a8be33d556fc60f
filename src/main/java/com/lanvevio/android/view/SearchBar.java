/*
 * A search bar that wraps the platform SearchView and acts as a tap target rather than a text
 * input. Its text field is made non-focusable, and taps on it or on the search area go to
 * OnSearchBarClickListener. customizeSearchView restyles internal SearchView parts, reading the
 * private mSearchPlate field by reflection and finding other parts through "android:id/..."
 * identifiers. Any failure there is printed and abandons the remaining styling, which can leave
 * searchText null; the two colour setters check for that case.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanvevio.android.util.DeviceUtils;

import java.lang.reflect.Field;

public class SearchBar extends LinearLayout {

    protected LinearLayout mainLayout;
    protected RelativeLayout searchLayout;
    protected LinearLayout cancelLayout;
    protected Context context;
    protected SearchView searchView;
    /**
     * Set only if customizeSearchView gets as far as finding the inner text view; otherwise it
     * stays null.
     */
    protected TextView searchText;

    protected OnSearchBarClickListener searchBarClickListener;

    public interface OnSearchBarClickListener {

        void onSearchBarClick();
    }

    public void setOnSearchBarClickListenr(OnSearchBarClickListener listener) {
        this.searchBarClickListener = listener;
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_bar, null);

        searchView = (SearchView) view.findViewById(R.id.searchview);
        cancelLayout = (LinearLayout) view.findViewById(R.id.layout_cancel);
        searchLayout = (RelativeLayout) view.findViewById(R.id.layout_search);
        mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
        // Always hides the cancel area, before the inflated view is added.
        setCancelLayout(true);
        customizeSearchView();
        this.addView(view);

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchBarClickListener != null) {
                    searchBarClickListener.onSearchBarClick();
                }
            }
        });
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Only true acts: it hides the cancel area and gives the search area a right margin instead.
     * This edits the existing params in place, so it relies on the search area's parent being a
     * LinearLayout. Passing false changes nothing.
     */
    public void setCancelLayout(boolean isHidecanle) {
        if (isHidecanle) {
            cancelLayout.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) searchLayout.getLayoutParams();
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.search_hor_padding);
        }
    }

    public void updatePadding() {
        // Sets 6 dp top and bottom padding and zero side padding, replacing any padding from the
        // layout.
        mainLayout.setPadding(0, DeviceUtils.dpToPx(context, 6), 0, DeviceUtils.dpToPx(context, 6));
    }

    private void customizeSearchView() {
        try {
            // Reads the private mSearchPlate field by reflection and clears its background. If the
            // field is absent, the catch below skips every later step.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mSearchPlate = (View) field.get(searchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);

            // A fully qualified "android:id/..." name lets getIdentifier take null type and
            // package arguments.
            int searchTextId = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            searchText = (TextView) searchView.findViewById(searchTextId);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchText.setTextColor(context.getResources().getColor(R.color.black));
            searchText.setHintTextColor(context.getResources().getColor(R.color.primary_grey_text_light));
            searchText.setPadding(0, 0, 0, 0);
            searchText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (searchBarClickListener != null) {
                        searchBarClickListener.onSearchBarClick();
                    }
                }
            });
            // Not focusable, so a tap does not open the keyboard and only reaches the click
            // listener above.
            searchText.setFocusable(false);
            searchText.clearFocus();
            // Each of these casts assumes a LinearLayout parent. A ClassCastException would end
            // the customization early.
            LayoutParams textParams = (LayoutParams) searchText.getLayoutParams();
            textParams.gravity = Gravity.CENTER_VERTICAL;

            int searchEditFrameId = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_edit_frame", null, null);
            LinearLayout searchEditFrame = (LinearLayout) searchView.findViewById(searchEditFrameId);
            LayoutParams editParams = (LayoutParams) searchEditFrame.getLayoutParams();
            editParams.leftMargin = 0;

            int search_icon_id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_mag_icon", null, null);
            ImageView search_icon = (ImageView) searchView.findViewById(search_icon_id);
            search_icon.setImageResource(R.drawable.icon_search_glass);
            LayoutParams iconParams = (LayoutParams) search_icon.getLayoutParams();
            iconParams.leftMargin = DeviceUtils.dpToPx(context, 2);

            int close_icon_id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_close_btn", null, null);
            ImageView close_icon = (ImageView) searchView.findViewById(close_icon_id);
            close_icon.setImageResource(R.drawable.icon_search_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置搜索框文字内容
     */
    public void setText(String content) {
        // false sets the text without submitting the query.
        searchView.setQuery(content, false);
    }

    /**
     * 搜索框提示
     */
    public void setTextHint(String hint) {
        searchView.setQueryHint(hint);
    }

    /*------------------------------公共接口-------------------------*/
    public void setHint(String hint) {
        searchView.setQueryHint(hint);
    }

    public String getHint() {
        // Returns an empty string rather than null when no hint is set.
        return searchView.getQueryHint() == null ? "" : searchView.getQueryHint().toString();
    }
    /*------------------------------公共接口-------------------------*/

    public void setTextColor(int color) {
        // Skipped when customization failed before searchText was found.
        if (searchText != null) {
            searchText.setTextColor(color);
        }
    }

    public void setTextHintColor(int hintColor) {
        if (searchText != null) {
            searchText.setHintTextColor(hintColor);
        }
    }
}
