/*
 * Backs a grid of cart items in which each cell loads the item's image and shows a checkbox. A tap
 * anywhere on the cell flips the item in or out of checkedItems and reports the change through the
 * optional listener. checkedItems is the live tick state that drives every redraw. selectedItems
 * is a separate list filled by setSelectedItems, and the cells never read it.
 */
package com.lanvevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BuyerListInfo;
import com.lanvevio.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 代购清单的商品格子: 每格一张商品图和一个勾选框, 勾选/取消勾选交给 ShoppingCartCheckListener。
 * selectedItems 记下最近一次提交的勾选 (MgmShoppingCartListActivity 用它判断清单是否改过)。
 */
public class ShoppingCartAdapter extends BaseAdapter {

    public interface ShoppingCartCheckListener {
        void onItemChecked(BuyerListInfo.ItemList item);

        void onItemUnchecked(BuyerListInfo.ItemList item);
    }

    /**
     * Held by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged. A null list gives zero cells.
     */
    private final List<BuyerListInfo.ItemList> items;
    private final Activity activity;
    /**
     * Membership is tested with contains and remove, so it depends on ItemList's equals. Ticks
     * live here rather than in the views, so a recycled cell always shows its current item's
     * state.
     */
    private final List<BuyerListInfo.ItemList> checkedItems = new ArrayList<>();
    private final List<BuyerListInfo.ItemList> selectedItems = new ArrayList<>();
    private ShoppingCartCheckListener checkListener;

    public ShoppingCartAdapter(List<BuyerListInfo.ItemList> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setCheckListener(ShoppingCartCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setSelectedItems(List<BuyerListInfo.ItemList> selected) {
        // Clears and refills rather than keeping the argument, so later changes to the caller's
        // list do not reach selectedItems.
        selectedItems.clear();
        selectedItems.addAll(selected);
    }

    public List<BuyerListInfo.ItemList> getSelectedItems() {
        // Returns the internal list itself, so a caller that changes it changes the adapter's
        // copy.
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BuyerListInfo.ItemList getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_mgm_shopping_cart, parent, false);
        }
        final BuyerListInfo.ItemList item = items.get(position);
        ToastUtil.loadImage((ImageView) view.findViewById(R.id.mgm_cart_item_img), item.getImgUrl());
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.mgm_cart_item_check);
        checkBox.setChecked(checkedItems.contains(item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true only when the item was ticked, so one call both tests and
                // unticks. A first tap adds the item and fires onItemChecked; a second tap removes
                // it and fires onItemUnchecked.
                if (checkedItems.remove(item)) {
                    checkBox.setChecked(false);
                    if (checkListener != null) {
                        checkListener.onItemUnchecked(item);
                    }
                } else {
                    checkedItems.add(item);
                    checkBox.setChecked(true);
                    if (checkListener != null) {
                        checkListener.onItemChecked(item);
                    }
                }
            }
        });
        return view;
    }
}
