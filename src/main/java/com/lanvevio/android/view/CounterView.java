/*
 * A quantity picker: a minus button, a count label and a plus button inflated from a layout, with
 * the count kept between a minimum and a maximum. Clicks, setCount and setRange all go through
 * updateCount, which accepts only in-range values, refreshes the button states and the label, and
 * reports the result to the watcher. After the first layout pass, the three children are resized
 * once from the view's width and the width ratio.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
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


/**
 * 数量选择控件(包含+-按钮和数量显示框)
 */
public class CounterView extends LinearLayout implements View.OnClickListener {

    /**
     * Count, minimum and maximum all start at 1, so until setRange widens the range, neither
     * button can change the count.
     */
    private int count = 1;
    private int minCount = 1;
    private int maxCount = 1;

    /**
     * Width of each button relative to the count label; the layout listener uses it to split the
     * row.
     */
    private float widthRatio = 0.66f;

    // 各组件尺寸
    private int itemWidth;
    private int buttonSize;

    private CounterWatcher watcher;

    private LinearLayout rootView;
    private Button decreaseButton;
    private TextView countView;
    private Button increaseButton;

    /**
     * 数量改变时Child->Parent的反馈接口
     */
    public interface CounterWatcher {
        public void onCountChanged(CounterView view, int count, int min, int max);
    }

    public enum CountEventType {

        TYPE_INCREASE(1), TYPE_DECREASE(2), TYPE_UPDATE(3);

        private int type;

        CountEventType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public CounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cv_item, this, false);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addView(rootView);

        decreaseButton = (Button) rootView.findViewById(R.id.btn_count_decrease);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        increaseButton = (Button) rootView.findViewById(R.id.btn_count_increase);

        bindListeners();
    }

    public void setCounterWidthRatio(float ratio) {
        widthRatio = ratio;
    }

    /**
     * 设置CounterView的回调接口
     */
    public void setCounterViewWatcher(CounterWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Throws if min exceeds max; equal bounds are allowed. Returns this for chaining. With count 5
     * and a range of 1 to 3, the count becomes 3.
     */
    public CounterView setRange(int min, int max) {
        if (min > max) {
            throw new IllegalStateException("minCount greater than maxCount.");
        }
        minCount = min;
        maxCount = max;
        // Clamps the count into the new range, then re-validates and redraws.
        count = Math.max(minCount, Math.min(count, maxCount));
        updateCount(count, CountEventType.TYPE_UPDATE);

        return this;
    }

    public int getCount() {
        return count;
    }

    public CounterView setCount(int initCount) {
        count = initCount;
        updateCount(count, CountEventType.TYPE_UPDATE);

        return this;
    }

    private void bindListeners() {
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        // Runs once before any layout so that the label and button states are correct from the
        // start; sizes are applied later.
        updateCount(count, CountEventType.TYPE_UPDATE);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so sizing happens only once, and
                // a ratio set afterwards does not resize the buttons. API levels below 16 have
                // only the older method name.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The row holds two buttons of ratio × label width plus one label, so the label
                // gets width / (2 × ratio + 1). With width 232 and ratio 0.66, the label is 100
                // and each button 66, together filling 232.
                itemWidth = (int) (rootView.getWidth() / (widthRatio * 2 + 1));
                buttonSize = (int) (itemWidth * widthRatio);
                resizeButtons();
                updateCount(count, CountEventType.TYPE_UPDATE);
            }
        });
    }

    /**
     * 修改各按钮的宽和高
     */
    private void resizeButtons() {
        // 设置布局参数
        ViewGroup.LayoutParams lp = decreaseButton.getLayoutParams();
        lp.width = buttonSize;
        lp.height = buttonSize;
        decreaseButton.setLayoutParams(lp);

        lp = countView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = buttonSize;
        countView.setLayoutParams(lp);

        lp = increaseButton.getLayoutParams();
        lp.width = buttonSize;
        lp.height = buttonSize;
        increaseButton.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        int newCount;
        int buttonId = v.getId();
        // Each button proposes the current count plus or minus one; updateCount decides whether it
        // is accepted.
        if (buttonId == R.id.btn_count_decrease) {
            newCount = count - 1;
            updateCount(newCount, CountEventType.TYPE_DECREASE);
        } else if (buttonId == R.id.btn_count_increase) {
            newCount = count + 1;
            updateCount(newCount, CountEventType.TYPE_INCREASE);
        }
    }

    /**
     * 根据事件类型和事件目标count,向Parent回调count数量
     */
    private void updateCount(int newCount, CountEventType type) {
        // Every event type takes the same branch. An out-of-range value is dropped and the old
        // count kept, yet the buttons are refreshed and the watcher called either way. At count 3
        // with max 3, a plus click leaves the count at 3 and still reports 3.
        switch (type) {
            case TYPE_INCREASE:
            case TYPE_DECREASE:
            default:
                if (newCount >= minCount && newCount <= maxCount) {
                    count = newCount;
                }
                refreshButtons(count);

                if (watcher != null) {
                    watcher.onCountChanged(this, count, minCount, maxCount);
                }
                break;
        }
    }

    /**
     * 根据count实际数量,改变按钮的选中状态
     */
    private void refreshButtons(int newCount) {
        // The minimum check comes first, so when min equals max the minus button is disabled and
        // plus stays enabled.
        if (newCount <= minCount) {
            decreaseButton.setEnabled(false);
            increaseButton.setEnabled(true);
        } else if (newCount >= maxCount) {
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(true);
        }
        countView.setText(String.valueOf(newCount));
    }


}
