/*
 * Keeps a row of tab views, held in a LinearLayout inside this horizontal scroll view, in step
 * with a ViewPager. setViewPager registers a page listener and a data observer, then
 * notifyDataSetChanged builds one tab per adapter page. The page listener writes currentPosition
 * and currentPositionOffset, which updateTabStyles, getIndicatorCoordinates and onDraw read.
 * Adapter hooks from CustomTabProvider and TabSizeProvider are looked up on the pager's adapter
 * each time they are needed.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager: one tab per page (the adapter's custom tab view, its tab_title showing the
 * page title, or the page title alone),
 * an indicator under the current tab that follows the swipe, an underline and dividers. A tap on a
 * tab selects its page; a change that the pager's adapter reports rebuilds the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapters that make their own tab views. */
    public interface CustomTabProvider {
        /**
         * Called once per tab on every rebuild. The returned view is added to this strip, so it
         * must not already have a parent.
         */
        View getCustomTabView(ViewGroup parent, int position);

        /**
         * Pixels trimmed from the left and right of the indicator under the current tab. A tab
         * from x 100 to 300 with margins 20 and 30 gets an indicator from 120 to 270.
         */
        default int getIndicatorMarginLeft(int position) {
            return 0;
        }

        default int getIndicatorMarginRight(int position) {
            return 0;
        }
    }

    /** Adapters that give each tab its own side paddings and background. */
    public interface TabSizeProvider {
        /**
         * When the adapter implements this, these paddings replace the default 12 dp on both sides
         * of every tab.
         */
        int getTabPaddingLeft(int position);

        int getTabPaddingRight(int position);

        default String getTabBackgroundUrl(int position) {
            return null;
        }
    }

    /**
     * The scroll view's only child; child i is the tab for page i.
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    private PagerAdapter adapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    /**
     * The page count at the last rebuild. Drawing relies on it to stay within the tabs that exist.
     */
    protected int tabCount;
    protected int currentPosition = 0;
    /**
     * How far the swipe has moved from currentPosition toward the next page, from 0 up to below 1,
     * as given by onPageScrolled.
     */
    protected float currentPositionOffset = 0f;
    protected final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Added to the x of the indicator and the underline, though not the dividers. It stays 0 in
     * this class.
     */
    protected float drawOffsetX = 0f;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    private int dividerWidth;
    private int dividerPadding;
    private int tabPadding;
    private int tabTextSize = 14;
    private List<Integer> textColors = new ArrayList<>();
    private int textColor = Color.BLACK;
    private boolean smoothScroll = true;
    private final PageListener pageListener = new PageListener();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to at least the strip's width when the tabs are narrower, so the
        // container's gravity can place them.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator, underline and dividers are drawn
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
    }

    private int dp(float value) {
        // The result is truncated; 1 dp at density 1.5 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter must be set on the pager before this call.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first means calling setViewPager twice still leaves only one listener.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = pager.getAdapter();
        adapter.registerDataSetObserver(adapterObserver);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Every tab view is discarded and made again, so any state set on the old tabs is lost.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (pager.getAdapter() instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) pager.getAdapter()).getCustomTabView(tabsContainer, i);
                TextView title = (TextView) tab.findViewById(R.id.tab_title);
                if (title != null) {
                    CharSequence text = pager.getAdapter().getPageTitle(i);
                    title.setText(text == null ? "" : text);
                }
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = pager.getAdapter().getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        // Styles are applied after all tabs exist, so the selected mark matches the pager's
        // current page.
        updateTabStyles();
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        // The position is captured per tab, which holds because every rebuild makes new tabs.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position, smoothScroll);
            }
        });
        // This replaces all four paddings, so any top or bottom padding in a custom tab view
        // becomes 0.
        tab.setPadding(getTabPaddingLeft(position), 0, getTabPaddingRight(position), 0);
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Colours each tab's title (colorOfTab) and marks the current tab selected. */
    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // A tab with a tab_title TextView gets its size and colour on that title; otherwise
            // only a tab that is itself a TextView is styled. The selected state always goes on
            // the tab's root view.
            View title = v.findViewById(R.id.tab_title);
            if (title instanceof TextView) {
                v = title;
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                tab.setTextColor(colorOfTab(i));
            }
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
    }

    /** The list's colour at the tab's position; the strip's text colour where that is 0 or missing. */
    private int colorOfTab(int position) {
        // With colours [0, red] and text colour black, tab 0 is black, tab 1 is red, and tab 2,
        // past the end of the list, is black.
        Integer color = position < textColors.size() ? textColors.get(position) : null;
        return color == null || color == 0 ? textColor : color;
    }

    protected int getTabPaddingLeft(int position) {
        if (pager != null && pager.getAdapter() instanceof TabSizeProvider) {
            return ((TabSizeProvider) pager.getAdapter()).getTabPaddingLeft(position);
        }
        return tabPadding;
    }

    protected int getTabPaddingRight(int position) {
        if (pager != null && pager.getAdapter() instanceof TabSizeProvider) {
            return ((TabSizeProvider) pager.getAdapter()).getTabPaddingRight(position);
        }
        return tabPadding;
    }

    /** Left and right x of the indicator: under the current tab, moved toward the next one while swiping. */
    protected Pair<Float, Float> getIndicatorCoordinates() {
        // Needs at least one tab; onDraw returns early when tabCount is 0.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // A linear blend between the two tabs. With the current tab at 0 to 200, the next at
            // 200 to 350 and offset 0.25, left is 50 and right is 237.5.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        if (pager != null && pager.getAdapter() instanceof CustomTabProvider) {
            CustomTabProvider provider = (CustomTabProvider) pager.getAdapter();
            // Margins come from the current position only, even in the middle of a swipe.
            lineLeft += provider.getIndicatorMarginLeft(currentPosition);
            lineRight -= provider.getIndicatorMarginRight(currentPosition);
        }
        return new Pair<>(lineLeft, lineRight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tab exists.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(indicatorColor);
        Pair<Float, Float> line = getIndicatorCoordinates();
        canvas.drawRect(drawOffsetX + line.first, height - indicatorHeight, drawOffsetX + line.second, height, rectPaint);
        // Both bars sit on the bottom edge. The underline is drawn second, so it lies over the
        // indicator's lowest pixels.
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row, not just the visible part.
        canvas.drawRect(drawOffsetX, height - underlineHeight, drawOffsetX + tabsContainer.getWidth(), height, rectPaint);
        if (dividerWidth == 0) {
            return;
        }
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(dividerColor);
        // Draws one divider at the right edge of every tab but the last, inset by dividerPadding
        // at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private void scrollToChild(int position) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab in the strip. With strip width 400 and a tab at 500 of width 100,
            // this scrolls to 350, putting the tab at 150 to 250 on screen; HorizontalScrollView
            // clamps the value to its scroll range.
            scrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fired repeatedly during a swipe. Only the indicator moves, so a redraw is enough and
            // tab styles stay unchanged until a page is selected.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            scrollToChild(position);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setTabsContainerGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    public void setPagerSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /** One colour per tab, in tab order; 0 for a tab that keeps the strip's text colour. */
    public void setTextColor(List<Integer> colors) {
        // The list is kept as given, not copied, so later changes to it show at the next style
        // update.
        textColors = colors == null ? new ArrayList<Integer>() : colors;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColors = new ArrayList<>();
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }
}
