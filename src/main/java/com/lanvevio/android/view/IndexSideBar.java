/*
 * Draws a vertical strip of section labels from a SectionAdapter along the right edge of the view
 * and turns touches on that strip into section selections. Sizes and colours start as
 * density-scaled defaults, and layout attributes override them in the constructor. onSizeChanged
 * then fixes the strip's rectangle, which later draws and hit tests read. onDraw centres the
 * labels in the strip and records the empty space above and below them, which getSectionIndex
 * reuses to map a touch y to a label. While a finger is down, the selected label is also shown
 * enlarged in a box centred in the view, and the listener receives the adapter position for each
 * selected section.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevio.android.adapter.SectionAdapter;
import com.lanvevio.android.common.R;

public class IndexSideBar extends View {

    /**
     * Optional drawable stretched over the strip rectangle in onDraw; with null the strip is left
     * unpainted.
     */
    private Drawable backgroundDrawable = null;
    private int marginBottom = 10;

    private int marginLeft = 10;

    private int marginRight = 10;

    private int marginTop = 10;

    private int paddingBottom = 0;

    private int paddingLeft = 0;

    private int paddingRight = 0;

    private int paddingTop = 0;

    /**
     * These item paddings keep raw pixel defaults, because the constructor does not scale them by
     * density as it does the margins and paddings above. Only top and bottom are used, added to
     * each label's slot height in onDraw.
     */
    private int barItemPaddingBottom = 10;

    private int barItemPaddingLeft = 10;

    private int barItemPaddingRight = 10;

    private int barItemPaddingTop = 10;

    private int itemMarginLeft = 5;

    private int itemMarginRight = 5;

    private int defaultTextColor = Color.WHITE;

    private ColorStateList textColor = null;

    /**
     * Starts in sp and becomes pixels in the constructor, before any attribute can replace it with
     * a pixel size.
     */
    private int textSize = 12;

    private int textStyle = Typeface.NORMAL;

    private int sideBarWidth = 20;

    private Drawable previewBackground = null;

    private int previewPaddingBottom = 5;

    private int previewPaddingLeft = 5;

    private int previewPaddingRight = 5;

    private int previewPaddingTop = 5;

    private int previewMarginLeft = 5;

    private int previewMarginRight = 5;

    private int previewTextColor = Color.WHITE;

    private int previewTextSize = 50;

    private int previewTextStyle = Typeface.BOLD;

    /**
     * Full view size from the last onSizeChanged, used to centre the preview box in the whole view
     * rather than in the strip.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Strip rectangle in view coordinates, created only in onSizeChanged, so isInside,
     * getSectionIndex and onDraw need a size pass to have happened first.
     */
    private RectF barBounds;

    /**
     * Empty space above the first label and below the last one, recomputed by every onDraw that
     * has sections and read by getSectionIndex; both stay 0 until such a draw.
     */
    private float sectionOffsetTop = 0;

    private float sectionOffsetBottom = 0;

    /**
     * Index into the section array for the label under the finger, or -1 when no touch is active;
     * a non-negative value makes onDraw show the preview.
     */
    private int selectedIndex = -1;

    /**
     * True only between an ACTION_DOWN that landed inside the strip and the following ACTION_UP or
     * ACTION_CANCEL; it gates MOVE handling and the clearing of the selection.
     */
    private boolean touchActive = false;

    private SectionAdapter adapter = null;

    private Paint sectionPaint;

    private Paint textPaint;

    private Paint shadowPaint;

    private Paint previewPaint;

    private OnSelectListener selectListener = null;

    private ColorStateList unusedTextColor = null;

    private DataSetObserver adapterObserver;

    private Context context;

    /**
     * Receives the adapter position returned by getPositionForSection for the picked section, not
     * the section index itself.
     */
    public interface OnSelectListener {

        void onSelected(int position);

    }

    /**
     * Redraws the strip whenever the adapter reports changed or invalidated data, so the labels
     * follow the current sections; postInvalidate may be called from a thread other than the UI
     * thread.
     */
    private class AdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {

            postInvalidate();
        }

        @Override
        public void onInvalidated() {

            postInvalidate();
        }

    }

    public IndexSideBar(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public IndexSideBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        // Defaults are given in dp (text sizes in sp) and scaled to pixels first, so attribute
        // values, which are read afterwards as pixel sizes, replace them instead of being scaled
        // again. For example, a marginTop of 10 dp on a 2.0 density screen becomes 20 px, with the
        // int cast dropping any fraction.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottom, displayMetrics);
        marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, displayMetrics);
        marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, displayMetrics);
        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, displayMetrics);
        paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingBottom, displayMetrics);
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, displayMetrics);
        paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingRight, displayMetrics);
        paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTop, displayMetrics);
        itemMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemMarginLeft, displayMetrics);
        itemMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemMarginRight, displayMetrics);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics);
        sideBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideBarWidth, displayMetrics);
        previewPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewPaddingBottom, displayMetrics);
        previewPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewPaddingLeft, displayMetrics);
        previewPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewPaddingRight, displayMetrics);
        previewPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewPaddingTop, displayMetrics);
        previewMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewMarginLeft, displayMetrics);
        previewMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewMarginRight, displayMetrics);
        previewTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, previewTextSize, displayMetrics);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexSideBar);
        int n = a.getIndexCount();

        // Walks only the attributes actually present, via getIndex, so every field that is not set
        // keeps its scaled default.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.IndexSideBar_sideBarBackground) {
                backgroundDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.IndexSideBar_sideBarMarginBottom) {
                marginBottom = a.getDimensionPixelSize(attr, marginBottom);
            } else if (attr == R.styleable.IndexSideBar_sideBarMarginLeft) {
                marginLeft = a.getDimensionPixelSize(attr, marginLeft);
            } else if (attr == R.styleable.IndexSideBar_sideBarMarginRight) {
                marginRight = a.getDimensionPixelSize(attr, marginRight);
            } else if (attr == R.styleable.IndexSideBar_sideBarMarginTop) {
                marginTop = a.getDimensionPixelSize(attr, marginTop);
            } else if (attr == R.styleable.IndexSideBar_sideBarPaddingBottom) {
                paddingBottom = a.getDimensionPixelSize(attr, paddingBottom);
            } else if (attr == R.styleable.IndexSideBar_sideBarPaddingLeft) {
                paddingLeft = a.getDimensionPixelSize(attr, paddingLeft);
            } else if (attr == R.styleable.IndexSideBar_sideBarPaddingRight) {
                paddingRight = a.getDimensionPixelSize(attr, paddingRight);
            } else if (attr == R.styleable.IndexSideBar_sideBarPaddingTop) {
                paddingTop = a.getDimensionPixelSize(attr, paddingTop);
            } else if (attr == R.styleable.IndexSideBar_barItemPaddingBottom) {
                barItemPaddingBottom = a.getDimensionPixelSize(attr, barItemPaddingBottom);
            } else if (attr == R.styleable.IndexSideBar_barItemPaddingLeft) {
                barItemPaddingLeft = a.getDimensionPixelSize(attr, barItemPaddingLeft);
            } else if (attr == R.styleable.IndexSideBar_barItemPaddingRight) {
                barItemPaddingRight = a.getDimensionPixelSize(attr, barItemPaddingRight);
            } else if (attr == R.styleable.IndexSideBar_barItemPaddingTop) {
                barItemPaddingTop = a.getDimensionPixelSize(attr, barItemPaddingTop);
            } else if (attr == R.styleable.IndexSideBar_sideBarTextColor) {
                ColorStateList colors = a.getColorStateList(attr);
                // A colour attribute that yields no list falls back to a one-colour list of
                // defaultTextColor.
                if (colors == null) colors = ColorStateList.valueOf(defaultTextColor);
                textColor = colors;
            } else if (attr == R.styleable.IndexSideBar_sideBarTextSize) {
                textSize = a.getDimensionPixelSize(attr, textSize);
            } else if (attr == R.styleable.IndexSideBar_sideBarTextStyle) {
                textStyle = a.getInt(attr, textStyle);
            } else if (attr == R.styleable.IndexSideBar_sideBarWidth) {
                sideBarWidth = a.getDimensionPixelSize(attr, sideBarWidth);
            } else if (attr == R.styleable.IndexSideBar_previewBackground) {
                previewBackground = a.getDrawable(attr);
            } else if (attr == R.styleable.IndexSideBar_previewPaddingBottom) {
                previewPaddingBottom = a.getDimensionPixelSize(attr, previewPaddingBottom);
            } else if (attr == R.styleable.IndexSideBar_previewPaddingLeft) {
                previewPaddingLeft = a.getDimensionPixelSize(attr, previewPaddingLeft);
            } else if (attr == R.styleable.IndexSideBar_previewPaddingRight) {
                previewPaddingRight = a.getDimensionPixelSize(attr, previewPaddingRight);
            } else if (attr == R.styleable.IndexSideBar_previewPaddingTop) {
                previewPaddingTop = a.getDimensionPixelSize(attr, previewPaddingTop);
            } else if (attr == R.styleable.IndexSideBar_previewTextColor) {
                previewTextColor = a.getColor(attr, previewTextColor);
            } else if (attr == R.styleable.IndexSideBar_previewTextSize) {
                previewTextSize = a.getDimensionPixelSize(attr, previewTextSize);
            } else if (attr == R.styleable.IndexSideBar_previewTextStyle) {
                previewTextStyle = a.getInt(attr, previewTextStyle);
            }
        }

        // The TypedArray is recycled only after every value has been copied into fields; it must
        // not be read after this.
        a.recycle();
        sectionPaint = new Paint();
        sectionPaint.setAntiAlias(true);
        sectionPaint.setColor(Color.BLACK);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // textColor is set from the sideBarTextColor attribute, or falls back to the default colour.
        if (textColor == null) textColor = ColorStateList.valueOf(defaultTextColor);
        // Initial colour for the current drawable state; onDraw picks it again on every draw, so a
        // pressed state set by touch can change the label colour.
        textPaint.setColor(textColor.getColorForState(getDrawableState(), 0));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(96);
        shadowPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
        previewPaint = new Paint();
        previewPaint.setAntiAlias(true);
        previewPaint.setColor(previewTextColor);
        previewPaint.setTextSize(previewTextSize);
        previewPaint.setTypeface(Typeface.defaultFromStyle(previewTextStyle));
    }

    public void setOnSelectListener(OnSelectListener listener) {

        this.selectListener = listener;
    }

    /**
     * Detaches the observer from the previous adapter before switching, so the old adapter no
     * longer triggers redraws. A new observer is made for each adapter, and null leaves none,
     * after which onDraw draws nothing.
     */
    public void setAdapter(SectionAdapter adapter) {

        if (this.adapter != null && adapterObserver != null)
            this.adapter.unregisterDataSetObserver(adapterObserver);
        this.adapter = adapter;
        if (this.adapter != null) {
            adapterObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }

        requestLayout();
    }

    /**
     * Hit test against the strip: y must lie between its top and bottom, while x only has to be at
     * or right of its left edge. This means touches in the right margin beside the strip also
     * count.
     */
    public boolean isInside(float x, float y) {


        return (x >= barBounds.left && y >= barBounds.top && y <= barBounds.top + barBounds.height());
    }

    /**
     * Divides the centred label area into equal slots. A y above the first slot clamps to 0, and a
     * y at or below the end of the last slot clamps to the last index. Returns 0 with no adapter
     * or no sections. Example: top 10, height 500, paddingTop 0, five sections and offsets of 150
     * each give, for y 260, (260-10-150)/((500-300)/5) = 100/40 = 2, the third label.
     */
    private int getSectionIndex(float y) {

        if (adapter == null) return 0;

        // getSections must return a String[] at runtime; any other array type makes this cast
        // throw ClassCastException, here and in onDraw.
        String[] sections = (String[]) adapter.getSections();
        if (sections == null || sections.length == 0) return 0;
        if (y < (barBounds.top + paddingTop + sectionOffsetTop)) return 0;
        if (y >= (barBounds.top + paddingTop + barBounds.height() - sectionOffsetBottom)) return sections.length - 1;
        // After a draw, the slot size (height minus both offsets, divided by the section count)
        // equals onDraw's sectionHeight, so the slots match the drawn labels.
        return (int) ((y - barBounds.top - paddingTop - sectionOffsetTop) / ((barBounds.height() - sectionOffsetTop - sectionOffsetBottom) / sections.length));
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Without an adapter nothing is drawn, not even the background.
        if (adapter == null) return;

        String[] sections = (String[]) adapter.getSections();
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds((int) barBounds.left, (int) barBounds.top, (int) barBounds.right, (int) barBounds.bottom);
            backgroundDrawable.draw(canvas);
        }

        // The background is painted before this check, so an adapter with no sections still shows
        // the empty strip.
        if (sections == null || sections.length <= 0) return;

        // The preview is painted before the labels, so labels draw over it where they overlap; its
        // paint settings are reapplied from the fields on each draw.
        if (selectedIndex >= 0) {
            previewPaint.setColor(previewTextColor);
            previewPaint.setTextSize(previewTextSize);
            previewPaint.setTypeface(Typeface.defaultFromStyle(previewTextStyle));
            String preview = sections[selectedIndex];
            float previewWidth = previewPaint.measureText(preview);
            // The preview box is a square whose side is the font's line height plus the top and
            // bottom preview padding; the label's measured width is used only to centre the text
            // inside it.
            float previewSize = previewPaddingTop + previewPaddingBottom + previewPaint.descent() - previewPaint.ascent();
            // Centres the square in the whole view: a 400x800 view and a 100 px side give left 150
            // and top 350.
            RectF previewBounds = new RectF((viewWidth - previewSize) / 2, (viewHeight - previewSize) / 2, (viewWidth - previewSize) / 2 + previewSize, (viewHeight - previewSize) / 2 + previewSize);

            if (previewBackground != null) {
                previewBackground.setBounds((int) previewBounds.left, (int) previewBounds.top, (int) previewBounds.right, (int) previewBounds.bottom);
                previewBackground.draw(canvas);
            }

            canvas.drawText(preview, previewBounds.left - 1 + (previewSize - previewWidth) / 2, previewBounds.top + previewPaddingTop - previewPaint.ascent() + 1, previewPaint);
        }

        int[] state = getDrawableState();
        // Text settings are restored from the fields on every draw, because the colour depends on
        // the current drawable state, which is pressed while touching.
        textPaint.setColor(textColor.getColorForState(state, 0));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        // Each label slot is the font's line height plus the item's top and bottom padding.
        float sectionHeight = (textPaint.descent() - textPaint.ascent()) + barItemPaddingTop + barItemPaddingBottom;
        // Splits the leftover height equally above and below the stack of slots: a height of 500
        // with five 40 px slots gives 150 on each side. If there are more slots than fit, the
        // offset is negative and the stack starts above the strip.
        sectionOffsetTop = sectionOffsetBottom = (barBounds.height() - sections.length * sectionHeight) / 2;

        for (int index = 0; index < sections.length; index++) {
            float width = textPaint.measureText(sections[index]);
            // x is relative to the strip, which is exactly sideBarWidth wide; barBounds.left is
            // added when drawing.
            float x = (sideBarWidth - width) / 2;
            // Adds the bar's paddingTop to the drawn position, and getSectionIndex adds it too,
            // so the drawn labels line up with their hit slots.
            float y = (barBounds.top + paddingTop) + (index * sectionHeight) + ( sectionOffsetTop) - textPaint.ascent();

            canvas.drawText(sections[index], x + barBounds.left, y, textPaint);
        }
    }

    /**
     * Takes over a gesture only when it starts inside the strip. Returning true from ACTION_DOWN
     * is what makes the later MOVE and UP events arrive here. Touches that start elsewhere fall
     * through to View's default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInside(event.getX(), event.getY())) {
                    setPressed(true);
                    touchActive = true;
                    selectedIndex = getSectionIndex(event.getY());
                    // The listener is called on every DOWN and on every MOVE inside the strip,
                    // even when the index has not changed.
                    if (selectListener != null && adapter != null)
                        selectListener.onSelected(adapter.getPositionForSection(selectedIndex));
                    postInvalidate();
                    return true;
                }
                break;
            // A cancelled gesture ends like a lifted finger.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // setPressed(false) runs for any UP or CANCEL, but the selection and preview are
                // cleared only for a gesture this view took over.
                setPressed(false);
                if (touchActive) {
                    touchActive = false;
                    selectedIndex = -1;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchActive) {
                    if (isInside(event.getX(), event.getY())) {
                        selectedIndex = getSectionIndex(event.getY());
                        if (selectListener != null && adapter != null)
                            selectListener.onSelected(adapter.getPositionForSection(selectedIndex));
                        postInvalidate();
                    }
                    // While a gesture is active, moves are consumed even outside the strip; there
                    // the last selection and its preview stay until the finger lifts.
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Rebuilds the strip on every size change: sideBarWidth wide, marginRight from the right edge,
     * and reaching from marginTop down to marginBottom above the bottom. For example, w 400, h
     * 800, marginRight 20, width 40 and top and bottom margins of 20 give left 340, right 380, top
     * 20 and bottom 780.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        viewWidth = w;
        viewHeight = h;
        barBounds = new RectF(w - marginRight - sideBarWidth, marginTop, w - marginRight, h - marginBottom);
    }

}
