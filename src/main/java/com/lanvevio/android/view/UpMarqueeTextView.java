/*
 * Cycles through a list of discount descriptions, sliding each one up and out before the next
 * slides in. setTexts shows the first entry at once, and when there is more than one it starts a
 * background thread that posts a message every 5 seconds. handleMessage runs on the handler's
 * thread, advances the index with wrap-around, and starts the slide-out. The slide-out's end
 * callback sets the new text and color and then starts the slide-in. A listener is told the new
 * index and the list size after each step.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanvevio.android.entity.Discount;

import java.util.List;

public class UpMarqueeTextView extends AppCompatTextView
        implements Animator.AnimatorListener, Handler.Callback {
    private List<Discount> discounts;
    private Discount currentDiscount;
    /**
     * Refreshed on every draw and read when the animators are first built. A 0 value before the
     * first draw gives a fade without movement.
     */
    private float viewHeight;
    private int index;
    private AnimatorSet slideOutAnimator, slideInAnimator;

    private OnMarqueeListener marqueeListener;

    /**
     * Bound to the looper of the thread that constructs the view, so handleMessage and the
     * animations run there rather than on ScrollThread.
     */
    private Handler handler = new Handler(this);
    private ScrollThread scrollThread;

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
    }

    /**
     * This view is the end listener, so onAnimationEnd swaps the text while it is fully faded out.
     */
    private void buildSlideOutAnimator() {
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", 0, -viewHeight);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        slideOutAnimator = new AnimatorSet();
        slideOutAnimator.play(translate).with(alpha);
        slideOutAnimator.setDuration(200);
        slideOutAnimator.addListener(this);
    }

    private void buildSlideInAnimator() {
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", viewHeight, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        slideInAnimator = new AnimatorSet();
        slideInAnimator.play(translate).with(alpha);
        slideInAnimator.setDuration(200);
    }

    /**
     * Entries that are null or have an empty description are skipped: no animation runs and the
     * shown text stays.
     */
    private void setDiscount(Discount discount) {
        if (discount != null && !TextUtils.isEmpty(discount.getDesc())) {
            currentDiscount = discount;
            if (slideOutAnimator == null) {
                buildSlideOutAnimator();
            }
            slideOutAnimator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Reads currentDiscount when the out animation ends, so the text shown is the entry current at
     * that moment. The color is black when the discount is satisfied and red otherwise.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        setTextColor(getResources().getColor(
                currentDiscount.isSatisfy() ? R.color.primary_black : R.color.primary_red_tomato));
        super.setText(currentDiscount.getDesc());
        if (slideInAnimator == null) {
            buildSlideInAnimator();
        }
        slideInAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Null or empty input returns early and keeps any previous list and scrolling. The first entry
     * is shown without animation, and its index is reset to 0.
     */
    public void setTexts(List<Discount> discounts) {
        if (discounts == null || discounts.isEmpty()) return;
        this.discounts = discounts;
        index = 0;

        // this is initial view text setting
        setTextColor(getResources().getColor(
                discounts.get(0).isSatisfy() ? R.color.primary_black : R.color.primary_red_tomato));
        super.setText(discounts.get(0).getDesc());

        if (discounts.size() > 1) {
            startScrolling();
        }
    }

    public void stopScrolling() {
        if (scrollThread != null) {
            scrollThread.requestStop();
        }
    }

    /**
     * An existing live thread is only asked to stop, so it exits after finishing its current sleep
     * while a new thread starts at once.
     */
    private void startScrolling() {
        if (scrollThread == null) {
            scrollThread = new ScrollThread();
        } else {
            if (scrollThread.isAlive()) {
                stopScrolling();
            }
            scrollThread = new ScrollThread();
        }
        scrollThread.start();
    }

    /**
     * The index wraps to 0 after the last entry; for a list of 3 it runs 1, 2, 0, 1. An
     * out-of-range index is caught and ignored, and the message is still reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (discounts == null || discounts.isEmpty()) return false;
        try {
            index++;
            if (index == discounts.size()) {
                index = 0;
            }
            // currentDiscount is reassigned below even when setDiscount skipped the entry, and the
            // listener is told about that index too.
            setDiscount(discounts.get(index));

            // mark current discount
            currentDiscount = discounts.get(index);
            // update index indicator
            if (marqueeListener != null) {
                marqueeListener.onIndexChanged(getIndex(), getCount());
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return true;
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        marqueeListener = listener;
    }

    class ScrollThread extends Thread {
        private boolean stopped;

        @Override
        public void run() {
            try {
                // The first post comes 5 seconds after start, because the entry at index 0 is
                // already showing. The loop checks stopped only after each sleep.
                Thread.sleep(5000);
                while (!stopped) {
                    handler.sendEmptyMessage(1);
                    Thread.sleep(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only sets the flag; the thread ends at its next check, up to 5 seconds later.
         */
        public void requestStop() {
            stopped = true;
        }
    }

    public interface OnMarqueeListener {
        void onIndexChanged(int index, int count);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns 0 until setTexts has accepted a non-empty list.
     */
    public int getCount() {
        return discounts == null ? 0 : discounts.size();
    }

}
