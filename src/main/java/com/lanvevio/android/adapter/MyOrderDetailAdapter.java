/*
 * Shows an order's detail as a list of MyOrderWrapperItem rows, each carrying a view type that
 * picks one of ten row views. getView creates a row view for the item's type only when no recycled
 * view is given. It then passes the current MyOrderItemListener to the view if it is a
 * BaseMyOrderItemView, and hands the item to that view's setItemData. ListView reuse relies on
 * getViewTypeCount and getItemViewType agreeing, so a recycled convertView is one built for the
 * same type.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.view.BaseMyOrderItemView;
import com.lanvevio.android.view.MyOrderDetailFollowInfoItemView;
import com.lanvevio.android.view.MyOrderDetailOrderAddressItemView;
import com.lanvevio.android.view.MyOrderDetailOrderExtraInfoItemView;
import com.lanvevio.android.view.MyOrderDetailOrderFooterView;
import com.lanvevio.android.view.MyOrderDetailOrderHeaderView;
import com.lanvevio.android.view.MyOrderDetailOrderOperationView;
import com.lanvevio.android.view.MyOrderDetailPackageFooterView;
import com.lanvevio.android.view.MyOrderDetailPackageHeaderView;
import com.lanvevio.android.view.MyOrderDetailProductInfoItemView;
import com.lanvevio.android.view.MyOrderDetailProductInfoMultiImageItemView;

/**
 * 订单详情列表：每种行类型对应一个 MyOrderDetail*View，点击交给 MyOrderItemListener
 */
public class MyOrderDetailAdapter extends BaseListAdapter<MyOrderWrapperItem> {

    /**
     * Given to row views in getView, not at creation alone.
     */
    protected MyOrderAdapter.MyOrderItemListener listener;

    public MyOrderDetailAdapter(Context context) {
        super(context);
    }

    public void setListener(MyOrderAdapter.MyOrderItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // One view type slot per ViewType constant. The ListView contract needs every getType()
        // value to lie between 0 and this count minus one.
        return MyOrderBaseModel.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // This value picks the recycling pool, so a convertView handed to getView was made for an
        // item of the same type.
        return items.get(position).getViewType().getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderWrapperItem item = items.get(position);
        if (convertView == null) {
            convertView = createItemView(item.getViewType());
        }
        // Applied on reuse as well as on creation, so a view built while an older listener was set
        // picks up the current one on its next bind.
        if (convertView instanceof BaseMyOrderItemView) {
            ((BaseMyOrderItemView) convertView).setOnOrderItemClickListener(listener);
        }
        bindItem(convertView, item);
        return convertView;
    }

    private View createItemView(MyOrderBaseModel.ViewType viewType) {
        // Views are built with a null attribute set, as from code rather than XML. An unknown type
        // falls through to a bare View, which bindItem skips, so that row stays empty.
        switch (viewType) {
            case VIEW_TYPE_ORDER_HEADER:
                return new MyOrderDetailOrderHeaderView(context, null);
            case VIEW_TYPE_PACKAGE_HEADER:
                return new MyOrderDetailPackageHeaderView(context, null);
            case VIEW_TYPE_PRODUCT_INFO:
                return new MyOrderDetailProductInfoItemView(context, null);
            case VIEW_TYPE_PRODUCT_INFO_MULTI_IMAGE:
                return new MyOrderDetailProductInfoMultiImageItemView(context, null);
            case VIEW_TYPE_PACKAGE_FOOTER:
                return new MyOrderDetailPackageFooterView(context, null);
            case VIEW_TYPE_ORDER_FOOTER:
                return new MyOrderDetailOrderFooterView(context, null);
            case VIEW_TYPE_ORDER_ADDRESS:
                return new MyOrderDetailOrderAddressItemView(context, null);
            case VIEW_TYPE_ORDER_EXTRA_INFO:
                return new MyOrderDetailOrderExtraInfoItemView(context, null);
            case VIEW_TYPE_FOLLOW_INFO:
                return new MyOrderDetailFollowInfoItemView(context, null);
            case VIEW_TYPE_ORDER_OPERATION:
                return new MyOrderDetailOrderOperationView(context, null);
            default:
                return new View(context);
        }
    }

    private void bindItem(View view, MyOrderWrapperItem item) {
        // Dispatches by the view's class, not by the item's type; since each type creates exactly
        // one class, the two agree. A view of none of these classes is left unbound.
        if (view instanceof MyOrderDetailOrderHeaderView) {
            ((MyOrderDetailOrderHeaderView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailPackageHeaderView) {
            ((MyOrderDetailPackageHeaderView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailProductInfoItemView) {
            ((MyOrderDetailProductInfoItemView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailProductInfoMultiImageItemView) {
            ((MyOrderDetailProductInfoMultiImageItemView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailPackageFooterView) {
            ((MyOrderDetailPackageFooterView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailOrderFooterView) {
            ((MyOrderDetailOrderFooterView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailOrderAddressItemView) {
            ((MyOrderDetailOrderAddressItemView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailOrderExtraInfoItemView) {
            ((MyOrderDetailOrderExtraInfoItemView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailFollowInfoItemView) {
            ((MyOrderDetailFollowInfoItemView) view).setItemData(item);
        } else if (view instanceof MyOrderDetailOrderOperationView) {
            ((MyOrderDetailOrderOperationView) view).setItemData(item);
        }
    }
}
