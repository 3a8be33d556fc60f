/*
 * A ViewPager adapter base that reuses page views. destroyItem detaches a page's view and queues
 * it. instantiateItem takes a queued view, or null if none is queued, and hands it to getView,
 * which subclasses override to build or rebind the page for items.get(position). The view itself
 * is returned as the page key, which is what isViewFromObject compares. The class also holds a
 * shared image loader and options that show a placeholder for empty or failed URIs and cache in
 * memory and on disk. A listener fades each URL's image in only on its first load.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvevio.android.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class BasePagerAdapter extends PagerAdapter {

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * This is a raw list, and subclasses cast its elements to their own type in getView.
     */
    protected List items;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions;
    // Views removed by destroyItem, reused by the next instantiateItem
    protected Queue<View> recycledViews;
    protected OnItemClickListener itemClickListener;

    protected ImageLoadingListener loadingListener = new FadeInDisplayListener();

    {
        // This initializer runs before any constructor body, so the options and the queue exist
        // before a subclass can use them.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_list_small)
                .showImageOnFail(R.drawable.loading_list_small).cacheInMemory(true).cacheOnDisk(true).build();
        recycledViews = new LinkedBlockingQueue<>();
    }

    public BasePagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because obtainItemView returns the page view itself as the key
        // object.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return obtainItemView(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public View obtainItemView(ViewGroup container, final int position) {
        // poll returns null when the queue is empty, which tells getView to inflate. A queued view
        // may have shown another position, so getView must rebind all of it.
        View view = recycledViews.poll();
        view = getView(position, view, container);
        // The click listener is attached only if one is registered when the page is created, so
        // pages created earlier keep no listener.
        if (view != null && itemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The detached view waits here until the next obtainItemView polls it.
        recycledViews.add(view);
    }

    /**
     * The default returns null, so every subclass has to override it.
     */
    public View getView(int position, View contentView, ViewGroup parent) {
        return null;
    }

    /**
     * Nothing is notified here, so the caller must call notifyDataSetChanged for the pager to pick
     * up the new list.
     */
    public void setItems(List items) {
        this.items = items;
    }

    // Fades an image in only the first time its URL is displayed
    private static class FadeInDisplayListener extends SimpleImageLoadingListener implements ImageLoadingListener {

        /**
         * This static list is shared by every adapter instance. It only ever grows, by one entry
         * per distinct URL that has completed.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast assumes every load using this listener targets an ImageView.
                ImageView imageView = (ImageView) view;
                // On the first completed load of a URL, the image fades in over 500 ms and the URL
                // is recorded. Later loads of that URL show the image with no fade.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
