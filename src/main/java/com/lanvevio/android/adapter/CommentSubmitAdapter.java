/*
 * Binds each pending comment into a row with the product image, a text box with a live character
 * counter, a rating bar with a label, and a nested grid of chosen images. All edits write straight
 * into the row's CommentLocalInfo. Each bind detaches or replaces the previous listeners before
 * setting values, so a recycled view only updates the comment it now shows. CommentImageManager is
 * shared across rows: it receives the row index as the current index on typing and before picture
 * selection opens, and it also handles image deletion and placeholder insertion.
 */
package com.lanvevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.comment.R;
import com.lanvevio.android.entity.CommentLocalInfo;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.view.NestedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentSubmitAdapter extends BaseListAdapter{

	protected DisplayImageOptions displayOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_event).showImageForEmptyUri(R.drawable.bg_event).showImageOnFail(R.drawable.bg_event).cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Both spans are built once per adapter and reused by every counter rebuilt on a keystroke.
	 */
	ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
	ForegroundColorSpan greySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.primary_grey_invalid));
	public CommentSubmitAdapter(Context context) {
		super(context);
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final CommentLocalInfo comment = (CommentLocalInfo)items.get(position);
		CommentViewHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.item_comment_submit_list, null);
			holder = new CommentViewHolder();
			holder.image = (ImageView)view.findViewById(R.id.image);
			holder.rateText = (TextView)view.findViewById(R.id.tv_rate);
			holder.commentCountText = (TextView)view.findViewById(R.id.tv_comment_number);
			holder.commentEdit = (EditText)view.findViewById(R.id.et_comment);
			holder.ratingBar = (RatingBar)view.findViewById(R.id.ratingbar);
			holder.imageGrid = (NestedGridView)view.findViewById(R.id.gridview);
			holder.imageCountText = (TextView)view.findViewById(R.id.tv_image_number);

			// Each inflated row owns one nested image adapter, which is kept in the holder and
			// reused when the view is recycled.
			holder.imageAdapter = new CommentImageAdapter(context);
			// Installed only when the view is first inflated, so it reads the row from the image
			// adapter, which each bind gives the shown comment's images and position; a recycled
			// view deletes through the row it shows.
			final CommentImageAdapter imageAdapter = holder.imageAdapter;
			holder.imageAdapter.setListener(new CommentImageAdapter.ImageAdapterListener() {
				@Override
				public void onImageDeleted() {
					// After a delete, adds a placeholder to the same image list, then refreshes
					// this outer list so the count text and the grid are rebound.
					CommentImageManager.getInstance().addPlaceholder(imageAdapter.getItems(),imageAdapter.position);
					notifyDataSetChanged();
				}
			});
			holder.imageGrid.setAdapter(holder.imageAdapter);

			view.setTag(holder);
		}else{
			holder = (CommentViewHolder)view.getTag();
		}
		ImageLoader.getInstance().displayImage(comment.getImgUrl(), holder.image, displayOptions2);
		// The watcher of the row this view showed before is removed first, so it writes into no
		// other row's comment.
		holder.commentEdit.removeTextChangedListener(holder.commentWatcher);
		holder.commentEdit.setText(comment.getComment());
		final CommentViewHolder finalHolder = holder;
		// The new watcher is stored in the holder so that the next bind of this view can remove
		// it.
		holder.commentEdit.addTextChangedListener(holder.commentWatcher = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: 12 characters give "12/500字", and the span covers indexes 0 to 2, the
				// "12". Over 500 characters that number turns red; 500 or fewer leave it grey.
				String fullStructureString = s.length() + "/500字";
				finalHolder.commentCountText.setText(fullStructureString);
				comment.setComment(finalHolder.commentEdit.getText().toString());
				SpannableStringBuilder builder = new SpannableStringBuilder(fullStructureString);
				if(s.length() > 500){
					builder.setSpan(redSpan, 0, fullStructureString.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					builder.setSpan(greySpan, 0, fullStructureString.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				finalHolder.commentCountText.setText(builder);


				CommentImageManager.getInstance().setCurrentIndex(position);
			}
		});

		// While the text can still scroll and the gesture has not ended, the parent list is asked
		// not to intercept, so drags scroll inside the box. Returning false lets the EditText
		// handle the touch as usual.
		holder.commentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScrollText(finalHolder.commentEdit) && event.getAction() != MotionEvent.ACTION_UP) {
                    finalHolder.commentEdit.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    finalHolder.commentEdit.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });

		holder.ratingBar.setOnRatingBarChangeListener(null); // the old row's listener must not take this row's score
		holder.ratingBar.setRating(comment.getScore());
		holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is truncated, so 3.5 counts as 3. A 0 is pushed back to 1, which
				// calls this listener again with 1, so the stored score is never below 1.
				int score = (int)rating;
				if(score == 0){
					finalHolder.ratingBar.setRating(1);
					finalHolder.rateText.setText("不满意");
				}else if(score == 1){
					finalHolder.rateText.setText("不满意");
				}else if(score == 2){
					finalHolder.rateText.setText("一般般");
				}else if(score == 3){
					finalHolder.rateText.setText("基本满意");
				}else if(score == 4){
					finalHolder.rateText.setText("满意");
				}else if(score == 5){
					finalHolder.rateText.setText("非常满意");
				}
				comment.setScore(score == 0?1:score);
			}
		});

		CommentImageManager.getInstance().addCoverImage(comment.getImageList());
		// Example: if getMaxImages() returns 5 and the list holds 3 entries, the text reads "3张".
		holder.imageCountText.setText((CommentImageManager.getInstance().getMaxImages() - comment.getImageList().size()+1)+"张");
		if(comment.getImageList().size() > 4){
			//如果图片数大于4，就隐藏数字
			holder.imageCountText.setVisibility(View.INVISIBLE);
		}else{
			holder.imageCountText.setVisibility(View.VISIBLE);
		}
		holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
				// Only the entry tagged 1 reacts. The row becomes the current index before picture
				// selection opens, and context must be an Activity for the cast to succeed.
				ImageInfo info = comment.getImageList().get(imagePosition);
				if(info.tag == 1){
					CommentImageManager.getInstance().setCurrentIndex(position);
					ActivityRouter.openPicSelect((Activity)context, null);
				}
			}
		});
		// The position is set before the items, so a delete from this grid reports the row now
		// shown.
		holder.imageAdapter.setPosition(position);
		holder.imageAdapter.setItems(comment.getImageList());
		holder.imageAdapter.notifyDataSetChanged();
		return view;
	}

	/**
	 * Compares the text layout's height with the visible height inside the padding. Example: a 600
	 * px layout in a 300 px view with 20 px top and bottom padding gives an extent of 260 and a
	 * difference of 340, so scrollY 0 returns true (0 < 339). A layout shorter than the box gives
	 * a negative difference and false at scrollY 0.
	 */
	private boolean canScrollText(EditText editText) {
		int scrollY = editText.getScrollY();
		int scrollRange = editText.getLayout().getHeight();
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		int scrollDifference = scrollRange - scrollExtent;
		if (scrollDifference == 0) {
			return false;
		}
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	public class CommentViewHolder{

		public ImageView image;
		public TextView rateText;
		public TextView commentCountText;
		public RatingBar ratingBar;
		public NestedGridView imageGrid;
		public TextView imageCountText;
		public EditText commentEdit;
		/**
		 * Kept per view so that recycling reuses the nested adapter and can detach the last
		 * watcher.
		 */
		CommentImageAdapter imageAdapter;
		TextWatcher commentWatcher;
	}

}
