/*
 * Shows a product label as a TextView whose text, text colour, background colour and frame colour
 * come from the label. setProductLabel parses each colour and stores the frame colour, then calls
 * invalidate so onDraw runs again. onDraw draws a stroked rectangle over the normal text drawing
 * whenever that colour is not transparent.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvevio.android.entity.CommonProductLabel;

/**
 * A product label: its text in a thin frame, with the text, background and frame colours of the
 * label.
 */
public class FrameTextView extends TextView {

    private final Paint framePaint = new Paint();
    /**
     * Transparent doubles as "no frame", so a border colour that is missing, unparsable or fully
     * transparent skips the frame.
     */
    private int frameColor = Color.TRANSPARENT;

    public FrameTextView(Context context) {
        this(context, null);
    }

    public FrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        // Half the screen density, but never below one pixel: density 3 gives 1.5 px and density 1
        // gives 1 px.
        framePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2));
    }

    public void setProductLabel(CommonProductLabel label) {
        setText(label.getLabelText());
        // Falls back to the current text colour, so a label without a font colour keeps the colour
        // already set.
        setTextColor(parseColor(label.getFontColor(), getCurrentTextColor()));
        setBackgroundColor(parseColor(label.getBackgroundColor(), Color.TRANSPARENT));
        frameColor = parseColor(label.getBorderColor(), Color.TRANSPARENT);
        invalidate();
    }

    /** The colour of a "#RRGGBB" (or "#AARRGGBB") string; the fallback for an empty or bad one. */
    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameColor != Color.TRANSPARENT) {
            framePaint.setColor(frameColor);
            // The stroke is centred on the rectangle's edge, so moving it in by half the width
            // keeps the whole line inside the view.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
