/*
 * Turns order data into a flat list of typed rows for a list screen, one MyOrderWrapperItem per
 * row. Each row carries a view type, the model it draws (an order, package, product or address)
 * and order-level flags copied from its parent, so a row can be drawn without looking up its
 * order. Three static builders walk orders and packages in display order and call private
 * factories that each fill one kind of row. Two instance methods read a row's inner model back and
 * join its product or category ids with commas. Static default widths are shared by all items and
 * are read when each item is constructed.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as a row and as a MyOrderBaseModel, so a wrapper could itself be an inner model.
 * getProductIds and getCategoryIds recognise only the six concrete order, package and product
 * types, and return an empty string for anything else, including another wrapper or null.
 */
public class MyOrderWrapperItem extends MyOrderBaseModel {

    /**
     * The model this row renders, and its type depends on the view type. Order headers, order
     * footers and extra-info rows hold the whole order. Package headers, footers, multi-image rows
     * and operation rows hold a package. Product rows hold one product and address rows hold the
     * address. The setter stores the reference it is given.
     */
    private MyOrderBaseModel innerModel;
    /**
     * Every factory sets this right after construction; an item made with the bare constructor
     * keeps the empty type.
     */
    private ViewType viewType = ViewType.VIEW_TYPE_EMPTY;
    /**
     * Stays NONE for address, follow-info and grouping rows, whose factories never set it.
     */
    private OrderStatusType orderStatusType = OrderStatusType.ORDER_STATUS_TYPE_NONE;
    /**
     * Set only on order header rows in this class; every other row keeps the NONE default.
     */
    private MyOrderBaseModel.CpoStatusType mCpoStatusType = MyOrderBaseModel.CpoStatusType.CPO_STATUS_TYPE_NONE;
    //订单元素
    private boolean splitOrder = false; //该订单是否拆单
    /**
     * Filled only on product and multi-image rows, from the package's order id.
     */
    private String orderId; //订单Id
    private String orderNumber; //订单号
    private String orderDate; //下单时间
    /**
     * Holds the package title, not a separate number field, and is filled only on product and
     * multi-image rows.
     */
    private String packageNumber; //包裹号
    /**
     * Starts true. The list builder keeps it true for every package header and product row and
     * varies it only on footers. The detail builder varies it on headers, products and footers.
     */
    private boolean showItemLine = true; //订单下方是否显示直线
    /**
     * Zero-based position of the package within its order. Only package header rows set it, so all
     * other rows read 0.
     */
    private int packageIndexInOrder = 0; //订单中的包裹序号
    private boolean crossBorder = false; //订单是否是跨境订单
    private boolean enableCancelOrder = false; //是否有取消订单功能
    private boolean enableCpoStatus = false; //是否有cpo退货功能
    private boolean enableDeleteOrder = false; //是否有删除订单功能
    /**
     * The initializer reads the static container width each time an item is constructed. Product
     * and multi-image rows then replace it with DEFAULT_WINDOW_WIDTH.
     */
    private int viewWidth = DEFAULT_CONTAINER_VIEW_WIDTH;
    /**
     * No factory sets this, so it stays 0 unless a caller sets it.
     */
    private int viewHeight;
    /**
     * The builders treat an order as prepay when this object is non-null. Multi-image, address,
     * follow-info and grouping rows never receive it, so they hold null even for a prepay order.
     */
    private MyOrderPrepayInfo myOrderPrepayInfo;

    /**
     * Set on footer and operation rows from the order total (getTotalAmount on the list page,
     * getOrderGrandTotal on the detail and operation pages), and null on other rows built here.
     */
    public String invoicePrice;
    public String invoiceButtonType;
    /**
     * Copied only when a footer is built with a MyOrderDetailOrderInfo, which happens only in the
     * detail list.
     */
    public String score;

    /**
     * Shared by every item and starts at 0. Product and multi-image rows copy it when built, so it
     * must be set before the builders run to reach those rows.
     */
    public static int DEFAULT_WINDOW_WIDTH = 0;
    /**
     * Read by the viewWidth field initializer at construction, so changing it later does not
     * update items already built.
     */
    public static int DEFAULT_CONTAINER_VIEW_WIDTH = 0;

    public MyOrderBaseModel getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(MyOrderBaseModel innerModel) {
        this.innerModel = innerModel;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public OrderStatusType getOrderStatusType() {
        return orderStatusType;
    }

    public void setOrderStatusType(OrderStatusType orderStatusType) {
        this.orderStatusType = orderStatusType;
    }

    public MyOrderBaseModel.CpoStatusType getCpoStatusType() {return mCpoStatusType;}

    public void setCpoStatusType(MyOrderBaseModel.CpoStatusType cpoStatusType) {this.mCpoStatusType = cpoStatusType;}

    public boolean isSplitOrder() {
        return splitOrder;
    }

    public void setSplitOrder(boolean splitOrder) {
        this.splitOrder = splitOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(String packageNumber) {
        this.packageNumber = packageNumber;
    }

    public boolean isShowItemLine() {
        return showItemLine;
    }

    public void setShowItemLine(boolean showItemLine) {
        this.showItemLine = showItemLine;
    }

    public int getPackageIndexInOrder() {
        return packageIndexInOrder;
    }

    public void setPackageIndexInOrder(int packageIndexInOrder) {
        this.packageIndexInOrder = packageIndexInOrder;
    }

    public boolean isCrossBorder() {
        return crossBorder;
    }

    public void setCrossBorder(boolean crossBorder) {
        this.crossBorder = crossBorder;
    }

    public boolean isEnableCpoStatus() {
        return enableCpoStatus;
    }

    public void setEnableCpoStatus(boolean enableCpoStatus) {
        this.enableCpoStatus = enableCpoStatus;
    }

    public boolean isEnableCancelOrder() {
        return enableCancelOrder;
    }

    public void setEnableCancelOrder(boolean enableCancelOrder) {
        this.enableCancelOrder = enableCancelOrder;
    }

    public boolean isEnableDeleteOrder() {return enableDeleteOrder;}

    public void setEnableDeleteOrder(boolean enableDeleteOrder) {this.enableDeleteOrder = enableDeleteOrder;}

    public MyOrderPrepayInfo getMyOrderPrepayInfo() {
        return myOrderPrepayInfo;
    }

    public void setMyOrderPrepayInfo(MyOrderPrepayInfo myOrderPrepayInfo) {
        this.myOrderPrepayInfo = myOrderPrepayInfo;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Public and written directly by the factories. Order footer, extra-info, operation, address,
     * follow-info and grouping rows leave it null. Footer rows take it from the order object
     * passed as orderInfo rather than from a parameter.
     */
    public String orderType;

    /**
     * Joins the product ids reachable from the inner model with commas, with no spaces and no
     * trailing comma. For an order whose packages hold products [11, 12] and [13], the result is
     * "11,12,13". A package yields its own products, a single product yields just its id, and an
     * unrecognised or null model yields an empty string. List-page and detail-page types get
     * parallel branches because they are separate classes.
     */
    public String getProductIds() {
        String ret = "";
        boolean first = true;
        // A null model falls through every branch, because instanceof is false for null.
        final MyOrderBaseModel innerModel = getInnerModel();
        if (innerModel instanceof MyOrderItemInfo) {
            // The first flag is shared across packages, so a comma also goes between the last
            // product of one package and the first product of the next.
            for (final MyOrderPackageInfo packageInfo : ((MyOrderItemInfo) innerModel).getContents()) {
                for (final MyOrderProductInfo productInfo : packageInfo.getOrderItems()) {
                    // The comma goes in front of every id except the first, which keeps the string
                    // free of leading and trailing separators.
                    if (!first) {
                        ret += ",";
                    }
                    ret += productInfo.getProductId();
                    first = false;
                }
            }
        } else if (innerModel instanceof MyOrderPackageInfo) {
            for (final MyOrderProductInfo productInfo : ((MyOrderPackageInfo) innerModel).getOrderItems()) {
                if (!first) {
                    ret += ",";
                }
                ret += productInfo.getProductId();
                first = false;
            }
        } else if (innerModel instanceof MyOrderProductInfo) {
            // A single product needs no separator; concatenating with "" turns the id into text
            // whatever its type.
            ret = "" + ((MyOrderProductInfo) innerModel).getProductId();
        } else if (innerModel instanceof MyOrderDetailOrderInfo) {
            for (final MyOrderDetailPackageInfo packageInfo : ((MyOrderDetailOrderInfo) innerModel).getContents()) {
                for (final MyOrderDetailProductInfo productInfo : packageInfo.getOrderItems()) {
                    if (!first) {
                        ret += ",";
                    }
                    ret += productInfo.getProductId();
                    first = false;
                }
            }
        } else if (innerModel instanceof MyOrderDetailPackageInfo) {
            for (final MyOrderDetailProductInfo productInfo : ((MyOrderDetailPackageInfo) innerModel).getOrderItems()) {
                if (!first) {
                    ret += ",";
                }
                ret += productInfo.getProductId();
                first = false;
            }
        } else if (innerModel instanceof MyOrderDetailProductInfo) {
            ret = "" + ((MyOrderDetailProductInfo) innerModel).getProductId();
        }

        return ret;
    }

    /**
     * Same walk and joining as getProductIds, but with category ids. Duplicates are kept, so three
     * products in categories 5, 5 and 7 give "5,5,7".
     */
    public String getCategoryIds() {
        String ret = "";
        boolean first = true;
        final MyOrderBaseModel innerModel = getInnerModel();
        if (innerModel instanceof MyOrderItemInfo) {
            // As in getProductIds, the first flag spans packages, so the comma is placed between
            // packages as well as within them.
            for (final MyOrderPackageInfo packageInfo : ((MyOrderItemInfo) innerModel).getContents()) {
                for (final MyOrderProductInfo productInfo : packageInfo.getOrderItems()) {
                    if (!first) {
                        ret += ",";
                    }
                    ret += productInfo.getCategoryId();
                    first = false;
                }
            }
        } else if (innerModel instanceof MyOrderPackageInfo) {
            for (final MyOrderProductInfo productInfo : ((MyOrderPackageInfo) innerModel).getOrderItems()) {
                if (!first) {
                    ret += ",";
                }
                ret += productInfo.getCategoryId();
                first = false;
            }
        } else if (innerModel instanceof MyOrderProductInfo) {
            ret = "" + ((MyOrderProductInfo) innerModel).getCategoryId();
        } else if (innerModel instanceof MyOrderDetailOrderInfo) {
            for (final MyOrderDetailPackageInfo packageInfo : ((MyOrderDetailOrderInfo) innerModel).getContents()) {
                for (final MyOrderDetailProductInfo productInfo : packageInfo.getOrderItems()) {
                    if (!first) {
                        ret += ",";
                    }
                    ret += productInfo.getCategoryId();
                    first = false;
                }
            }
        } else if (innerModel instanceof MyOrderDetailPackageInfo) {
            for (final MyOrderDetailProductInfo productInfo : ((MyOrderDetailPackageInfo) innerModel).getOrderItems()) {
                if (!first) {
                    ret += ",";
                }
                ret += productInfo.getCategoryId();
                first = false;
            }
        } else if (innerModel instanceof MyOrderDetailProductInfo) {
            ret = "" + ((MyOrderDetailProductInfo) innerModel).getCategoryId();
        }

        return ret;
    }

    /**
     * Flattens a page of orders into list rows, in this order per order: one order header; then
     * for each package an optional package header, at most one product row, and one footer. A null
     * result gives an empty list. An order with no packages is skipped and adds no rows.
     */
    public static List<MyOrderWrapperItem> getMyOrderWrapperItemListFromResult(List<MyOrderItemInfo> result) {
        // A new list is built on every call, and rows are appended in display order with no
        // sorting afterwards.
        final List<MyOrderWrapperItem> dataList = new ArrayList<MyOrderWrapperItem>();
        if (result != null) {
            // Example: an order whose packages hold 1 and 3 products gives seven rows. These are
            // the order header, package header 0, product row, footer, package header 1,
            // multi-image row and footer. An order with one package of 2 products gives three
            // rows: header, multi-image row and footer.
            for (MyOrderItemInfo item : result) {
                // This prepay flag is passed to every status mapping below, together with the
                // package's own flag and status code.
                final boolean isPrepayOrder = item.getPrepayInfo() != null;
                final List<MyOrderPackageInfo> packageInfoList = item.getContents();
                // an order without packages is skipped
                if (packageInfoList == null || packageInfoList.isEmpty()) {
                    continue;
                }
                // True when the first package has a non-empty title; TextUtils.isEmpty treats null
                // as empty. Every factory below receives this value as its split-order argument.
                final boolean isSingleOrder = !TextUtils.isEmpty(packageInfoList.get(0).getTitle());
                // Decides only whether package header rows are inserted: two or more packages get
                // one header each, and a single package gets none.
                final boolean isSplitOrder = packageInfoList.size() > 1;

                // The header's status, CPO status and CPO availability all come from the first
                // package, so later packages with other statuses do not change the header.
                final MyOrderPackageInfo parentPackage = packageInfoList.get(0);
                final OrderStatusType orderStatusType = OrderStatusType.getOrderStatusType(parentPackage.orderStatusFlag, parentPackage.getOrderStatusCode(), isPrepayOrder);
                final CpoStatusType cpoStatusType = CpoStatusType.getCpoStatusType(parentPackage.getCpoStatus());
                final boolean enableCpoStatus = OrderStatusType.enableCpoStatus(parentPackage.getOrderStatusCode());
                // The header row wraps the whole MyOrderItemInfo, which lets getProductIds on it
                // return every product of the order.
                final MyOrderWrapperItem orderHeaderItem = createWrapperItemForOrderHeader(item, orderStatusType, isSingleOrder,
                        item.getOrderNo(), cpoStatusType, enableCpoStatus, item.isCrossBorder(), item.getPrepayInfo(), item.getOrderType());
                dataList.add(orderHeaderItem);
                // Each package adds all of its rows before the next package starts, so the rows of
                // package A come before those of package B.
                for (int packageIndex = 0; packageIndex < packageInfoList.size(); packageIndex++) {
                    final MyOrderPackageInfo packageInfo = packageInfoList.get(packageIndex);
                    // Each package gets its own status from its own flag and code. That status is
                    // used for its header, product and footer rows.
                    final OrderStatusType packageStatusType = OrderStatusType.getOrderStatusType(packageInfo.orderStatusFlag, packageInfo.getOrderStatusCode(), isPrepayOrder);
                    if (isSplitOrder) { // 对于拆单的，需要插入PackageHeader
                        // showItemLine is always true here, and packageIndex is zero-based, so the
                        // second package's header carries index 1.
                        final MyOrderWrapperItem packageHeaderItem = createWrapperItemForPackageHeader(packageInfo, packageStatusType, isSingleOrder,
                                item.getOrderNo(), true, packageIndex, item.isCrossBorder(), item.getPrepayInfo(), item.getOrderType());
                        dataList.add(packageHeaderItem);
                    }
                    final List<MyOrderProductInfo> productInfoList = packageInfo.getOrderItems();
                    // A package with a null or empty product list gets no product row but still
                    // gets its footer below.
                    if (productInfoList != null && !productInfoList.isEmpty()) {
                        // The list is already known to be non-empty, so size <= 1 means exactly
                        // one product, and that product becomes the row's model. Two or more
                        // products become a single multi-image row whose model is the whole
                        // package, built without prepay info. Products [p1] give one product row;
                        // [p1, p2, p3] give one multi-image row, not three rows.
                        if (productInfoList.size() <= 1) {
                            final MyOrderWrapperItem productMultiItem = createWrapperItemForProductInfo(
                                    productInfoList.get(0), packageStatusType, isSingleOrder, item.getOrderNo(),
                                    packageInfo.getOrderId(), packageInfo.getTitle(), true, item.isCrossBorder(), item.getPrepayInfo(), item.getOrderType());
                            dataList.add(productMultiItem);
                        } else {
                            final MyOrderWrapperItem productSingleItem = createWrapperItemForProductInfoMultiImage(
                                    packageInfo, packageStatusType, isSingleOrder,
                                    item.getOrderNo(), packageInfo.getOrderId(), packageInfo.getTitle(),
                                    true, item.isCrossBorder(), item.getOrderType());
                            dataList.add(productSingleItem);
                        }
                    }
                    // Only a PAYMENT package varies the line: it appears just on the order's last
                    // package. With three packages in PAYMENT state, only index 2 gets it. Every
                    // other status, including the default branch, shows it.
                    boolean showItemLine;
                    switch (packageStatusType) {
                        case ORDER_STATUS_TYPE_PAYMENT:
                            showItemLine = packageIndex == packageInfoList.size() - 1;
                            break;
                        case ORDER_STATUS_TYPE_PAYMENT_DOWN:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_SENDING:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_PACKING:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_PACKED:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_DELIVERED:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_COMPLETION:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_EXPIRED:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_CANCELED:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_CCR_CANCELED:
                            showItemLine = true;
                            break;
                        case ORDER_STATUS_TYPE_REJECTED:
                            showItemLine = true;
                            break;
                        default:
                            showItemLine = true;
                            break;

                    }
                    // Each footer checks CPO availability from its own package's status code,
                    // whereas the header uses the first package.
                    final boolean enablePkgCpoStatus = OrderStatusType.enableCpoStatus(packageInfo.getOrderStatusCode());
                    // The footer wraps the package but also receives the whole order as orderInfo,
                    // from which it reads the order type. The order's total amount goes into
                    // invoicePrice.
                    final MyOrderWrapperItem packageFooterItem = createWrapperItemForPackageFooter(
                            packageInfo, packageStatusType, isSingleOrder, item.getOrderNo(),
                            item.getOrderDate(), enablePkgCpoStatus, showItemLine, item.isCrossBorder(), item.getPrepayInfo(), item.getInvoiceButtonType(), item.getTotalAmount(), item);
                    dataList.add(packageFooterItem);
                }
                final MyOrderPackageInfo itemParentPackage = packageInfoList.get(0);
                final OrderStatusType itemStatusType = OrderStatusType.getOrderStatusType(itemParentPackage.orderStatusFlag, itemParentPackage.getOrderStatusCode(), isPrepayOrder);
                switch (itemStatusType) {
                    default:
                        break;
                }
            }
        }
        return dataList;
    }

    /**
     * Builds the order-level header row, the only factory here that sets the CPO status type.
     * Cross-border and prepay data are copied so the row can be drawn on its own.
     */
    private static MyOrderWrapperItem createWrapperItemForOrderHeader(MyOrderBaseModel model,
                                                                      OrderStatusType orderStatusType, boolean isSplitOrder,
                                                                      String orderNumber, MyOrderBaseModel.CpoStatusType cpoStatusType,
                                                                      boolean enableCpoStatus, boolean isCrossBorder,
                                                                      MyOrderPrepayInfo prepayInfo, String orderType) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_ORDER_HEADER);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setCpoStatusType(cpoStatusType);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setEnableCpoStatus(enableCpoStatus);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        wrapperItem.orderType = orderType;
        return wrapperItem;
    }

    /**
     * Builds a package header and is the only factory that records packageIndexInOrder. Its
     * showItemLine argument is always true from the list builder, and in the detail builder it is
     * true for every package except the first.
     */
    private static MyOrderWrapperItem createWrapperItemForPackageHeader(MyOrderBaseModel model,
                                                                        OrderStatusType orderStatusType, boolean isSplitOrder,
                                                                        String orderNumber, boolean showItemLine, int packageIndexInOrder,
                                                                        boolean isCrossBorder, MyOrderPrepayInfo prepayInfo, String orderType) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_PACKAGE_HEADER);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setShowItemLine(showItemLine);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setPackageIndexInOrder(packageIndexInOrder);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        wrapperItem.orderType = orderType;
        return wrapperItem;
    }

    /**
     * Builds a row for one product. The package's order id and title are stored as orderId and
     * packageNumber. The width set by the constructor is replaced with DEFAULT_WINDOW_WIDTH.
     */
    private static MyOrderWrapperItem createWrapperItemForProductInfo(MyOrderBaseModel model,
                                                                      OrderStatusType orderStatusType, boolean isSplitOrder,
                                                                      String orderNumber, String orderId, String packageNumber,
                                                                      boolean showItemLine, boolean isCrossBorder,
                                                                      MyOrderPrepayInfo prepayInfo, String orderType) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_PRODUCT_INFO);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setOrderId(orderId);
        wrapperItem.setPackageNumber(packageNumber);
        wrapperItem.setShowItemLine(showItemLine);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        wrapperItem.setViewWidth(DEFAULT_WINDOW_WIDTH);
        wrapperItem.orderType = orderType;
        return wrapperItem;
    }

    /**
     * Fills the same fields as the single-product row except prepay info, which it has no
     * parameter for, so these rows keep a null MyOrderPrepayInfo. The list builder passes the
     * package holding several products as the model.
     */
    private static MyOrderWrapperItem createWrapperItemForProductInfoMultiImage(MyOrderBaseModel model,
                                                                                OrderStatusType orderStatusType,
                                                                                boolean isSplitOrder, String orderNumber,
                                                                                String orderId, String packageNumber,
                                                                                boolean showItemLine,
                                                                                boolean isCrossBorder, String orderType) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_PRODUCT_INFO_MULTI_IMAGE);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setOrderId(orderId);
        wrapperItem.setPackageNumber(packageNumber);
        wrapperItem.setShowItemLine(showItemLine);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setViewWidth(DEFAULT_WINDOW_WIDTH);
        wrapperItem.orderType = orderType;
        return wrapperItem;
    }

    /**
     * The type parameter T accepts any object as orderInfo, but only two types are recognised.
     * MyOrderItemInfo sets orderType; MyOrderDetailOrderInfo sets orderType and score. Any other
     * value, including null, leaves both null.
     */
    private static<T> MyOrderWrapperItem createWrapperItemForPackageFooter(MyOrderBaseModel model,
                                                                           OrderStatusType orderStatusType,
                                                                           boolean isSplitOrder, String orderNumber,
                                                                           String orderDate, boolean enableCpoStatus,
                                                                           boolean showItemLine, boolean isCrossBorder,
                                                                           MyOrderPrepayInfo prepayInfo, String invoiceButtonType,
                                                                           String invoicePrice, T orderInfo) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_PACKAGE_FOOTER);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setOrderDate(orderDate);
        wrapperItem.setEnableCpoStatus(enableCpoStatus);
        wrapperItem.setShowItemLine(showItemLine);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        wrapperItem.invoiceButtonType = invoiceButtonType;
        wrapperItem.invoicePrice = invoicePrice;
        if (orderInfo instanceof MyOrderItemInfo) {
            wrapperItem.orderType = ((MyOrderItemInfo) orderInfo).getOrderType();
        } else if (orderInfo instanceof MyOrderDetailOrderInfo) {
            wrapperItem.orderType = ((MyOrderDetailOrderInfo) orderInfo).getOrderType();
            wrapperItem.score = ((MyOrderDetailOrderInfo) orderInfo).score;
        }
        return wrapperItem;
    }

    /**
     * Closes an order in the detail list. It sets neither orderType nor the invoice fields, and
     * the detail builder always passes false for cross-border.
     */
    private static MyOrderWrapperItem createWrapperItemForOrderFooter(MyOrderBaseModel model,
                                                                      OrderStatusType orderStatusType, boolean isSplitOrder,
                                                                      String orderNumber, boolean isCrossBorder,
                                                                      MyOrderPrepayInfo prepayInfo) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_ORDER_FOOTER);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        return wrapperItem;
    }

    /**
     * Holds only the model and view type, so its status stays NONE and its prepay info stays null.
     * The detail builder passes the order's address and calls this only when that address is
     * non-null.
     */
    private static MyOrderWrapperItem createWrapperItemForOrderAddress(MyOrderBaseModel model) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_ORDER_ADDRESS);
        wrapperItem.setInnerModel(model);
        return wrapperItem;
    }

    /**
     * Takes the whole order as its model, with the status used by the header. It carries no
     * cross-border flag and no order type.
     */
    private static MyOrderWrapperItem createWrapperItemForOrderExtraInfo(MyOrderBaseModel model,
                                                                         OrderStatusType orderStatusType, boolean isSplitOrder, String orderNumber, MyOrderPrepayInfo prepayInfo) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_ORDER_EXTRA_INFO);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        return wrapperItem;
    }

    /**
     * A marker row with no model, status or order data; getInnerModel returns null for it.
     */
    private static MyOrderWrapperItem createWrapperItemForFollowInfo() {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_FOLLOW_INFO);
        return wrapperItem;
    }

    /**
     * The only factory that sets the cancel and delete flags. It combines one package's
     * permissions with order-wide date and invoice data on one row.
     */
    private static MyOrderWrapperItem createWrapperItemForOrderOperation(MyOrderBaseModel model,
                                                                         OrderStatusType orderStatusType, boolean isSplitOrder,
                                                                         String orderNumber, String orderDate,
                                                                         boolean enableCancelOrder, boolean enableCpoStatus,
                                                                         boolean enableDeleteOrder, boolean isCrossBorder,
                                                                         MyOrderPrepayInfo prepayInfo, String invoiceButtonType,
                                                                         String invoicePrice) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.setViewType(ViewType.VIEW_TYPE_ORDER_OPERATION);
        wrapperItem.setOrderStatusType(orderStatusType);
        wrapperItem.setInnerModel(model);
        wrapperItem.setSplitOrder(isSplitOrder);
        wrapperItem.setOrderNumber(orderNumber);
        wrapperItem.setOrderDate(orderDate);
        wrapperItem.setEnableCancelOrder(enableCancelOrder);
        wrapperItem.setEnableCpoStatus(enableCpoStatus);
        wrapperItem.setEnableDeleteOrder(enableDeleteOrder);
        wrapperItem.setCrossBorder(isCrossBorder);
        wrapperItem.setMyOrderPrepayInfo(prepayInfo);
        wrapperItem.invoiceButtonType = invoiceButtonType;
        wrapperItem.invoicePrice = invoicePrice;
        return wrapperItem;
    }

    /**
     * Set only by createWrapperItemForGrouping in this class; other rows hold null.
     */
    public MgmGroupInfo mgmGroupInfo;

    /**
     * Public entry for a grouping header. The row holds the group info but has no inner model,
     * status or order data.
     */
    public static MyOrderWrapperItem createWrapperItemForGrouping(final MgmGroupInfo mgmGroupInfo) {
        final MyOrderWrapperItem wrapperItem = new MyOrderWrapperItem();
        wrapperItem.mgmGroupInfo = mgmGroupInfo;
        wrapperItem.setViewType(ViewType.VIEW_TYPE_GROUPING_HEADER);
        return wrapperItem;
    }

    /**
     * Unlike the list page, every package gets a header here and every product gets its own row,
     * with no multi-image grouping. A null order, or an order with a null or empty package list,
     * gives an empty list with no header at all.
     */
    public static List<MyOrderWrapperItem> getMyOrderWrapperItemListFromMyOrderDetailResult(MyOrderDetailOrderInfo result) {
        final List<MyOrderWrapperItem> dataList = new ArrayList<MyOrderWrapperItem>();
        if (result != null) {
            final boolean isPrepayOrder = result.getPrepayInfo() != null;
            final List<MyOrderDetailPackageInfo> packageInfoList = result.getContents();
            if (packageInfoList != null && !packageInfoList.isEmpty()) {
                // Here split means two or more packages, and every row built below stores this
                // count-based value as its split flag.
                final boolean isSplitOrder = packageInfoList.size() >= 2;

                // Status comes from getStatus() rather than the status code the list page uses.
                // The header's status, CPO status, CPO availability and cross-border flag all come
                // from the first package.
                final OrderStatusType orderStatusType = OrderStatusType.getOrderStatusType(packageInfoList.get(0).orderStatusFlag, packageInfoList.get(0).getStatus(), isPrepayOrder);
                final MyOrderBaseModel.CpoStatusType cpoStatusType = CpoStatusType.getCpoStatusType(packageInfoList.get(0).getCpoStatus());
                // Cancel is allowed only when the value equals "1", ignoring case; any other value
                // or null gives false.
                final boolean enableCancelOrder = "1".equalsIgnoreCase(packageInfoList.get(0).getIsPermitCancel());
                final boolean enableCpoStatus = OrderStatusType.enableCpoStatus(packageInfoList.get(0).getStatus());
                final boolean enableDeleteOrder = OrderStatusType.enableDeleteOrder(packageInfoList.get(0).getStatus());
                final MyOrderWrapperItem orderHeaderItem = createWrapperItemForOrderHeader(result, orderStatusType,
                        isSplitOrder, result.getOrderNo(), cpoStatusType, enableCpoStatus,
                        packageInfoList.get(0).isCrossBorder(), result.getPrepayInfo(), result.getOrderType());
                dataList.add(orderHeaderItem);
                // The address row directly follows the header. When the order has no address it is
                // left out, so every later row moves up one position.
                if (result.getAddress() != null) {
                    final MyOrderWrapperItem orderAddressItem = createWrapperItemForOrderAddress(result.getAddress());
                    dataList.add(orderAddressItem);
                }
                // Example: two packages holding 2 and 1 products, plus an address, give 11 rows.
                // These are the header, address, package header 0, two products, footer 0, package
                // header 1, one product, footer 1, order footer and extra info.
                for (int packageIndex = 0; packageIndex < packageInfoList.size(); packageIndex++) {
                    final MyOrderDetailPackageInfo packageInfo = packageInfoList.get(packageIndex);
                    // Each package maps its own flag and status, and that status is shared by its
                    // header, product rows and footer.
                    final OrderStatusType packageStatusType = OrderStatusType.getOrderStatusType(packageInfo.orderStatusFlag, packageInfo.getStatus(), isPrepayOrder);
                    final boolean enablePkgCancelOrder = "1".equalsIgnoreCase(packageInfo.getIsPermitCancel());
                    final boolean enablePkgCpoStatus = OrderStatusType.enableCpoStatus(packageInfo.getStatus());
                    final boolean enablePkgDeleteOrder = OrderStatusType.enableDeleteOrder(packageInfo.getStatus());

                    // The first package's header has no line and later headers have one. The
                    // header stores the package's own order number, while product rows and footers
                    // use the order's number.
                    final MyOrderWrapperItem packageHeaderItem = createWrapperItemForPackageHeader(
                            packageInfo, packageStatusType, isSplitOrder, packageInfo.getOrderNo(),
                            packageIndex != 0, packageIndex, packageInfo.isCrossBorder(), result.getPrepayInfo(), result.getOrderType());
                    dataList.add(packageHeaderItem);

                    final List<MyOrderDetailProductInfo> productInfoList = packageInfo.getOrderItems();
                    // A null or empty product list adds no product rows, but the footer is still
                    // added.
                    if (productInfoList != null) {
                        for (int itemInPackageIndex = 0; itemInPackageIndex < productInfoList.size(); itemInPackageIndex++) {
                            // Example for a single-package order with products p0 and p1: p0 gets
                            // no line because the order is not split and its index is 0, while p1
                            // gets one. In a split order every product gets a line.
                            final MyOrderWrapperItem orderItem = createWrapperItemForProductInfo(
                                    productInfoList.get(itemInPackageIndex), packageStatusType,
                                    isSplitOrder, result.getOrderNo(), packageInfo.getOrderId(),
                                    packageInfo.getTitle(), isSplitOrder || itemInPackageIndex != 0,
                                    packageInfo.isCrossBorder(), result.getPrepayInfo(), result.getOrderType());
                            dataList.add(orderItem);
                        }
                    }

                    // The line is dropped only under the last package. With three packages, the
                    // footers at indexes 0 and 1 have it and the footer at index 2 does not.
                    final boolean showItemLine = packageIndex != packageInfoList.size() - 1;
                    // The whole order is passed as orderInfo, so detail footers carry both the
                    // order type and the score. invoicePrice takes the grand total.
                    final MyOrderWrapperItem packageFooterItem = createWrapperItemForPackageFooter(
                            packageInfo, packageStatusType, isSplitOrder, result.getOrderNo(), result.getOrderDate(),
                            enablePkgCpoStatus, showItemLine, packageInfo.isCrossBorder(), result.getPrepayInfo(),
                            result.getInvoiceButtonType(), result.getOrderGrandTotal(), result);
                    dataList.add(packageFooterItem);
                }
                // The order footer reuses the first package's status from the header and always
                // passes false for cross-border.
                final MyOrderWrapperItem orderFooterItem = createWrapperItemForOrderFooter(result,
                        orderStatusType, isSplitOrder, result.getOrderNo(), false, result.getPrepayInfo());
                dataList.add(orderFooterItem);

                // The extra-info row is always the last row of the detail list.
                final MyOrderWrapperItem extraInfoItem = createWrapperItemForOrderExtraInfo(result,
                        orderStatusType, isSplitOrder, result.getOrderNo(), result.getPrepayInfo());
                dataList.add(extraInfoItem);
            }
        }
        return dataList;
    }

    /**
     * Produces only the action rows for an order detail: one operation row per package, in package
     * order, and nothing else. Null input or an order without packages gives an empty list.
     */
    public static List<MyOrderWrapperItem> getMyOrderWrapperItemListFromMyOrderOperationResult(MyOrderDetailOrderInfo result) {
        final List<MyOrderWrapperItem> dataList = new ArrayList<MyOrderWrapperItem>();
        if (result != null) {
            final boolean isPrepayOrder = result.getPrepayInfo() != null;
            final List<MyOrderDetailPackageInfo> packageInfoList = result.getContents();
            if (packageInfoList != null && !packageInfoList.isEmpty()) {
                // Counts packages the same way as the detail builder: two or more means split.
                final boolean isSplitOrder = packageInfoList.size() >= 2;
                for (int packageIndex = 0; packageIndex < packageInfoList.size(); packageIndex++) {
                    final MyOrderDetailPackageInfo packageInfo = packageInfoList.get(packageIndex);
                    final OrderStatusType packageStatusType = OrderStatusType.getOrderStatusType(packageInfo.orderStatusFlag, packageInfo.getStatus(), isPrepayOrder);
                    // Each package's own cancel, CPO and delete permissions go on its own row, so
                    // in a split order one package may offer cancel while another does not.
                    final boolean enablePkgCancelOrder = "1".equalsIgnoreCase(packageInfo.getIsPermitCancel());
                    final boolean enablePkgCpoStatus = OrderStatusType.enableCpoStatus(packageInfo.getStatus());
                    final boolean enablePkgDeleteOrder = OrderStatusType.enableDeleteOrder(packageInfo.getStatus());

                    // The order date, invoice button type and grand total are copied onto every
                    // row, so a two-package order gets two rows with the same total.
                    final MyOrderWrapperItem orderOperationItem = createWrapperItemForOrderOperation(
                            packageInfo, packageStatusType, isSplitOrder, result.getOrderNo(), result.getOrderDate(),
                            enablePkgCancelOrder, enablePkgCpoStatus, enablePkgDeleteOrder,
                            packageInfo.isCrossBorder(), result.getPrepayInfo(), result.getInvoiceButtonType(),
                            result.getOrderGrandTotal());
                    dataList.add(orderOperationItem);
                }
            }
        }
        return dataList;
    }
}
