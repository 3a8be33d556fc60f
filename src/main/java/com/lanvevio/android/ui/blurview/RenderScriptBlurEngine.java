/*
 * BlurAlgorithm backed by RenderScript's intrinsic blur; it creates and destroys a RenderScript
 * context on each call and writes the result back into the given bitmap.
 */
package com.lanvevio.android.ui.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs with RenderScript's intrinsic Gaussian blur (radius 0..25).
 */
public class RenderScriptBlurEngine implements BlurAlgorithm {

    private final Context context;

    public RenderScriptBlurEngine(Context context) {
        // Keeps the application context so the engine doesn't hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        RenderScript renderScript = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 is four 8-bit channels, matching the ARGB_8888 bitmaps BlurView creates.
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The intrinsic takes only radii above 0 up to 25, so 40 becomes 25 and 0 becomes 0.1.
            script.setRadius(Math.max(0.1f, Math.min(25f, blurRadius)));
            script.setInput(input);
            script.forEach(output);
            // The same bitmap object is returned, now holding the blurred pixels.
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            renderScript.destroy();
        }
    }
}
