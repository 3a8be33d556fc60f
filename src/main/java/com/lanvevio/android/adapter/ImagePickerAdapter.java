/*
 * Fills a grid for choosing local images. Each ImageInfo is either a picture file or a camera
 * entry. getView loads the thumbnail with Universal Image Loader, rotates it after loading when
 * the file reports 90, 180 or 270 degrees, and sets the checkbox from the shared
 * CommentImageManager selection. Checkbox taps check the manager's limit and report selection
 * changes to OnImageSelectListener. The adapter itself only reads CommentImageManager and never
 * changes it.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.photo.R;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.StoragePaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Adapter of pick image from local
 */

public class ImagePickerAdapter extends BaseAdapter {
    public static class ImageViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;
    }

    Context context;
    /**
     * Set once at construction from CommonUtils2.getScreenWidth. Each row is a third of it tall,
     * so a value of 1080 gives rows 360 pixels high.
     */
    int thumbSize;
    public List<ImageInfo> images;
    /**
     * The value 2 hides and disables every checkbox and ignores taps on them. Any other value
     * allows selection.
     */
    int selectMode;
    OnImageSelectListener listener;

    public interface OnImageSelectListener {
        void onSelected(ImageInfo image);

        void onDeselected(ImageInfo image);
    }

    /**
     * Shared by all rows: the same placeholder shows while loading, for an empty URI and on
     * failure, and results are cached in memory and on disk.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_event).
            showImageForEmptyUri(R.drawable.bg_event).
            showImageOnFail(R.drawable.bg_event).
            cacheInMemory(true).
            cacheOnDisk(true).
            build();

    public ImagePickerAdapter(List<ImageInfo> images, Context context, int selectMode) {
        this.images = images;
        this.context = context;
        this.thumbSize = CommonUtils2.getScreenWidth(context);
        this.selectMode = selectMode;
    }

    /**
     * Replaces only the list reference. Call notifyDataSetChanged afterwards so the grid redraws
     * with the new list.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setOnSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Returns the position itself, not the ImageInfo. Code that needs the image reads the public
     * images list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ImageViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_pic_select, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
            // Row height is set only when the view is first inflated. Recycled views keep the
            // height from that inflation.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize / 3));
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        // A final copy of the holder, so the anonymous listeners below can reach this row's views.
        final ImageViewHolder selectHolder = holder;

        // A non-picture entry shows the camera icon from drawable resources and hides its
        // checkbox.
        if (!images.get(position).isPic) {
            String imageUri = "drawable://" + R.drawable.icon_pic_select_camera;
            ImageLoader.getInstance().displayImage(imageUri.toString(), holder.imageView, displayOptions);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Scheme.FILE.wrap turns the local path into a file URI that the loader accepts.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(images.get(position).imagePath), holder.imageView, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        // The rotated bitmap replaces the one the loader displayed; any other
                        // orientation value leaves the image as loaded. An exception while reading
                        // or rotating is printed and the unrotated image stays.
                        int orientationValue = StoragePaths.getInstance(context).readImageRotation(images.get(position).imagePath);
                        if (orientationValue == 90 || orientationValue == 180 || orientationValue == 270) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(orientationValue);
                            Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            selectHolder.imageView.setImageBitmap(rotaBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // This runs after the picture branch, so in mode 2 the checkbox is hidden even for
        // pictures.
        if (selectMode == 2) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setClickable(false);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setClickable(true);
        }

        // Checked state is read from the shared selection on every bind. Otherwise a reused
        // checkbox would keep the previous row's state.
        if (CommentImageManager.getInstance().getCurrentImages().contains(images.get(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode != 2) {
                    // The CheckBox has already toggled when onClick runs, so "not checked" means
                    // the user just cleared it. A new check past the limit is undone at once and
                    // not reported.
                    if (!selectHolder.checkBox.isChecked()) {
                        listener.onDeselected(images.get(position));
                    } else if (CommentImageManager.getInstance().isOverLimit()) {
                        selectHolder.checkBox.setChecked(false);
                    } else {
                        listener.onSelected(images.get(position));
                    }
                }
            }
        });
        return view;
    }
}
