/*
 * Renders a flat list that mixes first-level category headers with second-level category rows,
 * choosing which parts of one shared layout are visible from the runtime type of each item. A
 * second-level row embeds a NoScrollGridView backed by a new CategoryGridAdapter that holds its
 * third-level beans. A tap on any cell is passed up through this adapter's CategoryClickListener.
 * Unlike CategoryExpandAdapter, it has no expansion state and no divider handling.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.view.NoScrollGridView;

public class CategoryLevelAdapter extends BaseListAdapter {
    private CategoryClickListener listener;

    public CategoryLevelAdapter(Context context) {
        super(context);
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryLevelHolder holder;
        if (convertView == null) {
            // The first-level, second-level and grid sections all live in
            // item_event_filter_third_category_level_two, so each bind sets the visibility of all
            // three to avoid showing leftovers from a recycled row.
            convertView = inflater.inflate(R.layout.item_event_filter_third_category_level_two, parent, false);
            holder = new CategoryLevelHolder();
            holder.levelOneLayout = (RelativeLayout)convertView.findViewById(R.id.rl_name_level_one);
            holder.levelOneText = (TextView)convertView.findViewById(R.id.tv_name_level_one);
            holder.levelTwoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_name_level_two);
            holder.levelTwoText = (TextView)convertView.findViewById(R.id.tv_name_level_two);
            holder.gridContainer = (LinearLayout)convertView.findViewById(R.id.ll_select_category_grid_view);
            holder.categoryGridView = (NoScrollGridView)convertView.findViewById(R.id.select_category_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (CategoryLevelHolder)convertView.getTag();
        }

        // A null item skips binding, and the recycled row keeps its previous content and
        // visibility.
        Object object = getItem(position);
        if (object != null) {
            if (object instanceof ThirdCategoryLevelOne) {
                holder.levelOneLayout.setVisibility(View.VISIBLE);
                holder.levelTwoLayout.setVisibility(View.GONE);
                holder.gridContainer.setVisibility(View.GONE);
                ThirdCategoryLevelOne bean = (ThirdCategoryLevelOne)object;
                holder.levelOneText.setText(bean.getName());
            } else if (object instanceof ThirdCategoryLevelTwo) {
                holder.levelOneLayout.setVisibility(View.GONE);
                holder.levelTwoLayout.setVisibility(View.VISIBLE);
                holder.gridContainer.setVisibility(View.VISIBLE);
                ThirdCategoryLevelTwo bean =(ThirdCategoryLevelTwo)object;
                holder.levelTwoText.setText(bean.getName());

                // Built afresh on each bind, so the checked look of each cell comes from the beans
                // returned by getThirdCategoryBeanList, not from the adapter instance.
                CategoryGridAdapter adapter = new CategoryGridAdapter(context);
                adapter.setItems(bean.getThirdCategoryBeanList());
                adapter.setListener(new CategoryGridAdapter.CategoryGridClickListener() {
                    @Override
                    public void onCategorySelected(View view, int sizePosition, ThirdCategoryBean categoryBean) {
                        if (listener != null) {
                            // sizePosition is the cell's index inside this row's grid; the outer
                            // list position is not passed, so the bean is the only link back to
                            // the row.
                            listener.onCategoryClick(view, sizePosition, categoryBean);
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
    public interface CategoryClickListener {
        void onCategoryClick(View view, int position, ThirdCategoryBean bean);
    }

    class CategoryLevelHolder {
        RelativeLayout levelOneLayout;//一级分类布局
        TextView levelOneText;//一级分类名称
        RelativeLayout levelTwoLayout;//二级分类布局
        TextView levelTwoText;//二级分类名称
        LinearLayout gridContainer;//三级分类容器
        NoScrollGridView categoryGridView;//三级分类grid
    }
}
