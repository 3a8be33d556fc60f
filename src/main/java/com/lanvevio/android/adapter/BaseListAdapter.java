/*
 * Base list adapter that keeps a list of items and answers count and item lookups without failing
 * when the list is null or the position is out of range. It gives subclasses a context, an
 * inflater, resources and the shared image loader. Subclasses override getView, which returns null
 * here.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Stored as given by setItems; addItem creates an ArrayList on first use when none was set.
     */
    protected List<T> items;

    protected final String className = getClass().getSimpleName();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading_list_small)
            .showImageOnFail(R.drawable.loading_list_small)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Fade-in listener that subclasses can pass to image loads.
     */
    protected ImageLoadingListener loadingListener = new FadeInImageListener();

    protected Context context;
    protected LayoutInflater inflater;

    // fades an image in only the first time its URL is displayed
    private static class FadeInImageListener extends
            SimpleImageLoadingListener implements
            ImageLoadingListener {

        /**
         * Static and synchronized, so the record of displayed URLs is shared by every adapter
         * instance and guarded on each access.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // On the first completed load of a URL, the view fades in over 500 ms and the URL is
            // recorded; later loads of the same URL appear without animation. The view must be an
            // ImageView.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }

    }

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a negative position, a null list, or a position at or past the end,
        // e.g. position 3 of three items.
        return position < 0 || items == null || position >= items.size() ? null
                : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return null;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * Items are held by reference, so callers change the list and then call refresh to redraw.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
