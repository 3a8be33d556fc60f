/*
 * Receives the wheel plus its previous and new item index.
 */
package com.lanvevio.android.view.time;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangeListener {
    void onChanged(WheelView1 wheel, int oldValue, int newValue);
}
