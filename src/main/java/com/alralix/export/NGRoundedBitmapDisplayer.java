/*
 * BitmapDisplayer that shows each loaded bitmap as a RoundedDrawable with a fixed corner radius
 * and margin. The drawable paints the bitmap through a shader, scaled so the bitmap minus its
 * margin fills the drawable bounds minus the same margin, clipped to a rounded rectangle.
 */
package com.alralix.export;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Displays bitmap with rounded corners.
 */
public class NGRoundedBitmapDisplayer implements BitmapDisplayer {
	protected final int cornerRadius;
	protected final int margin;

	/**
	 * @param cornerRadius
	 *            Rounded corner radius (in pixels)
	 */
	public NGRoundedBitmapDisplayer(int cornerRadius) {
		this(cornerRadius, 0);
	}

	/**
	 * @param cornerRadius
	 *            Rounded corner radius (in pixels)
	 * @param margin
	 *            Margin between {@link android.graphics.Bitmap} and
	 *            {@link android.widget.ImageView ImageView} borders (in pixels)
	 */
	public NGRoundedBitmapDisplayer(int cornerRadius, int margin) {
		this.cornerRadius = cornerRadius;
		this.margin = margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// With no bitmap or target the call returns without touching the current image.
		if (bitmap == null || imageAware == null) {
			return;
		}

		imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
	}

	public int getRoundedBitmapCorner() {
		return cornerRadius;
	}

	/**
	 * Implements NGBitmapChecker, so NGImageView.canLockDrawable accepts it and locks the URL once
	 * it is shown.
	 */
	public static class RoundedDrawable extends Drawable implements NGBitmapChecker {

		protected final float cornerRadius;
		protected final int margin;

		protected final RectF mRect = new RectF(), mBitmapRect;
		protected final BitmapShader bitmapShader;
		protected final Paint paint;
		private final Bitmap mBitmap;

		public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			this.cornerRadius = cornerRadius;
			this.margin = margin;
			this.mBitmap = bitmap;

			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Source region of the bitmap: the margin is trimmed from each edge before scaling.
			mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);
			paint.setFilterBitmap(true);
			paint.setDither(true);
		}

		@Override
		public void draw(Canvas canvas) {
			// mRect is empty until onBoundsChange runs, so nothing visible is drawn before bounds
			// are set.
			canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
		}

		@Override
		public Bitmap getBitmap() {
			return mBitmap;
		}

		@Override
		public int getOpacity() {
			// Reported translucent because the area outside the rounded corners is left unpainted.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public boolean isRecycledBitmap() {
			// A null bitmap is reported as not recycled.
			return mBitmap != null ? mBitmap.isRecycled() : false;
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			// Example: bounds 100x80, margin 4 gives mRect (4,4,96,76); with a 200x160 bitmap,
			// mBitmapRect is (4,4,196,156), so FILL scales x by 92/192 and y by 72/152, stretching
			// without keeping the aspect ratio.
			mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

			Matrix shaderMatrix = new Matrix();
			shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
			bitmapShader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
