/*
 * Tab strip that draws its selection indicator, underline and dividers in the foreground pass
 * instead of the normal draw pass. getIndicatorCoordinates works out the indicator's left and
 * right edges from the inherited current position, scroll offset and tab views. While the pager is
 * dragged, it stretches the indicator toward the next tab in two halves. onDrawForeground paints
 * the indicator, underline and dividers using the inherited paints and horizontal draw offset.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import com.lanvevio.android.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StickySlidingStrip extends PagerSlidingTabStrip {
    public StickySlidingStrip(@Nullable Context context) {
        super(context);
    }

    public StickySlidingStrip(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickySlidingStrip(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty so that the parent's own drawing is skipped; everything this strip shows comes
     * from onDrawForeground.
     */
    @Override
    protected void onDraw(@Nullable Canvas canvas) {
    }

    /**
     * Edges run from the current tab's left plus its left padding to its right minus its right
     * padding, before any scroll blending.
     */
    @NotNull
    @Override
    protected Pair<Float, Float> getIndicatorCoordinates() {
        int paddingLeft = getTabPaddingLeft(currentPosition);
        int paddingRight = getTabPaddingRight(currentPosition);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft() + paddingLeft;
        float lineRight = currentTab.getRight() - paddingRight;
        // Blending happens only while part-way toward a tab that exists, so the last tab never
        // reads a child past the end.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            int nextTabLeft = getTabPaddingLeft(currentPosition + 1);
            int nextTabRight = getTabPaddingRight(currentPosition + 1);
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            float nextTabPaddingLeft = nextTabLeft + nextTab.getLeft();
            float nextTabPaddingRight = nextTab.getRight() - nextTabRight;

            // 前半段只移动右边，后半段只移动左边
            if (currentPositionOffset > 0.5) {
                // In the second half the right edge sits on the next tab and the left edge catches
                // up: lineLeft + 2(offset − 0.5)(nextLeft − lineLeft). With lineLeft 100, nextLeft
                // 200 and offset 0.75 this gives 150, reaching 200 at offset 1.
                lineLeft = (currentPositionOffset - 0.5f) * 2 * nextTabPaddingLeft
                        + (1.0f - currentPositionOffset - 0.5f) * 2 * lineLeft + lineLeft;
                lineRight = nextTabPaddingRight;
            } else {
				// In the first half only the right edge moves, blended linearly: with lineRight
				// 180, nextRight 300 and offset 0.25, 300×0.5 + 180×0.5 = 240, reaching 300 at
				// offset 0.5.
				lineRight = nextTabPaddingRight * (currentPositionOffset * 2f)
						+ (lineRight) * (1 - currentPositionOffset * 2f);
            }
        }
        return new Pair<Float, Float>(lineLeft, lineRight);
    }

    /**
     * Runs after the content is drawn, so the indicator rectangle covers the tab area from top to
     * bottom on top of the tabs.
     */
    @Override
    public void onDrawForeground(@Nullable Canvas canvas) {
        super.onDrawForeground(canvas);
        // Skipped in the layout editor and when there are no tabs, since getIndicatorCoordinates
        // reads the current tab's view.
        if (!isInEditMode() && tabCount != 0) {
            int height = getHeight();
            rectPaint.setColor(getIndicatorColor());
            final Pair<Float, Float> indicatorCoordinates = getIndicatorCoordinates();
            if (canvas != null) {
                canvas.drawRect(drawOffsetX + indicatorCoordinates.first, 0F, drawOffsetX + indicatorCoordinates.second, height, rectPaint);
            }

            rectPaint.setColor(getUnderlineColor());
            if (canvas != null) {
                // The underline spans the whole tab container at the bottom, drawn after the
                // indicator so it lies over it.
                canvas.drawRect(drawOffsetX, height - getUnderlineHeight(), drawOffsetX + tabsContainer.getWidth(), height, rectPaint);
            }
            // A divider width of 0 turns dividers off and ends drawing here.
            if (getDividerWidth() == 0) {
                return;
            }
            dividerPaint.setStrokeWidth(getDividerWidth());
            dividerPaint.setColor(getDividerColor());
            // The range until(0, tabCount − 1) excludes the last tab, so 4 tabs give dividers
            // after tabs 0, 1 and 2 only.
            Iterable tabIndices = (Iterable) RangesKt.until(0, tabCount - 1);
            Collection dividerTabs = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(tabIndices, 10)));
            for (Iterator iterator = tabIndices.iterator(); iterator.hasNext(); ) {
                int index = ((IntIterator) iterator).nextInt();
                View tab = tabsContainer.getChildAt(index);
                dividerTabs.add(tab);
            }

            // Each divider is a vertical line at a tab's right edge, inset by the divider padding
            // at top and bottom.
            for (View view: (List<View>) dividerTabs) {
                if (canvas != null) {
                    canvas.drawLine(view.getRight(), getDividerPadding(),
                            view.getRight(), height - getDividerPadding(), dividerPaint);
                }
            }
        }
    }
}
