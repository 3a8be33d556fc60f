/*
 * Keeps the latest two pull positions so a listener can compare this move with the previous one.
 */
package com.lanvevio.android.ui.ptr.indicator;

/**
 * How far the content of a PtrFrameLayout is pulled down now and at the move before.
 */
public class PtrIndicator {
    private int currentPos;
    private int lastPos;

    public int getCurrentPos() {
        return currentPos;
    }

    public int getLastPos() {
        return lastPos;
    }

    public void setCurrentPos(int pos) {
        // The old position is saved before overwriting: setting 0 and then 30 leaves lastPos 0 and
        // currentPos 30.
        lastPos = currentPos;
        currentPos = pos;
    }
}
