/*
 * Draws a horizontal row of circles marking pages, with the circle at the selected index painted
 * over the row in the active paint. Radius, spacing, colors, fill styles and fade duration come
 * from styled attributes in the constructor. setCircleCount fixes how many circles onMeasure and
 * onDraw lay out, and at least one is always drawn. showIndicator makes the view visible, sets the
 * selected index and redraws; when a fade duration is set, it also starts or restarts a background
 * countdown task.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;


/**
 * A customized component to indicate the index of a view pager.
 */
public class CircleIndicator extends View implements Animation.AnimationListener {

    /**
     * Defaults used only until the constructor reads the styled attributes, which fall back to the
     * same values; both are pixels, since getDimension returns pixels.
     */
    private float radius = 10f;

    private float spacing = 50f;
    /**
     * Zero or less disables the countdown; otherwise it is the number of one-millisecond sleep
     * steps the task counts.
     */
    private int fadeOutDuration = 0; // 设置淡出时间（隐藏时间）
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 未选中点画笔
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 选中点画笔

    private int circleCount;
    private int reserved = 0;
    private int selectedIndex = 0;
    private FadeOutTask fadeOutTask;

    public Animation.AnimationListener animationListener = this;

    private boolean centered = false;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray arrayType = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        // Both styles default to 1, which under applyColors' rules gives filled dots for both the
        // active and the inactive circles.
        int activeType = arrayType.getInt(R.styleable.CircleFlowIndicator_activeType, 1);
        int activeColor = arrayType.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFF777777);
        int inactiveType = arrayType.getInt(R.styleable.CircleFlowIndicator_inactiveType, 1);
        int inactiveColor = arrayType.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFFc5c5c5);

        radius = arrayType.getDimension(R.styleable.CircleFlowIndicator_radius1, 10f);
        spacing = arrayType.getDimension(R.styleable.CircleFlowIndicator_spacing, 50f);
        fadeOutDuration = arrayType.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
        centered = arrayType.getBoolean(R.styleable.CircleFlowIndicator_centered1, false);
        // 设置各种画笔的样式和颜色
        applyColors(activeColor, inactiveColor, activeType, inactiveType);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    // 设置各种画笔的样式和颜色
    private void applyColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
        // 未选中点: 1为填充, 其余为描边
        switch (inactiveType) {
            case 1:
                inactivePaint.setStyle(Paint.Style.FILL);
                break;
            default:
                inactivePaint.setStyle(Paint.Style.STROKE);
                break;
        }
        inactivePaint.setColor(inactiveColor);

        // 选中点: 0为描边, 其余为填充
        switch (activeType) {
            case 0:
                activePaint.setStyle(Paint.Style.STROKE);
                break;
            default:
                activePaint.setStyle(Paint.Style.FILL);
                break;
        }
        activePaint.setColor(activeColor);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCircleCount();
        if (count < 1) {
            count = 1;
        }
        // Each circle's centre sits one diameter plus the spacing past the previous one. With
        // radius 10, spacing 50 and left padding 0, the centres fall at x = 10, 70 and 130, all at
        // the same y one radius below the top padding.
        float longSize = radius * 2;
        float longPadding = spacing + longSize;
        float shortPadding = 0;
        // 加上左内边距
        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * longPadding + shortPadding;
            float cy = getPaddingTop() + radius;
            canvas.drawCircle(cx, cy, radius, inactivePaint);
        }
        // The selected circle uses the same position formula and is drawn after the row, so it
        // covers the inactive circle at that index.
        float cx = selectedIndex * (radius * 2 + spacing) + (left + radius) + shortPadding;
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, activePaint);
    }

    /**
     * 对外设置显示不同的点
     *
     * @param activeView  未使用
     * @param selectIndex 新选择的指示器
     */
    public void showIndicator(View activeView, int selectIndex) {
        setVisibility(VISIBLE); // 设置可见
        restartFadeOut(); // 重新渐渐消失动画
        // 当前选择的index
        selectedIndex = selectIndex;
        invalidate(); // 重画
    }

    /**
     * @return 返回circle个数总数
     */
    public int getCircleCount() {
        return circleCount;
    }

    /**
     * @param circleCount 设置链接circle个数
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Exact specs are used as given. Otherwise the width is the padding plus every diameter plus
     * the gaps between circles, with one pixel added to cover the truncating cast, and capped by
     * the size under AT_MOST. With three circles, radius 10, spacing 50 and no padding: 60 + 2 ×
     * 50 + 1 = 161.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int count = getCircleCount();
            if (count < 1) {
                count = 1;
            }
            float contentWidth = getPaddingLeft() + getPaddingRight() + count * 2 * radius;

            result = (int) ((count - 1) * spacing + contentWidth + 1);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = size;
        } else {

            // One diameter plus the vertical padding, with the same extra pixel; radius 10 and no
            // padding gives 21.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 设置circle fill颜色
     */
    public void setFillColor(int fillColor) {
        // Recolors the selected circle's paint, whether that paint fills or strokes.
        activePaint.setColor(fillColor);
        invalidate();
    }

    /**
     * 设置circle描边颜色
     */
    public void setStrokeColor(int strokeColor) {
        // Recolors the paint of the unselected circles, whether it fills or strokes.
        inactivePaint.setColor(strokeColor);
        invalidate();
    }

    /**
     * 渐渐消失动画
     */
    private void restartFadeOut() {
        // Needs a positive duration. A still-running task just has its progress zeroed so the
        // countdown starts over; a finished or absent one is replaced, since an AsyncTask instance
        // can execute only once.
        if (fadeOutDuration > 0) {
            // 如果已经在运行就重置进度
            if (fadeOutTask != null && fadeOutTask.running) {
                fadeOutTask.reset();
            } else {
                fadeOutTask = new FadeOutTask();
                fadeOutTask.execute();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Counts in the background until progress reaches fadeOutDuration, then calls onFadeOutDone on
     * the main thread through onPostExecute.
     */
    private class FadeOutTask extends AsyncTask<Void, Void, Void> {

        private int progress = 0;
        private boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {
            // Each pass sleeps about one millisecond and increments progress, so a duration of 500
            // ends after at least 500 passes. Calling reset while the loop runs zeroes progress
            // and pushes the end further out.
            while (running) {
                try {
                    Thread.sleep(1);
                    progress++;
                    if (progress == fadeOutDuration) {
                        running = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onFadeOutDone(result);
        }

        public void reset() {
            progress = 0;
        }

        protected void onFadeOutDone(Void result) {
        }
    }
}
