/*
 * Shows a bottom-anchored popup holding a wheel picker with submit and cancel buttons. Callers
 * supply the wheel's adapter, starting index and change listener through the setters, then show or
 * hide it with togglePopup.
 */
package com.lanvevio.android.view.popupwindow;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanvevio.android.view.time.OnWheelChangeListener;
import com.lanvevio.android.view.time.WheelAdapter;
import com.lanvevio.android.view.time.WheelView1;

import java.util.List;

public class CourierPopupWindow extends PopupWindow implements View.OnClickListener {

    private WheelView1 wheelView;
    private Button submitButton;
    private Button cancelButton;

    private View contentView;

    /**
     * The popup fills the screen width and wraps its height; it takes focus, accepts outside
     * touches, has a transparent background and animates with AnimBottom. The wheel shows five
     * items and wraps around unless setWheelCyclic(false) is called.
     */
    public CourierPopupWindow(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.select_courier_popup_dialog, null);
        setContentView(contentView);

        wheelView = (WheelView1) contentView.findViewById(R.id.wheel_view);
        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimBottom);

        wheelView.setVisibleItems(5);
        wheelView.setCyclic(true);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public WheelView1 getWheelView() {
        return wheelView;
    }

    public void setWheelAdapter(WheelAdapter adapter) {
        wheelView.setViewAdapter(adapter);
    }

    public void setCurrentIndex(int index) {
        wheelView.setCurrentItem(index);
    }

    /**
     * 是否允许循环
     */
    public void setWheelCyclic(boolean isCyclic) {
        wheelView.setCyclic(isCyclic);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        wheelView.addWheelChangeListener(listener);
    }

    /**
     * Shows the popup at the bottom of parent's window with no offset, or dismisses it when it is
     * already showing.
     */
    public void togglePopup(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Returns the index of the first item whose toString() equals value. A null or empty list, an
     * empty value or no match all return 0, so 0 cannot tell a match on the first item from a
     * miss; for example, "b" in [a, b] gives 1.
     */
    public static <T> int indexOfItem(String value, List<T> items) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(value)) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (value.equals(item.toString())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Submit and cancel both end in dismiss(), and neither branch does anything else.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {

        } else if (id == R.id.cancel) {

        }

        dismiss();
    }
}
