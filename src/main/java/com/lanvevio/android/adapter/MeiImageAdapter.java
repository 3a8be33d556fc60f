/*
 * Shows remote images in a grid laid out in pairs and marks as selected the image whose URL equals
 * selectedUrl. checkedStates maps each position to its checked flag. getView rewrites that flag
 * from selectedUrl each time a row binds. A row tap clears all flags, marks the tapped row, stores
 * its URL and notifies the listener, then redraws the grid.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanvevio.android.entity.ImageMeiRoot;
import com.lanvevio.android.gallery.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of picking image from mei
 */

public class MeiImageAdapter extends BaseAdapter {
    Context context;
    private List<ImageMeiRoot.ImageMei> imageList = new ArrayList<>();

    public interface OnImageSelectListener {
        void onImageSelected(ImageMeiRoot.ImageMei selectedImage);
    }

    public static class MeiImageHolder {
        public ImageView imageView;
        public CheckBox checkBox;
        public View gapTop;
        public View gapBottom;
    }

    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).
            showImageForEmptyUri(R.drawable.bg_event).
            showImageOnFail(R.drawable.bg_event).
            cacheOnDisk(true).
            build();

    OnImageSelectListener listener;
    String selectedUrl;
    /**
     * Keys are the positions 0..count-1, filled by the constructor so that the unboxing in getView
     * and in the click handler finds a value for every position.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();

    public MeiImageAdapter(Context context, List<ImageMeiRoot.ImageMei> imageList, String selectedUrl) {
        this.context = context;
        this.imageList = imageList;
        this.selectedUrl = selectedUrl;
        resetCheckedStates();
    }

    /**
     * Marks every position unchecked. Called at construction and before a new selection, so that
     * the previous selection is cleared.
     */
    public void resetCheckedStates() {
        for (int i = 0; i < getCount(); i++) {
            checkedStates.put(i, false);
        }
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MeiImageHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new MeiImageHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image_from_mei, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.gapTop = view.findViewById(R.id.gap_top);
            holder.gapBottom = view.findViewById(R.id.gap_bottom);
            view.setTag(holder);
        } else {
            holder = (MeiImageHolder) view.getTag();
        }

        // Binding the selected row calls onImageSelected again, so the listener hears about the
        // selection every time that row is drawn, including the first display. The listener must
        // be set, and getUrl must be non-null, before rows bind.
        if (imageList.get(position).getUrl().equals(selectedUrl)) {
            checkedStates.put(position, true);
            listener.onImageSelected(imageList.get(position));
        } else {
            checkedStates.put(position, false);
        }

        // Positions 0 and 1 form the top pair and get the top gap.
        if (position == 0 || position == 1) {
            holder.gapTop.setVisibility(View.VISIBLE);
        } else {
            holder.gapTop.setVisibility(View.GONE);
        }

        // With an even count the last two positions form the bottom pair; with an odd count the
        // last item stands alone. For example, with 6 items positions 4 and 5 get the bottom gap,
        // and with 5 items only position 4 does.
        if (getCount() % 2 == 0) {
            if (position == getCount() - 1 || position == getCount() - 2) {
                holder.gapBottom.setVisibility(View.VISIBLE);
            } else {
                holder.gapBottom.setVisibility(View.GONE);
            }
        } else {
            if (position == getCount() - 1) {
                holder.gapBottom.setVisibility(View.VISIBLE);
            } else {
                holder.gapBottom.setVisibility(View.GONE);
            }
        }

        if (checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked changes nothing but still redraws.
                if (!checkedStates.get(position)) {
                    resetCheckedStates();
                    checkedStates.put(position, true);
                    selectedUrl = imageList.get(position).getUrl();
                    listener.onImageSelected(imageList.get(position));
                }
                // Redrawing makes every visible row reread selectedUrl, so the old selection loses
                // its check.
                notifyDataSetChanged();
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // These options decode as RGB_565 and cache on disk only, not in memory.
        ImageLoader.getInstance().displayImage(imageList.get(position).getUrl(), holder.imageView, displayOptions);
        return view;
    }
}
