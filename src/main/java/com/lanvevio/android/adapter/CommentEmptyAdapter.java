/*
 * Stands in for the comment list when there is nothing to show. It is a RecyclerView adapter with
 * exactly one row, whose text says which kind of comment is missing. commentType 1 picks the brand
 * message, and any other value picks the product message.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;

/**
 * 评论为空时的列表: 一行提示, 按评论类型 (0 商品, 1 品牌) 说明暂无哪一类评论
 */
public class CommentEmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int commentType;

    public CommentEmptyAdapter(Context context, int commentType) {
        this.context = context;
        this.commentType = commentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_empty, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. The one
        // TextView is looked up on each bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.item_comment_empty_tv);
        textView.setText(commentType == 1 ? R.string.comment_list_empty_brand : R.string.comment_list_empty_product);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the data.
        return 1;
    }
}
