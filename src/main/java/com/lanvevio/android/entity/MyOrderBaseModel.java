/*
 * Holds the order status code strings returned for orders and the nested enums that turn those
 * codes, and several integer codes, into display types with a label.
 * OrderStatusType.getOrderStatusType compares a raw status string against the constants above it,
 * case-insensitively, in a single if-else chain. The three-argument overload checks the sub-order
 * type and a deposit flag first, then hands off to that chain. CpoStatusType does the same for
 * refund codes. SoType, InvoiceType and OrderTabType look codes up by a linear scan over values()
 * and return a fallback constant when nothing matches. Subclasses extend this class to inherit
 * Serializable and use the nested types unqualified.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * 订单相关的状态码常量与枚举
 */

@SuppressWarnings("serial")
public class MyOrderBaseModel implements Serializable {
    // 订单状态码
    public final static String ORDER_STATUS_CODE_PENDING_ONLINE = "pending_online"; // 待付款
    /**
     * All status codes are matched with equalsIgnoreCase, so the case of the incoming string does
     * not matter. A null status matches none of them.
     */
    public final static String ORDER_STATUS_CODE_PENDING_COD = "pending_cod";
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_STEP_PAID = "processing_online_step_paid"; // 待付尾款
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_HOLDON = "processing_online_holdon"; // 处理中

    /**
     * The online and COD variants of holdon, receiving, paid and confirmed all collapse into
     * OrderStatusType.ORDER_STATUS_TYPE_SENDING. Adding a new processing code needs a matching
     * branch in getOrderStatusType, or it falls through to ORDER_STATUS_TYPE_NONE.
     */
    public final static String ORDER_STATUS_CODE_PROCESSING_COD_HOLDON = "processing_cod_holdon"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_RECEIVING = "processing_online_receiving"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_COD_RECEIVING = "processing_cod_receiving"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_PAID = "processing_online_paid"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_COD_CONFIRMED = "processing_cod_confirmed"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_PRODUCING = "processing_online_producing"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_COD_PRODUCING = "processing_cod_producing"; // 处理中
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_PACKING_COMPLETED = "processing_online_packing_completed"; // 包装完成
    public final static String ORDER_STATUS_CODE_PROCESSING_COD_PACKING_COMPLETED = "processing_cod_packing_completed"; // 包装完成
    public final static String ORDER_STATUS_CODE_PROCESSING_ONLINE_DELIVERY = "processing_online_delivery"; // 配送中
    public final static String ORDER_STATUS_CODE_PROCESSING_COD_DELIVERY = "processing_cod_delivery"; // 配送中
    public final static String ORDER_STATUS_CODE_COMPLETE = "complete"; // 已完成
    public final static String ORDER_STATUS_CODE_CANCELED_ONLINE_AUTOCANCEL = "canceled_online_autocancel"; // 已取消
    public final static String ORDER_STATUS_CODE_CANCELED_ONLINE_PAID_CUSTOMERCANCEL = "canceled_online_paid_customercancel"; // 已取消
    public final static String ORDER_STATUS_CODE_CANCELED_ONLINE_CUSTOMERCANCEL = "canceled_online_customerocancel"; // 已取消
    /**
     * The three cancel codes from here down map differently. canceled_paid_canceled and
     * canceled_cod_return both become ORDER_STATUS_TYPE_CANCELED, plain canceled becomes
     * ORDER_STATUS_TYPE_CCR_CANCELED, and canceled_online_return becomes
     * ORDER_STATUS_TYPE_REJECTED.
     */
    public final static String ORDER_STATUS_CODE_CANCELED_PAID_CANCELED = "canceled_paid_canceled"; // 已取消
    public final static String ORDER_STATUS_CODE_CANCELED = "canceled"; // 已取消
    public final static String ORDER_STATUS_CODE_CANCELED_ONLINE_RETURN = "canceled_online_return"; // 已拒收
    public final static String ORDER_STATUS_CODE_CANCELED_COD_RETURN = "canceled_cod_return"; // 已取消

    // 子订单编号子类型
    public static enum SoType {
        /**
         * Codes 2 and 4 carry the same label, as do 3 and 6. They are still separate constants, so
         * getSoType returns the one whose number matches exactly.
         */
        SO_TYPE_0(0, ""), // 无
        SO_TYPE_1(1, "魅力惠直发"), // 魅力惠直邮
        SO_TYPE_2(2, "品牌直发"), // 品牌直发
        SO_TYPE_3(3, "海外直发"), // 海外直邮
        SO_TYPE_4(4, "品牌直发"), // 品牌直发
        SO_TYPE_5(5, "保税仓直发"), // 保税仓直发
        SO_TYPE_6(6, "海外直发"); // 海外直发

        private int type;
        private String name;

        private SoType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose number equals
         * soType. Any number not declared, for example 9, returns SO_TYPE_0.
         */
        public static SoType getSoType(int soType) {
            for (SoType type : SoType.values()) {
                if (type.getType() == soType) {
                    return type;
                }
            }

            return SO_TYPE_0;
        }
    }
    
    // 订单状态枚举
    public static enum OrderStatusType {
        /**
         * The hundreds digit groups the constants by name: 1xx are the PAYMENT variants, 2xx the
         * SENDING and PACKING ones, 3xx DELIVERED, 4xx COMPLETION, 5xx the expired, cancelled and
         * rejected ends, and 600 UNKNOWN.
         */
        ORDER_STATUS_TYPE_NONE(0, ""), // 无
        ORDER_STATUS_TYPE_PAYMENT(100, "待付款"), // 待付款
        ORDER_STATUS_TYPE_PAYMENT_DOWN(101,"待付定金"),//待付定金
        ORDER_STATUS_TYPE_PAYMENT_RETAINAGE(102,"待付尾款"),//待付尾款
        ORDER_STATUS_TYPE_SENDING(200, "待发货"), // 待发货
        ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY(201, "待发货"), // 待发货
        ORDER_STATUS_TYPE_PACKING(202,"包装中"),// 包装中
        ORDER_STATUS_TYPE_PACKED(203,"包装完成"), //包装完成
        ORDER_STATUS_TYPE_DELIVERED(300, "待收货"), // 待收货
        ORDER_STATUS_TYPE_COMPLETION(400, "配送完成"), // 配送完成
        ORDER_STATUS_TYPE_EXPIRED(500, "已过期"), // 已过期
        ORDER_STATUS_TYPE_CANCELED(501, "已取消"), // 已取消
        ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL(502, "已取消"), // 已取消 线上的取消
        ORDER_STATUS_TYPE_CCR_CANCELED(503, "已取消"), // 已取消
        ORDER_STATUS_TYPE_REJECTED(504, "已拒收"), // 已拒收
        ORDER_STATUS_TYPE_UNKNOWN(600, "确认中"); // 确认中

        private int type;
        private String name;

        private OrderStatusType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Checks the branches top to bottom and returns on the first match. Each code appears in
         * only one branch, so reordering them does not change results. Example:
         * "PROCESSING_COD_DELIVERY" matches case-insensitively and returns
         * ORDER_STATUS_TYPE_DELIVERED.
         */
        public static OrderStatusType getOrderStatusType(String orderStatus) {
            if (ORDER_STATUS_CODE_PENDING_ONLINE.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_PAYMENT;
            } else if (ORDER_STATUS_CODE_PROCESSING_ONLINE_STEP_PAID.equalsIgnoreCase(orderStatus)){
                return ORDER_STATUS_TYPE_PAYMENT_RETAINAGE;
            } else if (ORDER_STATUS_CODE_PROCESSING_ONLINE_HOLDON.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_HOLDON.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_ONLINE_RECEIVING.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_RECEIVING.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_ONLINE_PAID.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_CONFIRMED.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_SENDING;
            } else if (ORDER_STATUS_CODE_PENDING_COD.equalsIgnoreCase(orderStatus)) {
                // A pending cash-on-delivery order is shown as awaiting shipment through its own
                // constant, not as awaiting payment like pending_online.
                return ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY;
            } else if (ORDER_STATUS_CODE_PROCESSING_ONLINE_PRODUCING.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_PRODUCING.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_PACKING;
            } else if (ORDER_STATUS_CODE_PROCESSING_ONLINE_PACKING_COMPLETED.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_PACKING_COMPLETED.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_PACKED;
            } else if (ORDER_STATUS_CODE_PROCESSING_ONLINE_DELIVERY.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_DELIVERY.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_DELIVERED;
            } else if (ORDER_STATUS_CODE_COMPLETE.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_COMPLETION;
            } else if (ORDER_STATUS_CODE_CANCELED_ONLINE_AUTOCANCEL.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_EXPIRED;
            } else if (ORDER_STATUS_CODE_CANCELED_ONLINE_PAID_CUSTOMERCANCEL.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_PAID_CANCELED.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_COD_RETURN.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_CANCELED;
            } else if (ORDER_STATUS_CODE_CANCELED_ONLINE_CUSTOMERCANCEL.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL;
            } else if (ORDER_STATUS_CODE_CANCELED.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_CCR_CANCELED;
            } else if (ORDER_STATUS_CODE_CANCELED_ONLINE_RETURN.equalsIgnoreCase(orderStatus)) {
                return ORDER_STATUS_TYPE_REJECTED;
            }
            // Reached for null, for the empty string and for any code not listed, including
            // processing_online_step_paid's neighbours that have no branch. Callers get
            // ORDER_STATUS_TYPE_NONE with an empty label.
            return ORDER_STATUS_TYPE_NONE;
        }

        /**
         * Two overrides run before the plain mapping. Traced: (1, "complete", false) returns
         * UNKNOWN; (2, "pending_online", true) returns PAYMENT_DOWN; (2, "pending_online", false)
         * falls through and returns PAYMENT.
         */
        public static OrderStatusType getOrderStatusType(int soType, String orderStatus,boolean isDown) {
            // Sub-order type 1 returns UNKNOWN whatever the status string or deposit flag is.
            if (1 == soType) {
                return ORDER_STATUS_TYPE_UNKNOWN;
            }
            
            // The deposit flag only changes the result for pending_online. For every other code it
            // has no effect.
            if (isDown && ORDER_STATUS_CODE_PENDING_ONLINE.equalsIgnoreCase(orderStatus)){
                return ORDER_STATUS_TYPE_PAYMENT_DOWN;
            } else {
                return getOrderStatusType(orderStatus);
            }
        }
        
        /**
         * True for exactly three codes: canceled_paid_canceled,
         * canceled_online_paid_customercancel and canceled_online_return. It is false for null.
         */
        public static boolean enableCpoStatus(String orderStatus){
            return ORDER_STATUS_CODE_CANCELED_PAID_CANCELED.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_ONLINE_PAID_CUSTOMERCANCEL.equalsIgnoreCase(orderStatus) 
                    || ORDER_STATUS_CODE_CANCELED_ONLINE_RETURN.equalsIgnoreCase(orderStatus);
        }
        
        private static boolean enableCancelOrder(String orderStatus) {
            return ORDER_STATUS_CODE_PENDING_ONLINE.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_ONLINE_RECEIVING.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_ONLINE_HOLDON.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_ONLINE_PAID.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_CONFIRMED.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PROCESSING_COD_RECEIVING.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_PENDING_COD.equalsIgnoreCase(orderStatus);
        }

        /**
         * Allows complete plus four cancel codes. canceled_online_return and canceled_cod_return
         * are not in this set, so those orders return false here.
         */
        public static boolean enableDeleteOrder(String orderStatus) {
            return ORDER_STATUS_CODE_COMPLETE.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_ONLINE_AUTOCANCEL.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_ONLINE_CUSTOMERCANCEL.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_PAID_CANCELED.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED_ONLINE_PAID_CUSTOMERCANCEL.equalsIgnoreCase(orderStatus)
                    || ORDER_STATUS_CODE_CANCELED.equalsIgnoreCase(orderStatus);
        }
    }

    // 退款状态码
    public final static String CPO_STATUS_CODE_ALIPAY_PENDING = "alipay_pending"; // 支付宝退款
    public final static String CPO_STATUS_CODE_WEIXIN_PENDING = "weixin_pending"; // 微信退款
    public final static String CPO_STATUS_CODE_NO = "no"; // 审批通过
    public final static String CPO_STATUS_CODE_SUCCESS = "success"; // 退款完成
    /**
     * Only a string equal to this empty constant maps to CPO_STATUS_TYPE_APPLIED. A null refund
     * status does not match and yields CPO_STATUS_TYPE_NONE.
     */
    public final static String CPO_STATUS_CODE_EMPTY = ""; // 申请退款

    public static enum CpoStatusType {
        CPO_STATUS_TYPE_NONE(0, ""), // 无
        CPO_STATUS_TYPE_APPLIED(100, "申请退款"), // 待审核
        CPO_STATUS_TYPE_RETURNING(200, "审批通过"), // 审批通过
        CPO_STATUS_TYPE_RETURNED(300, "退款完成"); // 退款完成
        
        private int type;
        private String name;
        
        private CpoStatusType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }
        
        public String getName() {
            return name;
        }
        
        /**
         * The alipay and weixin pending codes and "no" all collapse into
         * CPO_STATUS_TYPE_RETURNING, and "success" maps to CPO_STATUS_TYPE_RETURNED. All
         * comparisons ignore case.
         */
        public static CpoStatusType getCpoStatusType(String cpoStatus) {
            if (CPO_STATUS_CODE_EMPTY.equalsIgnoreCase(cpoStatus)) {
                return CPO_STATUS_TYPE_APPLIED;
            } else if (CPO_STATUS_CODE_NO.equalsIgnoreCase(cpoStatus)
                    || CPO_STATUS_CODE_ALIPAY_PENDING.equalsIgnoreCase(cpoStatus)
                    || CPO_STATUS_CODE_WEIXIN_PENDING.equalsIgnoreCase(cpoStatus)) {
                return CPO_STATUS_TYPE_RETURNING;
            } else if (CPO_STATUS_CODE_SUCCESS.equalsIgnoreCase(cpoStatus)) {
                return CPO_STATUS_TYPE_RETURNED;
            }
            
            // Any refund code not listed above, including null, ends here.
            return CPO_STATUS_TYPE_NONE;
        }
    }

    
    // 订单标签枚举
    public static enum OrderTagType {
        /**
         * Each constant wraps a fixed tag string that getType returns unchanged.
         */
        TYPE_OTO("O2O"),
        TYPE_MEI_SCORE("SCORE");

        private String type;

        private OrderTagType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
    
    // 发票类型
    public static enum InvoiceType {
        /**
         * The numbers are 0, 1 and 3, with no constant for 2.
         */
        INVOICE_TYPE_ETC(0, "电子发票"), // 电子
        INVOICE_TYPE_PAPER(1, "纸质发票"), // 纸质
        INVOICE_TYPE_EMPTY(3,"其它"); // 无

        private int type;
        private String name;

        private InvoiceType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }
        
        public String getName() {
            return name;
        }

        /**
         * Any number not declared, such as 2, falls back to INVOICE_TYPE_EMPTY, whose own number
         * is 3.
         */
        public static InvoiceType getInvoiceType(int invoiceType) {
            for (InvoiceType type : InvoiceType.values()) {
                if (type.getType() == invoiceType) {
                    return type;
                }
            }
            return INVOICE_TYPE_EMPTY;
        }
    }
    

    // 发票动作
    public static enum InvoiceClickType {
        /**
         * The action codes are strings "0" to "2", not ints, so callers compare them as strings
         * through getType.
         */
        TYPE_NULL("0"), 
        TYPE_INVOICE_APPLY("1"),//申请开票
        TYPE_INVOICE_DETAIL("2");//查看发票详情

        private String type;

        private InvoiceClickType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    // tab枚举
    // tabIndex 为 -1 的类型不计入 tab 数量
    public static enum OrderTabType {
        /**
         * Three constants share tab index -1. getTabSize skips them, and they cannot be told apart
         * by index lookup.
         */
        TYPE_NONE(-1, "", ""),
        TYPE_ALL(0, "全部", ""),
        TYPE_PAYMENT(1, "待付款", "4"),
        TYPE_SENDING(2, "待发货", "1"),
        TYPE_DELIVERED(3, "待收货", "2"),
        TYPE_EVALUATING(4, "待评价", "5"),
        TYPE_COMPLETION(-1, "配送完成", "3"),
        TYPE_SEARCH_ALL(-1, "搜索订单", "");

        private int tabIndex;
        private String tabName;
        private String orderStatus;

        private OrderTabType(int tab, String tabName, String orderStatus) {
            this.tabIndex = tab;
            this.tabName = tabName;
            this.orderStatus = orderStatus;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public String getTabName() {
            return tabName;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        /**
         * Counts constants with a non-negative index. With the current declarations that is
         * TYPE_ALL, PAYMENT, SENDING, DELIVERED and EVALUATING, giving 5.
         */
        public static int getTabSize() {
            int size = 0;

            for (OrderTabType type : OrderTabType.values()) {
                if (type.getTabIndex() >= 0) {
                    size++;
                }
            }
            return size;
        }

        /**
         * Scans in declaration order, so an index of -1 returns TYPE_NONE (declared first), never
         * TYPE_COMPLETION or TYPE_SEARCH_ALL. Any other unmatched index, such as 7, also returns
         * TYPE_NONE.
         */
        public static OrderTabType getOrderTabTypeByTabIndex(int tabIndex) {
            for (OrderTabType type : OrderTabType.values()) {
                if (type.getTabIndex() == tabIndex) {
                    return type;
                }
            }
            return TYPE_NONE;
        }
    }

    
    // 列表项视图类型
    public static enum ViewType {
        /**
         * The numbers run 0 to 11 with no gaps or repeats, so each constant yields a distinct int
         * from getType.
         */
        VIEW_TYPE_EMPTY(0),
        VIEW_TYPE_ORDER_HEADER(1),
        VIEW_TYPE_PACKAGE_HEADER(2),
        VIEW_TYPE_PRODUCT_INFO(3),
        VIEW_TYPE_PRODUCT_INFO_MULTI_IMAGE(4),
        VIEW_TYPE_PACKAGE_FOOTER(5),
        VIEW_TYPE_ORDER_FOOTER(6),
        VIEW_TYPE_ORDER_ADDRESS(7),
        VIEW_TYPE_ORDER_EXTRA_INFO(8),
        VIEW_TYPE_FOLLOW_INFO(9),
        VIEW_TYPE_ORDER_OPERATION(10),
        VIEW_TYPE_GROUPING_HEADER(11);
        
        private int type;

        private ViewType(int type){
            this.type = type;
        }
        
        public int getType(){
            return this.type;
        }
    }

}
