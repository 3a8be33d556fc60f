// Stand-in for the Taobao UIKit's RoundFeature: added to a TUrlImageView, it clips the image to a circle.
package com.taobao.uikit.feature.features;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

public class RoundFeature {

    private final Path clip = new Path();

    /** Clips the canvas to the largest circle centred in the view. */
    public void beforeDraw(Canvas canvas, View host) {
        float radius = Math.min(host.getWidth(), host.getHeight()) / 2f;
        clip.reset();
        clip.addCircle(host.getWidth() / 2f, host.getHeight() / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clip);
    }
}
