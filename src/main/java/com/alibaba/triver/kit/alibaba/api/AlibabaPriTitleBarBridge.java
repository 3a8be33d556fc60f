/*
 * Gives the private title bar a blurred, darkened, rounded background made from what lies behind
 * it on screen. addGaussianBlur reads the view's screen position and size, captureView copies that
 * region of the activity's decor view and tints it, and generatePopupBackground blurs the copy and
 * rounds its corners. Any failure along the way is logged and leaves the view's background
 * unchanged.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

public class AlibabaPriTitleBarBridge extends PriTitleBarBridge {

    private static final String TAG = "AlibabaPriTitleBarBridg";

    @Override
    protected void addGaussianBlur(Context context, View view) {
        // An Activity is needed to reach the window's decor view; any other context, or null,
        // returns without change.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();

            // Screen coordinates double as offsets into the decor view's drawing, so the crop
            // lines up with the view only when the decor view starts at the screen origin.
            Bitmap topCaptureBitmap = captureView(((Activity) context).getWindow().getDecorView(), width, height,
                    location[0], location[1]);
            if (topCaptureBitmap != null) {
                Bitmap bmibBackground = generatePopupBackground(context, topCaptureBitmap, RoundedCornersBitmapProcessor.CornerType.ALL);
                view.setBackgroundDrawable(RoundedBitmapDrawableFactory.create(context.getResources(), bmibBackground));
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "addGaussianBlur: ", t);
        }
    }

    /**
     * Returns null when the view is null or either size is not positive.
     */
    public static Bitmap captureView(View v, int width, int height, int offsetX, int offsetY) {

        Bitmap bitmap = null;
        if (v != null && width > 0 && height > 0) {
            Canvas c;
            // With any positive offset the whole view is drawn into a bitmap of its measured size
            // and the region cropped from it; a 1080x200 view at (0, 120) copies rows 120 to 319.
            // A region past the measured bounds makes createBitmap throw, which addGaussianBlur
            // catches. Otherwise only the top-left width by height area is drawn.
            if (offsetX > 0 || offsetY > 0){
                Bitmap temp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                Canvas tempCanvas = new Canvas(temp);
                v.draw(tempCanvas);
                bitmap = Bitmap.createBitmap(temp, offsetX, offsetY, width, height);
                c = new Canvas(bitmap);
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                c = new Canvas(bitmap);
                v.draw(c);
            }
            Paint paint = new Paint();
            // The bitmap is drawn onto itself through the color filter; SRC_IN keeps the result
            // within the existing pixels' alpha, so transparent areas stay transparent while drawn
            // ones take the tinted copy.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            //BLACK 60%
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER));
            c.drawBitmap(bitmap, 0, 0, paint);
        }
        return bitmap;
    }

    protected Bitmap generatePopupBackground(Context context, Bitmap sourceBitmap, RoundedCornersBitmapProcessor.CornerType cornerType) {
        // Blurs first, then rounds the given corner type on the blurred result, passing a 15dp
        // value converted to pixels.
        Bitmap blurredBGBitmap = new BlurBitmapProcessor(context, 12, 5)
                .process("", new BitmapSupplier(), sourceBitmap);
        return new RoundedCornersBitmapProcessor(blurredBGBitmap.getWidth() * 5
                , blurredBGBitmap.getHeight() * 5, CommonUtils.dp2px(15), 0, cornerType)
                .process("", new BitmapSupplier(), blurredBGBitmap);
    }
}
