/*
 * Holds one Bitmap for the canvas and fills it from a resource, an asset or a URL. setSource
 * downloads on an AsyncTask: doInBackground writes mBitmap on a worker thread, and onPostExecute,
 * on the main thread, sets mIsComplete and calls the registered OnLoadCallback. The resource and
 * asset loaders run synchronously and set completion themselves. setBitmap replaces the bitmap
 * without changing mIsComplete.
 */
package com.taobao.gcanvas.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alibaba.mobile.canvas.log.CLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GImage {
    Bitmap mBitmap;
    OnLoadCallback mCallback = null;
    Map<Long, Integer> mTextureIdMap = new HashMap<>();
    boolean mIsComplete = false;

    public interface OnLoadCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Opens the URL with a 6000 ms connect timeout and caching off, then decodes the response
     * body. Any failure, including a URL whose connection is not an HttpURLConnection, is printed
     * and yields null.
     */
    Bitmap getImageInputStream(String imageURLStr) {
        Bitmap bitmap = null;
        try {
            URL imageURL = new URL(imageURLStr);
            HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * mIsComplete is set to true even when decodeResource returns null.
     */
    public Bitmap loadFromRes(Context context, int id) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            this.mBitmap = bitmap;
            this.mIsComplete = true;
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }

        return bitmap;
    }

    /**
     * Returns null without loading when context is null. On an IOException, the previous bitmap
     * and completion flag are left unchanged.
     */
    public Bitmap loadFromAsset(Context context, String path) {
        Bitmap bitmap = null;
        if (context != null) {
            AssetManager assetManager = context.getAssets();
            try {
                InputStream inputStream = assetManager.open(path);
                bitmap = BitmapFactory.decodeStream(inputStream);
                this.mBitmap = bitmap;
                this.mIsComplete = true;
            } catch (IOException e) {
                CLog.w("GCanvas", e);
            }
        }

        return bitmap;
    }

    /**
     * Each call starts a new task. The callback is read in onPostExecute, so it must be set before
     * the download finishes to be notified.
     */
    public void setSource(String src) {
        Task task = new Task();
        task.execute(src);
    }

    public void setOnLoadCallback(OnLoadCallback onLoadCallback) {
        this.mCallback = onLoadCallback;
    }

    class Task extends AsyncTask<String, Integer, Void>{

        @Override
        protected Void doInBackground(String... strings) {
            mBitmap = getImageInputStream(strings[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Completion is recomputed from the download result, so a failed download clears a
            // flag that an earlier loader had set.
            mIsComplete = (mBitmap != null);
            if (mCallback != null){
                if (mBitmap == null){
                    mCallback.onError();
                } else {
                    mCallback.onSuccess();
                }
            }
        }
    }

    public boolean isComplete() {
        return mIsComplete;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public Bitmap getBitmap(){
        return this.mBitmap;
    }
}
