/*
 * Shows one comment's images as a grid of thumbnails. An entry tagged 1 is drawn as an add icon,
 * and every other entry is loaded from its local file path and given a delete button. The parent
 * row sets the items and its own row index through setPosition. A delete tap passes the entry and
 * that index to CommentImageManager, then calls the listener so the parent can refresh.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lanvevio.android.comment.R;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.CommonUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class CommentImageAdapter extends BaseListAdapter {
	/**
	 * Must be set before any delete tap, because onImageDeleted is called on it with no null
	 * check.
	 */
	ImageAdapterListener listener;

	protected DisplayImageOptions displayOptions3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_event).showImageForEmptyUri(R.drawable.bg_event).showImageOnFail(R.drawable.bg_event).cacheInMemory(true).cacheOnDisk(true).build();
	public CommentImageAdapter(Context context) {
		super(context);
	}
	public void setListener(ImageAdapterListener listener){
		this.listener = listener;
	}

	/**
	 * Holds the owning comment's row index, not a grid position. getView's parameter shadows it,
	 * hence the qualified read in the click handler.
	 */
	int position;
	public void setPosition(int position){
		this.position = position;
	}
	boolean isLoading = false;
	/**
	 * Field initializers run after super(context), so the inherited context is usable here.
	 * Example: a 1080 px screen and a 30 px padding give (1080 - 60) / 5 = 204 px, the height set
	 * on each new cell.
	 */
	int thumbnailSize = (int) (CommonUtils2.getScreenWidth(context) - context.getResources().getDimension(R.dimen.padding_comment_list) * 2) / 5;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ImageInfo imageInfo = (ImageInfo)items.get(position);
		ImageViewHolder holder = null;
		
		if(view == null){
			view =  inflater.inflate(R.layout.item_comment_submit_image, null);
			holder = new ImageViewHolder();
			holder.image = (ImageView)view.findViewById(R.id.image);
			holder.deleteButton = (ImageView)view.findViewById(R.id.image_del);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize));
			view.setTag(holder);
		}else{
			holder = (ImageViewHolder)view.getTag();
		}
		// INVISIBLE rather than GONE keeps the delete button's space, so the add cell lays out
		// like the others.
		if(imageInfo.tag == 1){
			holder.deleteButton.setVisibility(View.INVISIBLE);
			String uri = "drawable://" + R.drawable.icon_comment_submit_image_add;
			imageLoader.displayImage(uri.toString(), holder.image, displayOptions3);
		}else{
			// Wraps the path as a file URI for Universal Image Loader.
			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imageInfo.imagePath), holder.image, displayOptions3);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.image.setTag(imageInfo.imagePath);
		}
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentImageManager.getInstance().removeImageAt(imageInfo, CommentImageAdapter.this.position);
				listener.onImageDeleted();
			}
		});
		return view;
	}
	public interface ImageAdapterListener{
		public void onImageDeleted();
	}

	public class ImageViewHolder{
		public ImageView image;
		public ImageView deleteButton;
	}
}
