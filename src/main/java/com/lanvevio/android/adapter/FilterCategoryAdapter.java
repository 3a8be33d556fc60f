/*
 * Binds the rows of an expandable filter list, picking each row's layout from the runtime type of
 * the item's data. An operation control gets a level-one header with a flag icon and a click that
 * flips its brief mode, a list of size codes or third-level categories gets a grid, and a
 * second-level entry gets a name plus its own size grid. Each nested grid gets a fresh adapter
 * whose clicks are passed on to the OnFilterClickListener set on this adapter. Every bind first
 * hides all sections, then shows only those the data needs.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.tree.base.BaseExpandableAdapter;
import com.lanvevio.android.adapter.tree.base.CategoryItem;
import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.entity.FilterOperationControl;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.view.NoScrollGridView;

import java.util.List;

public class FilterCategoryAdapter extends BaseExpandableAdapter {

    private OnFilterClickListener listener;

    public FilterCategoryAdapter(ListView listView, Context context, List<CategoryItem> items, int flatPosition) {
        super(listView, context, items, flatPosition);
    }

    @Override
    protected void bindExtraView(View extraView, CategoryItem item) {

    }

    @Override
    public void onSelectionChanged(int position) {

    }

    public void setFilterListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(CategoryItem item, int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        CategoryViewHolder holder;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.item_second_category_filter_all, parent, false);
            holder = new CategoryViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) rootView.getTag();
        }
        bindItem(holder, item, position);
        return rootView;
    }

    /**
     * resetViews runs before the null-data check, so a row with no data shows no section at all
     * instead of whatever its recycled view last held.
     */
    private void bindItem(CategoryViewHolder holder, CategoryItem item, int position) {
        if (holder == null || item == null) {
            return;
        }
        resetViews(holder);
        Object data = item.data;
        if (data == null) {
            return;
        }
        //level one
        if (data instanceof FilterOperationControl) {
            bindOperationItem(holder, item, position);
        } else if (data instanceof ThirdCategoryLevelOne) { // nothing to show
        } else if (data instanceof List) {
            if (((List) data).isEmpty()) {
                return;
            }
            if (((List) data).get(0) instanceof ChineseCodeBean) {
                bindChineseCodeList(holder, item, position);
            } else if (((List) data).get(0) instanceof ThirdCategoryLevelOne) {
                bindThirdCategoryItem(holder, item, position);
            }
        } else if (data instanceof ChineseCodeLevelTwo) { //level two
            bindSecondCategoryItem(holder, item, position);
        }
    }

    private void bindOperationItem(CategoryViewHolder holder, CategoryItem item, int position) {
        holder.levelOneLayout.setVisibility(View.VISIBLE);
        final FilterOperationControl control = (FilterOperationControl) item.data;
        // For the size and color types, brief mode shows the down mark and expanded mode the up
        // mark; brand always shows the right mark.
        switch (control.getViewType()) {
            case VIEW_TYPE_BRAND:
                holder.flagIcon.setImageResource(R.drawable.mark_right);
                break;
            case VIEW_TYPE_CATEGORY:
                final boolean status = control.isBriefMode();
                if (status) {
                    holder.flagIcon.setImageResource(0);
                } else {
                    holder.flagIcon.setImageResource(0);
                }
                break;
            case VIEW_TYPE_SIZE:
                holder.topLine.setVisibility(View.VISIBLE);
                boolean expandStatus = control.isBriefMode();
                if (expandStatus) {
                    holder.flagIcon.setImageResource(R.drawable.mark_down);
                } else {
                    holder.flagIcon.setImageResource(R.drawable.mark_up);
                }
                break;
            case VIEW_TYPE_COLOR:
                final boolean colorStatus = control.isBriefMode();
                if (colorStatus) {
                    holder.flagIcon.setImageResource(R.drawable.mark_down);
                } else {
                    holder.flagIcon.setImageResource(R.drawable.mark_up);
                }
                break;
            default:
                break;
        }
        holder.levelOneName.setText(control.getViewType().getName());
        holder.selectedTip.setText(control.getDisplayName());
        // The mode is flipped before the listener check, so it changes even when no listener is
        // set. Only brand, category and size notify the listener, and the last two pass
        // item.isExpanded() as read at click time.
        holder.levelOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                control.setBriefMode(!control.isBriefMode());
                if (listener == null) {
                    return;
                }
                switch (control.getViewType()) {
                    case VIEW_TYPE_BRAND:
                        listener.onOperationSelected(view, control);
                        break;
                    case VIEW_TYPE_CATEGORY:
                        listener.onOperationToggled(view, control, item.isExpanded());
                        break;
                    case VIEW_TYPE_SIZE:
                        listener.onOperationExpanded(view, control, item.isExpanded());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void bindThirdCategoryItem(CategoryViewHolder holder, CategoryItem item, int position) {
        holder.levelThreeLayout.setVisibility(View.VISIBLE);
        // A new grid adapter is built on every bind and replaces the grid's previous one, so the
        // grid always matches this item's data.
        List<ThirdCategoryLevelOne> codes = (List<ThirdCategoryLevelOne>) item.data;
        ThirdCategoryGridAdapter adapter = new ThirdCategoryGridAdapter(context);
        adapter.setItems(codes);
        adapter.setOnCategoryClickListener(new ThirdCategoryGridAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View view, ThirdCategoryLevelOne category) {
                if (listener != null) {
                    listener.onCategorySelected(view, category);
                }
            }
        });
        holder.sizeGrid.setAdapter(adapter);
    }

    private void bindChineseCodeList(CategoryViewHolder holder, CategoryItem item, int position) {
        holder.levelThreeLayout.setVisibility(View.VISIBLE);
        List<ChineseCodeBean> codes = (List<ChineseCodeBean>) item.data;
        SizeGridAdapter adapter = new SizeGridAdapter(context);
        adapter.setItems(codes);
        adapter.setListener(new SizeGridAdapter.SizeSelectListener() {
            @Override
            public void onSizeSelected(View view, int position, ChineseCodeBean code) {
                if (listener != null) {
                    listener.onCodeSelected(view, code);
                }
            }
        });
        holder.sizeGrid.setAdapter(adapter);
    }

    /**
     * Unlike the list case, this shows both the second-level name row and the size grid beneath
     * it.
     */
    private void bindSecondCategoryItem(CategoryViewHolder holder, CategoryItem item, int position) {
        holder.levelTwoContent.setVisibility(View.VISIBLE);
        holder.levelThreeLayout.setVisibility(View.VISIBLE);

        ChineseCodeLevelTwo levelTwo = (ChineseCodeLevelTwo) item.data;
        holder.levelTwoName.setText(levelTwo.getSecondCategory());
        SizeGridAdapter adapter = new SizeGridAdapter(context);
        adapter.setItems(levelTwo.getSizeWithStocks());
        adapter.setListener(new SizeGridAdapter.SizeSelectListener() {
            @Override
            public void onSizeSelected(View view, int position, ChineseCodeBean code) {
                if (listener != null) {
                    listener.onCodeSelected(view, code);
                }
            }
        });
        holder.sizeGrid.setAdapter(adapter);
    }

    /**
     * The top line is hidden here too because only the size operation row turns it back on.
     */
    private void resetViews(CategoryViewHolder holder) {
        //level one
        holder.levelOneLayout.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        //level two
        holder.levelTwoContent.setVisibility(View.GONE);
        //level three
        holder.levelThreeLayout.setVisibility(View.GONE);
    }

    /**
     * Callbacks for the filter list: operation rows report brand selection, category toggling and
     * size expansion, while the grids report a chosen size code or third-level category.
     */
    public interface OnFilterClickListener {

        void onOperationSelected(View view, FilterOperationControl control);

        void onOperationExpanded(View view, FilterOperationControl control, boolean isExpandSizeOptions);

        void onOperationToggled(View view, FilterOperationControl control, boolean isCollapseCategory);

        void onCodeSelected(View view, ChineseCodeBean code);

        void onCategorySelected(View view, ThirdCategoryLevelOne category);
    }


    class CategoryViewHolder {
        View rootView;

        //info lines
        View topLine;

        //level one
        LinearLayout levelOneLayout;
        RelativeLayout levelOneContent;
        TextView levelOneName;
        TextView selectedTip;
        ImageView flagIcon;
        View bottomLine;

        //level two
        RelativeLayout levelTwoContent;
        TextView levelTwoName;

        //level three
        LinearLayout levelThreeLayout;
        NoScrollGridView sizeGrid;

        public CategoryViewHolder(View rootView) {
            this.rootView = rootView;
            levelOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_level_one);
            topLine = rootView.findViewById(R.id.v_top_line);
            levelOneContent = (RelativeLayout) rootView.findViewById(R.id.rl_level_one_content);
            levelOneName = (TextView) rootView.findViewById(R.id.tv_level_one_name);
            selectedTip = (TextView) rootView.findViewById(R.id.tv_selected_tip);
            flagIcon = (ImageView) rootView.findViewById(R.id.iv_flag);
            bottomLine = rootView.findViewById(R.id.v_bottom_line);
            levelTwoContent = (RelativeLayout) rootView.findViewById(R.id.rl_level_two);
            levelTwoName = (TextView) rootView.findViewById(R.id.tv_level_two_name);
            levelThreeLayout = (LinearLayout) rootView.findViewById(R.id.ll_level_three);
            sizeGrid = (NoScrollGridView) rootView.findViewById(R.id.nsgv_level_three_select);
        }
    }

}
