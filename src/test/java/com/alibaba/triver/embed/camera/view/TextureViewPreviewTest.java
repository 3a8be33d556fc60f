/*
 * Runs with native graphics so Matrix maths is real, and turns the default display to 90 degrees.
 * It then hands the preview's TextureView a 400 by 300 surface through the view's own listener.
 * Finally it checks where the view's transform sends the top-left corner.
 */
package com.alibaba.triver.embed.camera.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

/** The camera embed's texture preview turns the camera picture for the way the display is turned. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureViewPreviewTest {

    @Test
    public void previewIsTurnedWithALandscapeDisplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the preview is built and before the surface is handed over below, so anything
        // the preview reads about the display then sees the landscape rotation.
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        TextureViewPreview preview = new TextureViewPreview(activity, new FrameLayout(activity));
        TextureView textureView = (TextureView) preview.getView();

        // The listener is called directly with a new SurfaceTexture, so the size the preview works
        // with is exactly 400 wide and 300 high.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 300);

        Matrix transform = textureView.getTransform(null);
        float[] topLeft = {0, 0};
        transform.mapPoints(topLeft);
        // The top-left corner (0, 0) must map to (0, 300), the bottom-left corner of the 400 by
        // 300 view, within half a pixel on each axis.
        assertEquals(0, topLeft[0], 0.5f);
        assertEquals(300, topLeft[1], 0.5f);
    }
}
