/*
 * Lists photo folders for picture selection, showing each folder's name, photo count and a
 * thumbnail loaded from local files. Rows are reused through a holder stored in the tag. The
 * thumbnail comes from the folder's first photo, or its second for the one specially named folder.
 * Load failures are caught and logged so a bad folder does not break the list.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.entity.PhotoFloder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * @Title: PhotoFolderAdapter.java
 * @Package com.lanvevio.android.adapter
 */
public class PhotoFolderAdapter extends BaseListAdapter {
    /**
     * Uses one drawable for loading, empty URI and failure, and caches results in memory and on
     * disk so scrolling back does not reload files.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_event)
            .showImageForEmptyUri(R.drawable.bg_event)
            .showImageOnFail(R.drawable.bg_event)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    public PhotoFolderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // The entry is cast before the row is prepared, so a non-PhotoFloder entry throws
        // ClassCastException even for a recycled row.
        PhotoFloder item = (PhotoFloder) items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic_select_folder, null);
            holder = new FolderViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);

        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        holder.nameText.setText(item.getName());
        // The count is wrapped in parentheses; a folder of 12 photos shows "(12)".
        holder.countText.setText("(" + item.getPhotoList().size() + ")");
        try {
            // For the folder named by this literal, the second photo is used when there are at
            // least two, otherwise the first; e.g. with three photos, index 1 is shown.
            if (item.getName().equals("所有图片")){
                // FILE.wrap turns the plain path into a file-scheme URI that the image loader can
                // read.
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                        item.getPhotoList().size() > 1 ? item.getPhotoList().get(1).imagePath : item.getPhotoList().get(0).imagePath), holder.image, options);
            }else{
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                        item.getPhotoList().get(0).imagePath), holder.image, options);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Fields are filled by getView at inflation rather than by a constructor.
     */
    public class FolderViewHolder {
        public ImageView image;
        public TextView nameText;
        public TextView countText;
    }
}
