/*
 * Binds the recommendation list from a mutable list the caller owns, one product per row plus a
 * strip of tappable tags. A long press sets the item's showLayer flag and rebinds the row, so the
 * overlay with dislike and share appears. The next tap on the row, or a tap on share, clears the
 * flag again. Because the flag lives in the item, not the view, an open overlay survives
 * recycling. Dislike only tells the listener, and the row leaves the list only when the caller
 * calls removeItem.
 */
package com.lanvevio.android.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.HomePageItemRecommend
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * "为你推荐" 列表: 每行一件商品 (图, 名称, 价格, 折扣, 尺码, 标签)。长按商品显示浮层 (不感兴趣 / 分享)。
 */
class HomeRecommendListAdapter(
    private val activity: Activity,
    private val list: ArrayList<HomePageItemRecommend>,
    private val listener: OnLayerActionListener
) : RecyclerView.Adapter<HomeRecommendListAdapter.ViewHolder>() {

    interface OnLayerActionListener {
        fun onDislikeClick(position: Int)
        fun onShareClick(position: Int)
        fun onProductClick(position: Int, recommend: HomePageItemRecommend)
        fun onTagClick(position: Int, tag: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: EnhancedImageView = view.findViewById(R.id.recommend_item_img)
        val name: TextView = view.findViewById(R.id.recommend_item_name)
        val price: TextView = view.findViewById(R.id.recommend_item_price)
        val discount: TextView = view.findViewById(R.id.recommend_item_discount)
        val size: TextView = view.findViewById(R.id.recommend_item_size)
        val tags: LinearLayout = view.findViewById(R.id.recommend_item_tags)
        val layer: View = view.findViewById(R.id.recommend_item_layer)
        val dislike: View = view.findViewById(R.id.recommend_item_dislike)
        val share: View = view.findViewById(R.id.recommend_item_share)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_recommend_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recommend = list[position]
        // firstOrNull passes null for an empty imageList instead of throwing.
        ImageLoader2.loadImage(recommend.imageList.firstOrNull(), holder.image)
        holder.name.text = recommend.name
        // The shown price comes from itemPrice.getItemPrice with marketPrice passed in, after a
        // yen sign.
        holder.price.text = "¥${recommend.itemPrice.getItemPrice(recommend.marketPrice)}"
        holder.discount.text = recommend.getDiscountContent()
        holder.size.text = recommend.getSizeContent()
        // Tags are rebuilt on each bind, so a recycled row drops the previous item's tags. The 24
        // px right padding separates them.
        holder.tags.removeAllViews()
        recommend.getTagList().forEach { tag ->
            val tagView = TextView(activity)
            tagView.text = tag
            tagView.setPadding(0, 0, 24, 0)
            // adapterPosition is read at tap time, so it stays right after rows above have been
            // removed.
            tagView.setOnClickListener { listener.onTagClick(holder.adapterPosition, tag) }
            holder.tags.addView(tagView)
        }
        holder.layer.visibility = if (recommend.showLayer) View.VISIBLE else View.GONE
        // A tap first closes an open overlay by clearing the flag and rebinding the row. Only a
        // tap while no overlay is open reaches onProductClick.
        holder.itemView.setOnClickListener {
            if (recommend.showLayer) {
                recommend.showLayer = false
                notifyItemChanged(holder.adapterPosition)
            } else {
                listener.onProductClick(holder.adapterPosition, recommend)
            }
        }
        // Returning true consumes the long press, so releasing the finger does not also count as a
        // click.
        holder.itemView.setOnLongClickListener {
            recommend.showLayer = true
            notifyItemChanged(holder.adapterPosition)
            true
        }
        holder.dislike.setOnClickListener { listener.onDislikeClick(holder.adapterPosition) }
        // Share closes the overlay before telling the listener, so the row is already rebound
        // without it.
        holder.share.setOnClickListener {
            recommend.showLayer = false
            notifyItemChanged(holder.adapterPosition)
            listener.onShareClick(holder.adapterPosition)
        }
    }

    /** 去掉该位置的商品 (服务端已记下 "不感兴趣") */
    fun removeItem(position: Int) {
        // Positions outside the list, including NO_POSITION (-1), are ignored. notifyItemRemoved
        // shifts later rows, which is why the click handlers read adapterPosition rather than the
        // bound position.
        if (position in 0 until list.size) {
            list.removeAt(position)
            notifyItemRemoved(position)
        }
    }
}
