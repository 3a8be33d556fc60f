/*
 * Binds each returnable product to a row with a checkbox, image, name, colour, size, amount paid
 * and an optional tax line, and forwards row taps and checkbox changes to one OnGoodsItemListener
 * by position. A selection state set from outside decides how checkboxes are drawn: every
 * returnable item checked, none checked, or each item's own selected flag. Any checkbox change
 * made by the user drops the state back to normal, so from then on rows are drawn from each item's
 * flag. State and tax changes reach a row only when it is next bound.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.entity.ProductRmaDtoBean;
import com.lanvevio.android.util.ToastUtil;

/**
 * 可退货商品列表：勾选框 + 商品信息，勾选与点击交给 OnGoodsItemListener
 */
public class ReturningGoodsSelectionAdapter extends BaseListAdapter<ProductRmaDtoBean> {

    public enum SelectionState {
        SELECTION_STATE_NORMAL, SELECTION_STATE_ALL, SELECTION_STATE_NONE
    }

    public interface SelectionMarker {
    }

    public interface OnGoodsItemListener {
        void onItemClick(View view, int position);

        void onItemCheckedChange(boolean isChecked, int position);
    }

    private OnGoodsItemListener listener;
    /**
     * Starts at normal, where each row shows item.isSelected(). The all and none states override
     * that flag while drawing but never write it back to the items.
     */
    private SelectionState selectionState = SelectionState.SELECTION_STATE_NORMAL;
    private boolean showTax = false;

    public ReturningGoodsSelectionAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnGoodsItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the state. Rows already on screen keep their checkboxes until the list redraws
     * them.
     */
    public void setSelectionState(SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    public void setShowTax(boolean showTax) {
        this.showTax = showTax;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_returning_goods_selection, viewGroup, false);
        }
        ProductRmaDtoBean item = items.get(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_returning_goods);
        // The old listener is cleared before setChecked. On a recycled row it still holds the
        // previous row's position, and this programmatic change would otherwise fire it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setEnabled(item.isEnableReturning());
        // Under all, a row is checked exactly when its item can be returned, so a disabled row
        // stays unchecked. Under none, every row is cleared whatever the item's flag.
        if (selectionState == SelectionState.SELECTION_STATE_ALL) {
            checkBox.setChecked(item.isEnableReturning());
        } else if (selectionState == SelectionState.SELECTION_STATE_NONE) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(item.isSelected());
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A manual toggle ends any bulk all/none mode, so later binds fall back to
                // isSelected(). The toggle survives a redraw only if isSelected() has been updated
                // to match it.
                selectionState = SelectionState.SELECTION_STATE_NORMAL;
                if (listener != null) {
                    listener.onItemCheckedChange(isChecked, position);
                }
            }
        });
        ToastUtil.displayImage((ImageView) view.findViewById(R.id.iv_returning_goods_image), item.getFileUrl());
        ((TextView) view.findViewById(R.id.tv_returning_goods_name)).setText(item.getProductName());
        ((TextView) view.findViewById(R.id.tv_returning_goods_color)).setText(context.getString(R.string.returning_selection_product_color, item.getColor()));
        ((TextView) view.findViewById(R.id.tv_returning_goods_size)).setText(context.getString(R.string.returning_selection_product_size, item.getProductSize()));
        ((TextView) view.findViewById(R.id.tv_returning_goods_pay)).setText(context.getString(R.string.returning_selection_should_pay_amt, String.valueOf(item.getSubtotal())));
        TextView taxText = (TextView) view.findViewById(R.id.tv_returning_goods_tax);
        taxText.setVisibility(showTax ? View.VISIBLE : View.GONE);
        // The tax text is filled even while hidden, so turning showTax on needs only a redraw.
        taxText.setText(context.getString(R.string.returning_selection_tax_amt, item.getTaxAmount()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
