/*
 * Builds a horizontal strip of small text labels: setLabels parses a comma-separated string and
 * hands the pieces to setTags, which rebuilds the children. setLabels stores the spacing and top
 * style in fields, so a direct setTags call uses whatever the last setLabels call set (0 and false
 * before any).
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small product labels. Top labels (over the picture) are white on black; the others
 * are dark text in a thin frame.
 */
public class LabelView extends LinearLayout {

    private int spacing;
    private boolean top;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Shows the comma-separated labels, the given spacing apart; the row hides when there are none. */
    public void setLabels(String labels, int spacing, boolean top) {
        this.spacing = spacing;
        this.top = top;
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(labels)) {
            // Each piece is trimmed and blank pieces are dropped; "new, ,sale " gives two labels,
            // new and sale.
            for (String label : labels.split(",")) {
                if (!TextUtils.isEmpty(label.trim())) {
                    list.add(label.trim());
                }
            }
        }
        setTags(list);
    }

    /** Shows one label per tag. */
    public void setTags(List<?> tags) {
        removeAllViews();
        for (Object tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(String.valueOf(tag));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // This is 3 dp in pixels, truncated; at density 2.75 it comes to 8.
            int padding = (int) (3 * getResources().getDisplayMetrics().density);
            label.setPadding(padding, 0, padding, 0);
            if (top) {
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.BLACK);
            } else {
                label.setTextColor(0xFF333333);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // After removeAllViews the child count equals the number of labels already added. So
            // only the second and later labels get the left margin, and spacing appears only
            // between labels.
            if (getChildCount() > 0) {
                params.leftMargin = spacing;
            }
            addView(label, params);
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
