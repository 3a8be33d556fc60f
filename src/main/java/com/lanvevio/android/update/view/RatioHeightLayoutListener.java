/*
 * Runs once after the next global layout: it unregisters itself, copies the container's laid-out
 * width into heightView when a container exists, recomputes the height from that width and pushes
 * both into the container's layout params. heightView must be assigned before registration.
 */
package com.lanvevio.android.update.view;

import android.os.Build;
import android.view.ViewTreeObserver;

class RatioHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    RatioHeightView heightView;
    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            heightView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            heightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (heightView.container != null) {
            heightView.width = heightView.container.getWidth();
        }
        heightView.computeHeight();
        heightView.applySize();
    }
}
