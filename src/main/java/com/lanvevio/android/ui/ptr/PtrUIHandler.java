/*
 * Callbacks a view receives as a PtrFrameLayout moves through reset, prepare, refresh and
 * completion, plus each change of the pull position.
 */
package com.lanvevio.android.ui.ptr;

import com.lanvevio.android.ui.ptr.indicator.PtrIndicator;

/**
 * A header (or other view) that follows the pull of a PtrFrameLayout.
 */
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The status and the indicator's current and last positions describe the pull at the moment of
     * the move.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
