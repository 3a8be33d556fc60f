/*
 * Shows each VideoInfo's frame as a square grid cell, one cell per list item. The list is kept as
 * given, not copied, so count and content always read the caller's current list.
 */
package com.taobao.android.minivideo.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 相册视频网格：每格显示视频首帧
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoInfo> videoInfos;

    public GridViewAdapter(Context context, List<VideoInfo> videoInfos) {
        this.context = context;
        this.videoInfos = videoInfos;
    }

    @Override
    public int getCount() {
        return videoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when there is one; cells are always ImageViews made here, so
        // the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The side is a third of the screen width, so 1080 px gives 360 px cells; it is set
            // only when a cell is first created.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every bind so that a recycled cell drops the previous item's frame; a null frame
        // leaves the cell blank.
        imageView.setImageBitmap(videoInfos.get(position).frame);
        return imageView;
    }
}
