/*
 * Shows product reviews one per row, reading user name, date, score and text from each Review.
 * getCount caps the row count, so a preview shows at most PREVIEW_COUNT reviews while the full
 * list shows them all.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.Review;

import java.util.List;

/**
 * 商品评价列表: 每行一条评价 (用户名、日期、评分、内容). 不显示全部时只显示前几条 (商品页的预览).
 */
public class ReviewAdapter extends BaseListAdapter<Review> {
    private static final int PREVIEW_COUNT = 2;

    private boolean showAll;

    public ReviewAdapter(Context context) {
        super(context);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setData(List<Review> reviews) {
        setItems(reviews);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Capping the count is enough to truncate, because getView is only asked for positions
        // below it. With five reviews and showAll false, rows 0 and 1 are drawn; with one review,
        // only one row is drawn.
        return showAll ? count : Math.min(count, PREVIEW_COUNT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_list, parent, false);
        }
        Review review = items.get(position);
        ((TextView) convertView.findViewById(R.id.item_comment_user_name_tv)).setText(review.getUserName());
        // The VIP tag in the shared row layout is always hidden here.
        convertView.findViewById(R.id.item_comment_vip_tv).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.item_comment_date_tv)).setText(review.getReviewDate());
        ((RatingBar) convertView.findViewById(R.id.item_comment_score_rb)).setRating(review.getScore());
        ((TextView) convertView.findViewById(R.id.item_comment_content_tv)).setText(review.getContent());
        return convertView;
    }
}
