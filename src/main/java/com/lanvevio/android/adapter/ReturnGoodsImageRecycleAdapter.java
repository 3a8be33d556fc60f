/*
 * Binds a mixed list to image cells. ImageInfo items are local pictures or the add-picture tile,
 * and FeedBackImage items are uploaded images with an optional remark. A tap on any cell goes to
 * the item click listener with the holder's current adapter position. The list can be swapped with
 * setItems, and a null list counts as empty.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.FeedBackImage;
import com.lanvevio.android.entity.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 退货图片横向列表：申请退单(returnType 0)显示所选图片与"添加"占位图；
 * 查看退单显示已上传图片(FeedBackImage)及其说明。
 */
public class ReturnGoodsImageRecycleAdapter extends RecyclerView.Adapter<ReturnGoodsImageRecycleAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * A raw List, since it holds both ImageInfo and FeedBackImage entries; items of any other kind
     * leave the cell's image view untouched.
     */
    private List items;
    private final Context context;
    private final int returnType;
    private final boolean showImageMsg;
    private OnItemClickListener listener;

    /**
     * The same drawable stands in while loading, for a null or empty address and on failure.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_event).showImageForEmptyUri(R.drawable.bg_event)
            .showImageOnFail(R.drawable.bg_event).cacheInMemory(true).cacheOnDisk(true).build();

    public ReturnGoodsImageRecycleAdapter(List items, Context context, int returnType, boolean showImageMsg) {
        this.items = items;
        this.context = context;
        this.returnType = returnType;
        this.showImageMsg = showImageMsg;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_return_goods_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Object item = items.get(position);
        // Hidden first on every bind because holders are recycled. Only a FeedBackImage with a
        // remark, while showImageMsg is set, shows it again.
        holder.msgText.setVisibility(View.GONE);
        if (item instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) item;
            // The add tile shows a fixed drawable instead of loading an image, so it needs no
            // path.
            if (info.tag == ImageInfo.TAG_ADD_PIC) {
                holder.imageView.setImageResource(R.drawable.icon_comment_submit_image_add);
            } else {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(info.imagePath), holder.imageView, options);
            }
        } else if (item instanceof FeedBackImage) {
            FeedBackImage image = (FeedBackImage) item;
            ImageLoader.getInstance().displayImage(image.getImagePath(), holder.imageView, options);
            if (showImageMsg && !TextUtils.isEmpty(image.getImageRemark())) {
                holder.msgText.setVisibility(View.VISIBLE);
                holder.msgText.setText(image.getImageRemark());
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind, so it stays
                    // right after items move. It can be RecyclerView.NO_POSITION while the adapter
                    // is updating.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView msgText;

        ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_return_image);
            msgText = (TextView) view.findViewById(R.id.tv_return_image_msg);
        }
    }
}
