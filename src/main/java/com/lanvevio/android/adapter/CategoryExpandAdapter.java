/*
 * Binds the rows of an expandable category list whose CategoryItem data is a first-level category,
 * a second-level category with its third-level chips, or a lone third-level category. One inflated
 * layout holds all three forms, and getItemView makes visible only the sections that match the
 * data's runtime type. Third-level chips are drawn by a new CategoryChipAdapter inside each row's
 * NoScrollGridView, and every chip tap is passed up through the single CategoryItemClickListener
 * set on this adapter. Whether a header is expanded is read from the item itself, while the parent
 * ListView, item list and last position go to BaseExpandableAdapter.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.tree.base.BaseExpandableAdapter;
import com.lanvevio.android.adapter.tree.base.CategoryItem;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.view.NoScrollGridView;

import java.util.List;

public class CategoryExpandAdapter extends BaseExpandableAdapter {
    private CategoryItemClickListener listener;

    public CategoryExpandAdapter(ListView parent, Context context, List<CategoryItem> items, int lastPosition) {
        super(parent, context, items, lastPosition);
    }

    public void setListener(CategoryItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here; the row content is set entirely in getItemView.
     */
    @Override
    protected void setupItemView(View view, CategoryItem categoryItem) {

    }

    @Override
    public View getItemView(CategoryItem item, int position, View
            convertView, ViewGroup parent) {
        CategoryExpandHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_search_filter_category, parent, false);
            holder = new CategoryExpandHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryExpandHolder)convertView.getTag();
        }

        // A null data object returns the recycled view untouched, so it keeps whatever row it last
        // showed.
        Object object = item.data;
        if (object != null) {
            // Both dividers are hidden first, so rows other than first-level headers never keep a
            // line from a recycled header row; only the first-level branch turns them back on.
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            if (object instanceof ThirdCategoryLevelOne) {
                holder.levelOneLayout.setVisibility(View.VISIBLE);
                holder.levelTwoLayout.setVisibility(View.GONE);
                holder.gridContainer.setVisibility(View.GONE);

                // The top divider separates consecutive headers, so it is hidden only at position
                // 0; for example, in a list of 5 rows a header at position 2 shows its top line.
                if (position == 0) {
                    holder.topLine.setVisibility(View.GONE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                }

                // The bottom divider shows only when this header is the last row: with getCount()
                // of 5, only position 4 shows it.
                if (getCount() - 1 != position) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }

                // Expanded headers get bold 18sp text and the up arrow, collapsed ones normal 14sp
                // text and the down arrow; each branch sets the weight, size and icon so a
                // recycled view never keeps the other state's look.
                if (item.isExpanded()) {
                    holder.flagIcon.setImageResource(R.drawable.mark_up);
                    holder.levelOneText.setTypeface(null, Typeface.BOLD);
                    holder.levelOneText.setTextSize(18);

                } else {
                    holder.levelOneText.setTypeface(null, Typeface.NORMAL);
                    holder.flagIcon.setImageResource(R.drawable.mark_down);
                    holder.levelOneText.setTextSize(14);
                }

                ThirdCategoryLevelOne bean = (ThirdCategoryLevelOne)object;
                holder.levelOneText.setText(bean.getName());
            } else if (object instanceof ThirdCategoryLevelTwo) {
                holder.levelOneLayout.setVisibility(View.GONE);
                holder.levelTwoLayout.setVisibility(View.VISIBLE);
                holder.gridContainer.setVisibility(View.VISIBLE);
                ThirdCategoryLevelTwo bean = (ThirdCategoryLevelTwo)object;
                holder.levelTwoText.setText(bean.getName());

                // A new chip adapter is created on every bind, so the grid is rebuilt each time
                // the row is shown and the checked look of each chip comes from the beans of this
                // second-level item, not from any adapter instance.
                CategoryChipAdapter adapter = new CategoryChipAdapter(context);
                adapter.setItems(bean.getThirdCategoryBeanList());
                adapter.setListener(new CategoryChipAdapter.CategoryChipClickListener() {
                    @Override
                    public void onChipClick(View view, int position, ThirdCategoryBean categoryBean) {
                        if (listener != null) {
                            // The position forwarded is the chip's index inside this row's grid,
                            // not the position of the list row.
                            listener.onCategoryClick(view, position, categoryBean);
                        }
                    }
                });
                holder.categoryGridView.setAdapter(adapter);
            } else if (object instanceof ThirdCategoryBean) {
                holder.levelOneLayout.setVisibility(View.GONE);
                holder.levelTwoLayout.setVisibility(View.GONE);
                holder.gridContainer.setVisibility(View.VISIBLE);
                ThirdCategoryBean bean = (ThirdCategoryBean)object;
                CategoryChipAdapter adapter = new CategoryChipAdapter(context);
                adapter.addItem(bean);
                adapter.setListener(new CategoryChipAdapter.CategoryChipClickListener() {
                    @Override
                    public void onChipClick(View view, int position, ThirdCategoryBean categoryBean) {
                        if (listener != null) {
                            listener.onCategoryClick(view, position, categoryBean);
                        }
                    }
                });
                holder.categoryGridView.setAdapter(adapter);
            } else {
                holder.levelOneLayout.setVisibility(View.GONE);
                holder.levelTwoLayout.setVisibility(View.GONE);
                holder.gridContainer.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * CategoryGrid内部的点击回调接口
     */
    public interface CategoryItemClickListener {
        void onCategoryClick(View view, int position, ThirdCategoryBean bean);
    }

    /**
     * Holds the views of item_event_search_filter_category, looked up once per inflated row, so
     * recycled rows skip the findViewById calls.
     */
    class CategoryExpandHolder {
        View rootView;
        RelativeLayout levelOneLayout;//一级分类布局
        View topLine;
        TextView levelOneText;//一级分类名称
        ImageView flagIcon;//标记展开收缩
        View bottomLine;
        RelativeLayout levelTwoLayout;//二级分类布局
        TextView levelTwoText;//二级分类名称
        LinearLayout gridContainer;//三级分类容器
        NoScrollGridView categoryGridView;//三级分类grid

        public CategoryExpandHolder(View view) {
            this.rootView = view;
            levelOneLayout = (RelativeLayout)view.findViewById(R.id.rl_name_level_one);
            topLine = view.findViewById(R.id.v_top_line);
            levelOneText = (TextView)view.findViewById(R.id.tv_name_level_one);
            flagIcon = (ImageView)view.findViewById(R.id.iv_flag);
            bottomLine = view.findViewById(R.id.v_bottom_line);
            levelTwoLayout = (RelativeLayout)view.findViewById(R.id.rl_name_level_two);
            levelTwoText = (TextView)view.findViewById(R.id.tv_name_level_two);
            gridContainer = (LinearLayout)view.findViewById(R.id.ll_select_category_grid_view);
            categoryGridView = (NoScrollGridView)view.findViewById(R.id.select_category_grid_view);
        }
    }
}
