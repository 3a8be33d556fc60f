/*
 * ImageView that loads its picture from a URL through the loader returned by
 * AlraLix.getInstance(), and pairs that loader's lockBitmap and unlockBitmap calls for the URL
 * with the view coming on and going off screen. Window attach, the end of a temporary detach and
 * visibility 0 all go to attachImage; the opposite events go to detachImage, and the mIsAttach
 * flag makes repeats of either side act once. setImageURL reloads only for a new URL or when
 * nothing has loaded since the last detach, while forceLoadImage always reloads. Locking is also
 * retried in onDraw and when a lockable drawable is set.
 */
package com.alralix.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alralix.log.NGLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class NGImageView extends ImageView {

    protected IImageLoader mImageLoader = AlraLix.getInstance();

    protected String mURL;

    protected DisplayImageOptions mOptions;
    protected ImageLoadingListener mLoadingListener;
    protected ImageLoadingProgressListener mProgressListener;

    /**
     * Set by loadImage and cleared by detachImage, so the same URL is loaded again after the view
     * has been detached and attached.
     */
    protected volatile boolean mHasLoadImage = false;

    /**
     * True from attachImage until detachImage; locking in onDraw and setImageDrawable happens only
     * while it is set.
     */
    protected boolean mIsAttach = false;
    protected boolean mIsLockBitmap = false; // 防止重复调用

    public NGImageView(Context context) {
        super(context);
    }

    public NGImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clears the lock flag before starting the load so that the next onDraw, or a lockable
     * drawable arriving through setImageDrawable, calls lockBitmap again for this URL.
     */
    private final void loadImage() {
        NGLogger.debug("%d reload url=%s", hashCode(), mURL);

        this.mHasLoadImage = true;
        this.mIsLockBitmap = false;

        mImageLoader.displayImage(mURL, NGImageView.this, mOptions, mLoadingListener, mProgressListener);
    }

    protected void attachImage() {
        if (!mIsAttach) {
            mIsAttach = true;
            if (!TextUtils.isEmpty(mURL)) {
                // A true result means the loader's bitmap for this URL is already held, so no load
                // is started; a false result loads only if no load has run since the last detach.
                mIsLockBitmap = mImageLoader.lockBitmap(NGImageView.this, mURL);
                if (!mIsLockBitmap && !mHasLoadImage) {
                    loadImage();
                }
                if (NGLogger.isDebugEnabled()) {
                    NGLogger.debug("%d lock=%s, url=%s", hashCode(), String.valueOf(mIsLockBitmap), mURL);
                }
            }
        }
    }

    /**
     * Only NGBitmapChecker drawables, such as NGRoundedBitmapDisplayer.RoundedDrawable, make
     * setImageDrawable try a lock.
     */
    protected boolean canLockDrawable(Drawable drawable) {
        return drawable instanceof NGBitmapChecker;
    }

    protected void detachImage() {
        if (mIsAttach) {
            mIsAttach = false;
            // Unlocks the current URL whether or not a lock succeeded, then resets both flags so a
            // later attach starts over.
            mImageLoader.unlockBitmap(NGImageView.this, mURL);
            this.mIsLockBitmap = false;
            this.mHasLoadImage = false;
            if (NGLogger.isDebugEnabled()) {
                NGLogger.debug("%d unlock url=%s", hashCode(), mURL);
            }
        }
    }

    /**
     * 强制重新加载图，无论url相同与否
     */
    public final void forceLoadImage(String url, DisplayImageOptions optionsToUse,
                                     ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // An empty URL unlocks the old one unconditionally, a different URL unlocks it only if it
        // was locked, and the same URL keeps its lock; a load follows in every case.
        if (TextUtils.isEmpty(url)) {
            mImageLoader.unlockBitmap(NGImageView.this, mURL);
        } else if (!url.equals(mURL) && mIsLockBitmap) {
            mImageLoader.unlockBitmap(NGImageView.this, mURL);
        }

        this.mURL = url;
        this.mOptions = optionsToUse;
        this.mLoadingListener = listener;
        this.mProgressListener = progressListener;
        loadImage();
    }

    public String getURL() {
        return this.mURL;
    }

    /**
     * Returns whether the displayed image is animated
     */
    public boolean isAnimatedImage() {
        return false;
    }

    public boolean isAttach() {
        return this.mIsAttach;
    }

    public boolean isLockBitmap() {
        return this.mIsLockBitmap;
    }

    public final boolean isURLEmpty() {
        return TextUtils.isEmpty(mURL);
    }

    /**
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachImage();
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detachImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Retried on each draw while attached and unlocked; once lockBitmap returns true it is not
        // called again until loadImage or detachImage clears the flag.
        if (mIsAttach && !mIsLockBitmap && !TextUtils.isEmpty(mURL)) {
            mIsLockBitmap = mImageLoader.lockBitmap(this, mURL);
            if (NGLogger.isDebugEnabled()) {
                NGLogger.debug("%d lock=%s, url=%s", hashCode(), String.valueOf(mIsLockBitmap), mURL);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();

        attachImage();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        detachImage();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // 0 is View.VISIBLE; INVISIBLE or GONE, for this view or an ancestor, releases the bitmap.
        if (visibility == 0) {
            attachImage();
        } else {
            detachImage();
        }
    }

    /**
     * @see android.view.View#onWindowVisibilityChanged(int)
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == 0) {
            attachImage();
        } else {
            detachImage();
        }
    }

    @Override
    @Deprecated
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    @Deprecated
    public void setImageBitmap(Bitmap bm) {
        // Wraps the bitmap so it goes through setImageDrawable below and meets the same lock check
        // as any other drawable.
        setImageDrawable(new NGBitmapDrawable(super.getResources(), bm));
    }

    @Override
    @Deprecated
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // The drawable is set on the view first, and the lock is tried only when attached with a
        // non-empty URL.
        if (mIsAttach && canLockDrawable(drawable) && !TextUtils.isEmpty(mURL)) {
            mIsLockBitmap = mImageLoader.lockBitmap(this, mURL);
            if (NGLogger.isDebugEnabled()) {
                NGLogger.debug("%d lock=%s, url=%s", hashCode(), String.valueOf(mIsLockBitmap), mURL);
            }
        }
    }

    @Override
    @Deprecated
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    @Deprecated
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    /**
     * 仅在url相同且已经加载完成图片时避免重新加载
     */
    public final void setImageURL(String url) {
        setImageURL(url, null);
    }

    public final void setImageURL(String url, DisplayImageOptions optionsToUse) {
        setImageURL(url, optionsToUse, null, null);
    }

    public final void setImageURL(String url, DisplayImageOptions optionsToUse, ImageLoadingListener listener) {
        setImageURL(url, optionsToUse, listener, null);
    }

    /**
     * 仅在url相同且已经加载完成图片时避免重新加载
     */
    public final void setImageURL(String url, DisplayImageOptions optionsToUse,
                                  ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // Starts true so an empty URL always reaches loadImage. Example: setImageURL("a") twice in
        // a row loads once; after a detach clears mHasLoadImage, a third call with "a" loads
        // again.
        boolean urlChanged = true;
        if (TextUtils.isEmpty(url)) {
            mImageLoader.unlockBitmap(NGImageView.this, mURL);
        } else {
            urlChanged = !url.equals(mURL);
            if (urlChanged && mIsLockBitmap) {
                mImageLoader.unlockBitmap(NGImageView.this, mURL);
            }
        }

        this.mURL = url;
        this.mOptions = optionsToUse;
        this.mLoadingListener = listener;
        this.mProgressListener = progressListener;
        if (urlChanged || !mHasLoadImage) {
            loadImage();
        }
    }

    /**
     * @see android.view.View#setVisibility(int)
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
