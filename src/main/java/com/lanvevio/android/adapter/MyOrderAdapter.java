/*
 * Shows a flattened list of order parts: order and package headers, product rows, multi-image
 * product rows, package and order footers, and a grouping header. Each position is one
 * MyOrderWrapperItem, and its view type picks the layout. getView builds a part's view through
 * MyOrderViewHolder.createItemView when no view is reused, then calls bindItem, which dispatches
 * on the same view type to one bind method. Most bind methods pass the wrapper item and the
 * current listener to a custom sub-part view; only the grouping header sets its own button click
 * here. Because ListView recycles rows by view type, each reused holder stays matched to the part
 * it was created for.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderItemInfo;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.view.MyOrderOrderFooterView;
import com.lanvevio.android.view.MyOrderOrderHeaderView;
import com.lanvevio.android.view.MyOrderPackageFooterView;
import com.lanvevio.android.view.MyOrderPackageHeaderView;
import com.lanvevio.android.view.MyOrderProductInfoItemView;
import com.lanvevio.android.view.MyOrderProductInfoMultiImageItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyOrderAdapter extends BaseListAdapter {

    /**
     * Image options that use the bg_event drawable while loading, for an empty URI and on failure,
     * and that cache both in memory and on disk. The field is protected, so subclasses can reach
     * it.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_event).showImageForEmptyUri(R.drawable.bg_event)
            .showImageOnFail(R.drawable.bg_event).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 点击事件的回调接口
     */
    public interface MyOrderItemListener {

        // 订单头, 包裹头的布局
        void onOrderHeaderClick(View view, MyOrderWrapperItem item);

        void onOrderHeaderLongClick(View view, MyOrderWrapperItem item);

        void onPackageHeaderClick(View view, MyOrderWrapperItem item);

        void onPackageHeaderLongClick(View view, MyOrderWrapperItem item);

        // 商品信息的布局
        void onProductInfoClick(View view, MyOrderWrapperItem item);

        void onProductInfoLongClick(View view, MyOrderWrapperItem item);

        // 多图商品信息的布局
        void onMultiImageProductClick(View view, MyOrderWrapperItem item);

        void onMultiImageProductLongClick(View view, MyOrderWrapperItem item);

        // 包裹尾的布局
        void onPackageFooterClick(View view, MyOrderWrapperItem item);

        void onPackageFooterLongClick(View view, MyOrderWrapperItem item);

        // 订单尾的布局
        void onOrderFooterClick(View view, MyOrderWrapperItem item);

        /**
         * This is the only callback this class calls itself, from the grouping header button in
         * bindGroupingHeader. The others are left to the sub-part views that receive the listener.
         */
        void onGroupingButtonClick(View view, MyOrderWrapperItem item);

        void onOrderFooterLongClick(View view, MyOrderWrapperItem item);

        void onGroupingButtonLongClick(View view, MyOrderWrapperItem item);

        // 订单按钮的操作: 列表页与详情页各自实现所需的几项
        default void onReloadClick(View view, MyOrderWrapperItem item) {
        }

        default void onOrderDetailClick(View view, MyOrderWrapperItem item) {
        }

        default void onLogisticsClick(View view, MyOrderWrapperItem item) {
        }

        default void onCancelOrderClick(View view, MyOrderWrapperItem item) {
        }

        default void onDeleteOrderClick(View view, MyOrderWrapperItem item) {
        }

        default void onReturnGoodsClick(View view, MyOrderWrapperItem item) {
        }

        default void onRefundClick(View view, MyOrderWrapperItem item) {
        }

        default void onReturnProgressClick(View view, MyOrderWrapperItem item) {
        }

        default void onPayClick(View view, MyOrderWrapperItem item) {
        }

        default void onCommentClick(View view, MyOrderWrapperItem item) {
        }

        default void onCancelMessageClick(View view, MyOrderWrapperItem item) {
        }

        default void onGroupingBannerClick(View view, MyOrderWrapperItem item) {
        }

        default void onApplyInvoiceClick(View view, MyOrderWrapperItem item) {
        }

        default void onInvoiceDetailClick(View view, MyOrderWrapperItem item) {
        }
    }

    /**
     * Sub-part views get the value current at bind time, so a listener set later reaches them only
     * once rows are rebound. The grouping button, in contrast, reads this field at tap time.
     */
    protected MyOrderItemListener listener;

    public void setListener(MyOrderItemListener listener) {
        this.listener = listener;
    }

    public MyOrderAdapter(Context context) {
        super(context);
    }

    /**
     * One view type per ViewType constant. ListView requires every getItemViewType result to lie
     * between 0 and this count minus one, so each constant's getType must fall in that range.
     */
    @Override
    public int getViewTypeCount() {
        return MyOrderBaseModel.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {

        // Because of this cast, items must all be MyOrderWrapperItem. A null items list reports
        // the empty type.
        return items == null ? MyOrderBaseModel.ViewType.VIEW_TYPE_EMPTY.getType() :
                ((MyOrderWrapperItem) items.get(position)).getViewType().getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before inflation because its view type chooses which layout
        // createItemView builds.
        MyOrderWrapperItem item = (MyOrderWrapperItem) items.get(position);
        MyOrderViewHolder holder;

        // A non-null convertView comes from a row of the same view type, so its holder already has
        // the fields that bindItem will use for this item.
        if (convertView == null) {
            holder = new MyOrderViewHolder();
            convertView = holder.createItemView(item.getViewType());
            convertView.setTag(holder);
        } else {

            holder = (MyOrderViewHolder) convertView.getTag();
        }

        bindItem(holder, item);
        return convertView;
    }

    /**
     * Each bind method uses only the holder fields that createItemView filled for that view type,
     * so dispatching on the item's own view type keeps them matched. A null holder or item binds
     * nothing.
     */
    private void bindItem(MyOrderViewHolder holder, MyOrderWrapperItem item) {

        if (holder == null || item == null) {
            return;
        }
        switch (item.getViewType()) {
            case VIEW_TYPE_ORDER_HEADER: {
                bindOrderHeader(holder, item);
                break;
            }
            case VIEW_TYPE_PACKAGE_HEADER: {
                bindPackageHeader(holder, item);
                break;
            }
            case VIEW_TYPE_PRODUCT_INFO: {
                bindProductInfo(holder, item);
                break;
            }
            case VIEW_TYPE_PRODUCT_INFO_MULTI_IMAGE: {
                bindMultiImageProductInfo(holder, item);
                break;
            }
            case VIEW_TYPE_PACKAGE_FOOTER: {
                bindPackageFooter(holder, item);
                break;
            }
            case VIEW_TYPE_ORDER_FOOTER: {
                bindOrderFooter(holder, item);
                break;
            }
            case VIEW_TYPE_GROUPING_HEADER: {
                bindGroupingHeader(holder, item);
                break;
            }
            // VIEW_TYPE_EMPTY and any other unlisted type fall through here and leave the row as
            // created.
            default: {
                break;
            }
        }
    }

    /**
     * The layout is always shown, but data and listener are set only when the inner model is a
     * MyOrderItemInfo. Otherwise the header view gets no new data on this bind.
     */
    private void bindOrderHeader(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.orderHeaderLayout.setVisibility(View.VISIBLE);
        MyOrderBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof MyOrderItemInfo) {
            MyOrderItemInfo orderItem = (MyOrderItemInfo) baseModel;
            holder.orderHeaderView.setItemData(item);
            // The sub-view gets the wrapper item, not the unwrapped model, together with the
            // listener current at bind time.
            holder.orderHeaderView.setOnOrderItemClickListener(listener);
        }
    }

    /**
     * Binds data only when the inner model is a MyOrderPackageInfo.
     */
    private void bindPackageHeader(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.packageHeaderLayout.setVisibility(View.VISIBLE);
        MyOrderBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof MyOrderPackageInfo) {
            MyOrderPackageInfo orderItem = (MyOrderPackageInfo) baseModel;
            holder.packageHeaderView.setItemData(item);
            holder.packageHeaderView.setOnOrderItemClickListener(listener);
        }
    }

    private void bindProductInfo(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.productInfoLayout.setVisibility(View.VISIBLE);
        // The size comes from the wrapper item and is applied before the model check, so it is set
        // even when the inner model is not a MyOrderProductInfo.
        holder.productInfoView.setSize(item.getViewWidth(), item.getViewHeight());

        MyOrderBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof MyOrderProductInfo) {
            MyOrderProductInfo orderItem = (MyOrderProductInfo) baseModel;
            holder.productInfoView.setItemData(item);
            holder.productInfoView.setOnOrderItemClickListener(listener);
        }
    }

    /**
     * Sized like bindProductInfo, but data is set only when the inner model is a
     * MyOrderPackageInfo, the same model type the package header and footer expect.
     */
    private void bindMultiImageProductInfo(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.multiImageLayout.setVisibility(View.VISIBLE);
        holder.multiImageView.setSize(item.getViewWidth(), item.getViewHeight());

        MyOrderBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof MyOrderPackageInfo) {
            MyOrderPackageInfo orderItem = (MyOrderPackageInfo) baseModel;
            holder.multiImageView.setItemData(item);
            holder.multiImageView.setOnOrderItemClickListener(listener);
        }
    }


    /**
     * Same pattern as the package header: the layout is made visible, then data and listener are
     * set only for a MyOrderPackageInfo model.
     */
    private void bindPackageFooter(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.packageFooterLayout.setVisibility(View.VISIBLE);
        MyOrderBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof MyOrderPackageInfo) {
            MyOrderPackageInfo orderItem = (MyOrderPackageInfo) baseModel;
            holder.packageFooterView.setItemData(item);
            holder.packageFooterView.setOnOrderItemClickListener(listener);
        }
    }

    /**
     * Expects the same MyOrderItemInfo model that the order header uses.
     */
    private void bindOrderFooter(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.orderFooterLayout.setVisibility(View.VISIBLE);
        MyOrderBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof MyOrderItemInfo) {
            MyOrderItemInfo orderItem = (MyOrderItemInfo) baseModel;
            holder.orderFooterView.setItemData(item);
            holder.orderFooterView.setOnOrderItemClickListener(listener);

        }
    }

    /**
     * Unlike the other parts, this one does no model check. It reads item.mgmGroupInfo directly,
     * so a grouping-header item must carry that info.
     */
    private void bindGroupingHeader(MyOrderViewHolder holder, final MyOrderWrapperItem item) {
        holder.groupingHeaderLayout.setVisibility(View.VISIBLE);
        // The label ends with the group order count in parentheses; for example, a count of 3 ends
        // it with "(3)".
        holder.groupingButton.setText("查看我的拼团订单(" + item.mgmGroupInfo.mgmOrderCount + ")");
        // A new click listener on each bind captures this item, so a recycled button reports the
        // current one.
        holder.groupingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupingButtonClick(v, item);
                }
            }
        });
    }


    /**
     * Holds a field pair for every part type, but createItemView fills only the pair for the type
     * it inflates. The other pairs stay null for the life of the row view.
     */
    class MyOrderViewHolder {

        RelativeLayout orderHeaderLayout;
        MyOrderOrderHeaderView orderHeaderView;

        RelativeLayout packageHeaderLayout;
        MyOrderPackageHeaderView packageHeaderView;

        RelativeLayout productInfoLayout;
        MyOrderProductInfoItemView productInfoView;

        RelativeLayout multiImageLayout;
        MyOrderProductInfoMultiImageItemView multiImageView;

        RelativeLayout packageFooterLayout;
        MyOrderPackageFooterView packageFooterView;

        RelativeLayout orderFooterLayout;
        MyOrderOrderFooterView orderFooterView;

        LinearLayout groupingHeaderLayout;
        Button groupingButton;

        /**
         * Inflates the layout for the given type with no parent, finds its container and its
         * sub-part view, and returns the root. For a type without a case, including the empty
         * type, it returns null and sets no fields.
         */
        public View createItemView(MyOrderBaseModel.ViewType viewType) {
            View convertView = null;
            switch (viewType) {

                case VIEW_TYPE_ORDER_HEADER: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_order_header, null);
                    orderHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_order_order_header);
                    orderHeaderView = (MyOrderOrderHeaderView) convertView.findViewById(R.id.moohv);
                    break;
                }
                case VIEW_TYPE_PACKAGE_HEADER: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_package_header, null);
                    packageHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_order_package_header);
                    packageHeaderView = (MyOrderPackageHeaderView) convertView.findViewById(R.id.mophv);
                    break;
                }

                case VIEW_TYPE_PRODUCT_INFO: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_product_info_item, null);
                    productInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_order_product_info_item);
                    productInfoView = (MyOrderProductInfoItemView) convertView.findViewById(R.id.mopiiv);
                    break;
                }

                case VIEW_TYPE_PRODUCT_INFO_MULTI_IMAGE: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_product_info_multi_image_item, null);
                    multiImageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_order_product_info_multi_image_item);
                    multiImageView = (MyOrderProductInfoMultiImageItemView) convertView.findViewById(R.id.mopimiiv);

                    break;
                }

                case VIEW_TYPE_PACKAGE_FOOTER: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_package_footer, null);
                    packageFooterLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_order_package_footer);
                    packageFooterView = (MyOrderPackageFooterView) convertView.findViewById(R.id.mopfv);

                    break;
                }

                case VIEW_TYPE_ORDER_FOOTER: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_order_footer, null);
                    orderFooterLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_order_order_footer);
                    orderFooterView = (MyOrderOrderFooterView) convertView.findViewById(R.id.moofv);

                    break;
                }
                case VIEW_TYPE_GROUPING_HEADER: {
                    convertView = inflater.inflate(R.layout.item_my_order_sub_part_grouping_header, null);
                    groupingHeaderLayout = (LinearLayout) convertView.findViewById(R.id.rl_my_order_grouping_header);
                    groupingButton = (Button) convertView.findViewById(R.id.btn_grouping);
                    break;
                }
                default: {
                    break;
                }
            }
            return convertView;
        }
    }
}
