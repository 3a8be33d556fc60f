/*
 * Feeds a grid with at most four image cells, each half the given width and half the given height,
 * so a two-column grid fills the frame. Each cell starts its load through the universal image
 * loader with a shared options object. The listener fires once per position on that position's
 * first finished load, whether the load succeeded, failed or was cancelled. A caller can therefore
 * count calls against getCount() to know when every cell has settled.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * The 2x2 product grid of the buyer-list share card (MgmShareImageCreateActivity): shows the first
 * four product images, each cell a quarter of the card's image frame, and reports each cell's
 * first finished load once, failed or cancelled ones too (the cell then shows its placeholder).
 */
public class MgmShareImageAdapter extends BaseAdapter {
    private static final int CELL_COUNT = 4;

    public interface OnImageLoadedCallback {
        void onImageLoaded();
    }

    /**
     * The same drawable stands in while loading, for a null or empty address and on failure; the
     * result is cached in memory and on disk.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_login1).showImageForEmptyUri
            (R.drawable.bg_login1).showImageOnFail
            (R.drawable.bg_login1).cacheInMemory(true).cacheOnDisk(true).build();

    private final String[] images;
    private final Context context;
    private final int cellHeight;
    private final int cellWidth;
    /**
     * Holds positions that have already reported. add() returns false on any later load of the
     * same position, such as a rebind, which keeps the callback to one per cell.
     */
    private final Set<Integer> loaded = new HashSet<Integer>();
    private OnImageLoadedCallback loadListener;

    public MgmShareImageAdapter(String[] images, Context context, int height, int width) {
        this.images = images;
        this.context = context;
        // Integer halves: a 301 by 201 frame gives cells of 150 by 100, so the grid can fall a
        // pixel short of the frame.
        this.cellHeight = height / 2;
        this.cellWidth = width / 2;
    }

    public void setLoadListener(OnImageLoadedCallback loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public int getCount() {
        // Caps the cells at four: an array of two images gives two cells, and an empty array gives
        // none.
        return Math.min(CELL_COUNT, images.length);
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cell views are built here as bare ImageViews, so a recycled view can be cast straight
        // back.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
        }
        ImageLoader.getInstance().displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loaded.add(position) && loadListener != null) {
                    loadListener.onImageLoaded();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failures and cancellations count as finished with no bitmap, so one bad image
                // cannot keep the count from reaching every cell.
                onLoadingComplete(imageUri, view, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                onLoadingComplete(imageUri, view, null);
            }
        });
        return imageView;
    }
}
