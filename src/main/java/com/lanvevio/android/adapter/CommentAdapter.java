/*
 * Feeds a RecyclerView with a header at adapter position 0 and then one row per Comment1, so each
 * adapter position is one ahead of its index in comments. commentType chooses what the header
 * shows: either the overall product rating, or the brand title with a link to the brand page. The
 * header reads logoId, brandTitle and rating from plain setters. Neither those setters nor
 * appendComments notify the RecyclerView, so the caller must refresh the affected rows. Comment
 * rows show user, VIP badge, date, stars, spec, text, reply, praise count and thumbnails, and
 * praise and image taps go to the CommentFragment.OnCommentActionListener.
 */
package com.lanvevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.entity.Comment1;
import com.lanvevio.android.fragment.CommentFragment;
import com.lanvevio.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表: 首行为商品的综合评分 (商品评论) 或品牌名和进入品牌页的入口 (品牌评论), 其后每行一条评论;
 * 点赞和看图交给 CommentFragment 的 OnCommentActionListener
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER is returned only for position 0, and every other position is TYPE_COMMENT.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;

    private final Context context;
    /** 0 商品评论, 1 品牌评论 */
    private final int commentType;
    private final CommentFragment.OnCommentActionListener listener;
    private final List<Comment1> comments = new ArrayList<>();
    /**
     * Read when the brand link is tapped, not when the header is bound, so a value set later is
     * still the one sent as intent_extra_logo_id.
     */
    private String logoId;
    private String brandTitle;
    /**
     * NaN stands for "no rating set yet". While it stays NaN, bindHeader shows the no-rating text
     * instead of a number.
     */
    private float rating = Float.NaN;

    /**
     * The context is also cast to Activity when the brand link is tapped, so a non-Activity
     * context would throw ClassCastException there.
     */
    public CommentAdapter(Context context, int commentType, CommentFragment.OnCommentActionListener listener) {
        this.context = context;
        this.commentType = commentType;
        this.listener = listener;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Adds comments at the end without notifying. The new rows start at adapter position old size
     * + 1 because of the header. For example, with 10 comments shown, appending 5 fills positions
     * 11 to 15.
     */
    public void appendComments(List<Comment1> more) {
        comments.addAll(more);
    }

    /**
     * Returns the field itself, so changes the caller makes to this list change what the adapter
     * binds.
     */
    public List<Comment1> getComments() {
        return comments;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_COMMENT;
    }

    @Override
    public int getItemCount() {
        // The +1 is the header. An empty comment list still yields a count of 1, and the list
        // shows the header alone.
        return comments.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_comment_list_header, parent, false));
        }
        return new CommentViewHolder(inflater.inflate(R.layout.item_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class always matches the view type from getItemViewType, since
        // onCreateViewHolder builds one holder class per type.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else {
            bindComment((CommentViewHolder) holder, position);
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        // Only 1 means brand comments. Any other commentType falls through to the product-rating
        // header.
        if (commentType == 1) {
            // A null brandTitle is passed as an empty string, so the formatted title never
            // contains the text "null".
            holder.titleTv.setText(context.getString(R.string.comment_list_brand_header, brandTitle == null ? "" : brandTitle));
            holder.ratingTv.setVisibility(View.GONE);
            holder.toBrandTv.setVisibility(View.VISIBLE);
            // The header holder is rebound only for position 0, and the click handler is replaced
            // on each bind.
            holder.toBrandTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_logo_id", logoId);
                    ActivityRouter.openBrandMain((Activity) context, bundle);
                }
            });
        } else {
            holder.titleTv.setText(R.string.comment_list_overall_rating);
            holder.ratingTv.setVisibility(View.VISIBLE);
            // With a rating of 4.5, comment_list_rating_value is formatted with 4.5. With NaN, the
            // no-rating string is used instead.
            holder.ratingTv.setText(Float.isNaN(rating) ? context.getString(R.string.comment_list_no_rating)
                    : context.getString(R.string.comment_list_rating_value, rating));
            holder.toBrandTv.setVisibility(View.GONE);
        }
    }

    private void bindComment(final CommentViewHolder holder, int position) {
        // The minus 1 skips the header: adapter position 1 is comments[0], and position 5 is
        // comments[4].
        final Comment1 comment = comments.get(position - 1);
        holder.userNameTv.setText(comment.getUserName());
        holder.vipTv.setVisibility(comment.isVip() ? View.VISIBLE : View.GONE);
        holder.dateTv.setText(comment.getReviewDate());
        // A NaN score is shown as zero stars rather than being passed to the RatingBar.
        holder.scoreRb.setRating(Float.isNaN(comment.getScore()) ? 0 : comment.getScore());
        String spec = context.getString(R.string.comment_list_color_size, comment.getColor(), comment.getSize());
        // Brand comments put the product name and two spaces before the colour and size text.
        // Product comments show the colour and size text alone.
        holder.specTv.setText(commentType == 1 ? comment.getProductName() + "  " + spec : spec);
        holder.contentTv.setText(comment.getContent());
        // Visibility alone decides whether the reply shows. The text on the next line is formatted
        // either way, so a recycled row never keeps an earlier comment's reply.
        holder.replyTv.setVisibility(TextUtils.isEmpty(comment.getReplyContent()) ? View.GONE : View.VISIBLE);
        holder.replyTv.setText(context.getString(R.string.comment_list_reply, comment.getReplyContent()));
        holder.praiseTv.setText(context.getString(R.string.comment_list_praise, comment.getPraise()));
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects rows inserted or removed
                // since the bind. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                listener.onPraise(comment, holder.getAdapterPosition());
            }
        });

        // Thumbnails are rebuilt on every bind. Clearing first stops a recycled row from keeping
        // the previous comment's images.
        holder.imagesLayout.removeAllViews();
        List<String> images = comment.getReviewImage();
        // A null or empty image list hides the whole strip. The loop below then adds nothing, or
        // returns at once.
        holder.imagesLayout.setVisibility(images == null || images.isEmpty() ? View.GONE : View.VISIBLE);
        if (images != null) {
            // Each thumbnail is a dp2px(60) square with a dp2px(5) right margin, cropped to fill
            // its square.
            int size = ToastUtil.dp2px(60);
            for (int i = 0; i < images.size(); i++) {
                // The final copy lets each click report its own index into getReviewImage; for
                // example, the third thumbnail reports 2.
                final int index = i;
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = ToastUtil.dp2px(5);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.primary_grey_text_light);
                // displayImage is called only once the library's ImageLoader has been initialised.
                // Until then the thumbnail shows just its grey background.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(images.get(i), imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(comment, index);
                    }
                });
                holder.imagesLayout.addView(imageView);
            }
        }
    }

    /**
     * Looks up the three header views once per inflated header.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView ratingTv;
        TextView toBrandTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_comment_header_title_tv);
            ratingTv = (TextView) itemView.findViewById(R.id.item_comment_header_rating_tv);
            toBrandTv = (TextView) itemView.findViewById(R.id.item_comment_header_to_brand_tv);
        }
    }

    /**
     * Looks up every comment-row view once per inflated row, so bindComment only sets values.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv;
        TextView vipTv;
        TextView dateTv;
        RatingBar scoreRb;
        TextView specTv;
        TextView contentTv;
        LinearLayout imagesLayout;
        TextView replyTv;
        TextView praiseTv;

        CommentViewHolder(View itemView) {
            super(itemView);
            userNameTv = (TextView) itemView.findViewById(R.id.item_comment_user_name_tv);
            vipTv = (TextView) itemView.findViewById(R.id.item_comment_vip_tv);
            dateTv = (TextView) itemView.findViewById(R.id.item_comment_date_tv);
            scoreRb = (RatingBar) itemView.findViewById(R.id.item_comment_score_rb);
            specTv = (TextView) itemView.findViewById(R.id.item_comment_spec_tv);
            contentTv = (TextView) itemView.findViewById(R.id.item_comment_content_tv);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.item_comment_images_layout);
            replyTv = (TextView) itemView.findViewById(R.id.item_comment_reply_tv);
            praiseTv = (TextView) itemView.findViewById(R.id.item_comment_praise_tv);
        }
    }
}
