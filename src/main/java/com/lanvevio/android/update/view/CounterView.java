/*
 * Quantity picker made of a decrease button, a count label and an increase button in one
 * horizontal row. Every change, whether from a click, setCount or setRange, goes through
 * applyCount, which accepts a value only inside minCount..maxCount. applyCount then updates the
 * label and the enabled state of the buttons, and notifies the watcher even when the value was
 * rejected. Button sizes are set once, on the first global layout, from the container width and
 * widthRatio. With the defaults min = max = 1, clicks cannot move the count until setRange widens
 * the range.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;

/**
 * 自定义购买数量增减View
 */
public class CounterView extends LinearLayout implements View.OnClickListener {

    /**
     * 当前数量
     */
    private int count = 1;

    /**
     * 最小数量
     */
    private int minCount = 1;

    /**
     * 最大数量
     */
    private int maxCount = 1;

    /**
     * 绑定到的View
     */
    private LinearLayout container;

    /**
     * 增长减少按钮长宽的占比
     */
    private float widthRatio = 0.66f;

    /**
     * 增长按钮View
     */
    private Button increaseButton;

    /**
     * 中间数量显示View
     */
    private TextView countText;

    /**
     * 下降按钮View
     */
    private Button decreaseButton;

    /**
     * 增减按钮宽度
     */
    private int buttonWidth;

    /**
     * 数量显示宽度
     */
    private int countWidth;

    /**
     * Optional callback, told the count and range after every applyCount call; while it is null
     * nothing is notified.
     */
    private CounterWatcher watcher;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching, so the MATCH_PARENT params set below apply before it is
        // added.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cv_item, this, false);

        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container);

        decreaseButton = container.findViewById(R.id.btn_count_decrease);
        countText = container.findViewById(R.id.tv_count);
        increaseButton = container.findViewById(R.id.btn_count_increase);

        init();
    }

    private void init() {
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        // Shows the initial count before any layout; no watcher can be set yet during
        // construction, so none is notified.
        applyCount(count, ChangeType.TYPE_UPDATE);

        // One-shot listener: it removes itself on its first call, so sizes come from the first
        // measured width only, and later width or ratio changes do not resize the buttons.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the pre-API-16 name of the same call.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The row is button + label + button, with each button widthRatio times the label
                // width, so the label gets width / (2 * ratio + 1). Example: width 300 and ratio
                // 0.66 give 300 / 2.32 = 129 for the label and 129 * 0.66 = 85 for each button.
                countWidth = (int) (container.getWidth() / (widthRatio * 2 + 1.0f));
                buttonWidth = (int) (countWidth * widthRatio);

                updateButtonSizes();
                applyCount(count, ChangeType.TYPE_UPDATE);
            }
        });
    }

    /**
     * Accepts n only when minCount <= n <= maxCount; otherwise count keeps its old value. The
     * switch handles every ChangeType the same way. The label, the buttons and the watcher are
     * refreshed in both cases.
     */
    private void applyCount(int n, ChangeType type) {
        switch (type) {
            case TYPE_INCREASE:
            case TYPE_DECREASE:
            case TYPE_UPDATE:
            default:
                if (n >= minCount && n <= maxCount) {
                    count = n;
                }
                break;
        }

        updateButtonStates(count);

        if (watcher != null)
            watcher.onCountChanged(this, count, minCount, maxCount);
    }

    /**
     * All three children get height buttonWidth, so the buttons are square and the label matches
     * their height.
     */
    private void updateButtonSizes() {
        ViewGroup.LayoutParams lp;
        lp = decreaseButton.getLayoutParams();
        lp.width = buttonWidth;
        lp.height = buttonWidth;
        decreaseButton.setLayoutParams(lp);

        lp = countText.getLayoutParams();
        lp.width = countWidth;
        lp.height = buttonWidth;
        countText.setLayoutParams(lp);

        lp = increaseButton.getLayoutParams();
        lp.width = buttonWidth;
        lp.height = buttonWidth;
        increaseButton.setLayoutParams(lp);
    }

    /**
     * At or below the minimum only increase is enabled; strictly between the bounds both are; at
     * the maximum only decrease is.
     */
    private void updateButtonStates(int n) {
        if (n <= minCount) {
            decreaseButton.setEnabled(false);
            increaseButton.setEnabled(true);
        } else if (n < maxCount) {
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(true);
        } else {
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(false);
        }

        countText.setText(String.valueOf(n));
    }

    /**
     * 设置当前数量
     */
    public CounterView setCount(int count) {
        this.count = count;

        applyCount(this.count, ChangeType.TYPE_UPDATE);

        return this;
    }

    /**
     * 设置最大最小购买范围
     */
    public CounterView setRange(int min, int max) {
        // Rejects an inverted range before touching any state, so a failed call leaves min, max
        // and count unchanged.
        if (min > max) {
            throw new IllegalStateException("minCount greater than maxCount.");
        }

        this.minCount = min;
        this.maxCount = max;

        // The count is clamped into the new range, then re-applied so buttons and the watcher
        // reflect it.
        this.count = Math.max(minCount, Math.min(count, maxCount));
        applyCount(count, ChangeType.TYPE_UPDATE);

        return this;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_count_decrease:
                // At the minimum n falls below minCount, so applyCount keeps the count but still
                // notifies the watcher.
                int n = count - 1;
                applyCount(n, ChangeType.TYPE_DECREASE);
                break;
            case R.id.btn_count_increase:
                n = count + 1;
                applyCount(n, ChangeType.TYPE_INCREASE);
                break;
            default:
                break;
        }
    }

    public void setCounterViewWatcher(CounterWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Read only by the first global layout pass, so it must be set before the view is first laid
     * out to change the button sizes.
     */
    public void setCounterWidthRatio(float ratio) {
        this.widthRatio = ratio;
    }

    /**
     * Receives the view, the current count and the range after each applyCount.
     */
    public interface CounterWatcher {
        void onCountChanged(CounterView view, int n, int min, int max);
    }

    public enum ChangeType {
        TYPE_INCREASE(1), TYPE_DECREASE(2), TYPE_UPDATE(3);

        private int code;

        ChangeType(int code) {
            this.code = code;
        }
    }
}
