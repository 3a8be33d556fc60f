/*
 * Splits its text at newlines and shows a window of lineNumber lines starting at firstLine,
 * wrapping past the end. A task on the main-thread handler moves the window by one line every
 * timeInterval and re-posts itself. startScroll schedules the first step, and stopScroll or
 * detaching cancels it.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that shows a few lines of its text at a time and moves on by one line every interval,
 * starting again from the first line after the last.
 */
public class VerticalScrollTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] lines = new String[0];
    private int lineNumber = 1;
    private long timeInterval = 3000;
    private int firstLine = 0;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With no more lines than fit, the task ends without re-posting, so scrolling stays
            // off until startScroll is called again.
            if (lines.length > lineNumber) {
                firstLine = (firstLine + 1) % lines.length;
                showLines();
                handler.postDelayed(this, timeInterval);
            }
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollText(String text) {
        // Resets to the first line but does not start the timer.
        lines = TextUtils.isEmpty(text) ? new String[0] : text.split("\n");
        firstLine = 0;
        showLines();
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = Math.max(1, lineNumber);
        setMaxLines(this.lineNumber);
        showLines();
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void startScroll() {
        // Cancelling first keeps repeated calls from running two chains of steps at once.
        stopScroll();
        handler.postDelayed(scrollTask, timeInterval);
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollTask);
    }

    private void showLines() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < Math.min(lineNumber, lines.length); i++) {
            if (i > 0) {
                shown.append('\n');
            }
            // The window wraps around; with lines a, b and c, two lines shown and firstLine 2, the
            // text is c then a.
            shown.append(lines[(firstLine + i) % lines.length]);
        }
        setText(shown);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
