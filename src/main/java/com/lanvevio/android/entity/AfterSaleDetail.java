/*
 * Models one after-sale return record built from JSON, with its merchandise lines parsed into
 * AfterSaleMerchandiseDetail. The factory copies the raw server codes returnStatus and
 * refundStatus. getStatus maps those codes onto the STATUS_ constants for display and caches the
 * result in status, which toString prints. The order-level is_cross_border flag is passed down so
 * every merchandise line carries it.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AfterSaleDetail extends BaseObject{
    private String id;
    private String orderCode;
    private String createDate;
    private String returnAmt;
    private String returnStatusStr;
    private int returnStatus;
    private int refundStatus;
    private String courierNo;
    private boolean offlineOrder;
    private List<AfterSaleMerchandiseDetail> salRmaRefundList;
    /**
     * Cache of the last mapped getStatus result; 0 until getStatus maps a known code.
     */
    private int status;
    /**
     * Display states produced by getStatus; they are separate from the server's returnStatus
     * codes, so returnStatus 1 maps to STATUS_EMPTY_EXPRESS (3).
     */
    public static final int STATUS_EMPTY_EXPRESS = 3;
    public static final int STATUS_APPLICATION_PADDING = -16;
    public static final int STATUS_APPLICATION_PASS = 1;
    public static final int STATUS_APPLICATION_EXPIRED = 2;
    public static final int STATUS_APPLICATION_CANCEL = 4;
    public static final int STATUS_QUALITY_PASS = 5;
    public static final int STATUS_QUALITY_FAILURE = 6;
    public static final int STATUS_REFUNDED = 7;
    public static final int STATUS_REFUNDED_FAILURE = 8;
    public static final int STATUS_APPLICATION_UNDEFINE = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCreateDate() {
        // Swaps every dash for a dot, so a value in the form YYYY-MM-DD is shown as YYYY.MM.DD
        // while the stored value keeps its dashes.
        return createDate.replace("-", ".");
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReturnAmt() {
        return returnAmt;
    }

    public String getReturnStatusStr() {
        return returnStatusStr;
    }

    public void setReturnStatusStr(String returnStatusStr) {
        this.returnStatusStr = returnStatusStr;
    }

    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public boolean isOfflineOrder() {
        return offlineOrder;
    }

    public void setOfflineOrder(boolean offlineOrder) {
        this.offlineOrder = offlineOrder;
    }

    public List<AfterSaleMerchandiseDetail> getSalRmaRefundList() {
        return salRmaRefundList;
    }

    public void setSalRmaRefundList(List<AfterSaleMerchandiseDetail> salRmaRefundList) {
        this.salRmaRefundList = salRmaRefundList;
    }

    public static AfterSaleDetail getAfterSaleDetailFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        } else {
            AfterSaleDetail afterSaleDetail = new AfterSaleDetail();
            afterSaleDetail.setId(jsonObj.optString("id"));
            afterSaleDetail.setOrderCode(jsonObj.optString("return_order_code"));
            afterSaleDetail.setCreateDate(jsonObj.optString("create_date"));
            afterSaleDetail.setReturnAmt(jsonObj.optString("return_amt"));
            afterSaleDetail.setReturnStatusStr(jsonObj.optString("return_status_str"));
            afterSaleDetail.setReturnStatus(jsonObj.optInt("return_status"));
            afterSaleDetail.setRefundStatus(jsonObj.optInt("refund_status"));
            afterSaleDetail.setCourierNo(jsonObj.optString("courier_no"));
            // Only the integer 1 counts as offline; a missing key reads as 0 and gives false.
            afterSaleDetail.setOfflineOrder(jsonObj.optInt("is_offline_order") == 1 ? true : false);
            // is_cross_border is read at order level and stamped onto each merchandise line; a
            // missing salRmaRefundList array gives an empty list.
            afterSaleDetail.setSalRmaRefundList(AfterSaleMerchandiseDetail.getAfterSaleMerchandiseDetailListFromJsonArray(jsonObj.optJSONArray("salRmaRefundList"),jsonObj.optInt("is_cross_border")==1? true:false));
            return afterSaleDetail;
        }
    }

    /**
     * A null array gives an empty list; a non-object element becomes a null entry.
     */
    public static List<AfterSaleDetail> getAfterSaleDetailListFromJsonArray(JSONArray array) {
        List<AfterSaleDetail> list = new ArrayList<AfterSaleDetail>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                list.add(getAfterSaleDetailFromJsonObj(jsonObj));
            }
        }
        return list;
    }

    /**
     * Maps returnStatus, and for 4 and 6 also refundStatus, to a display state. For example,
     * returnStatus 2 with courierNo "12345" gives STATUS_APPLICATION_PASS, but with "", null or
     * "NULL" it gives STATUS_EMPTY_EXPRESS. returnStatus 4 with refundStatus 1 gives
     * STATUS_REFUNDED, and any other refundStatus gives STATUS_QUALITY_PASS.
     */
    public int getStatus() {
        if (returnStatus == 1) {
            status = STATUS_EMPTY_EXPRESS;
        } else if (returnStatus == 2){
            if (!TextUtils.isEmpty(courierNo) && !"null".equalsIgnoreCase(courierNo)) {
                status = STATUS_APPLICATION_PASS;
            }else {
                status = STATUS_EMPTY_EXPRESS;
            }
        } else if (returnStatus == 3) {
            status = STATUS_APPLICATION_EXPIRED;
        } else if (returnStatus == 4) {
            if ( refundStatus== 1) {
                status = STATUS_REFUNDED;
            } else {
                status = STATUS_QUALITY_PASS;
            }
        } else if (returnStatus == 5) {
            status = STATUS_QUALITY_FAILURE;
        } else if (returnStatus == 6) {
            // For returnStatus 6 with a refundStatus other than 0, 1 or 2, status is not
            // reassigned, so the previously cached value (0 if none) is returned.
            if ( refundStatus == 1) {
                status = STATUS_REFUNDED;
            } else if (refundStatus == 0 || refundStatus == 2){
                status = STATUS_QUALITY_PASS;
            }
        } else if (returnStatus == 7 || returnStatus == 8) {
            status = STATUS_APPLICATION_CANCEL;
        } else if (returnStatus == 9) {
            status = STATUS_REFUNDED_FAILURE;
        } else if (returnStatus == 10) {
            status = STATUS_EMPTY_EXPRESS;
        } else {
            // Unknown codes return STATUS_APPLICATION_UNDEFINE without updating the cached status.
            return STATUS_APPLICATION_UNDEFINE;
        }
        return status;
    }

    /**
     * True only for a non-null, non-empty courier number that is not exactly the string "null".
     */
    public boolean isCourierComplete() {
        if (getCourierNo() == null || getCourierNo().equals("null")) {
            return false;
        }
        if (getCourierNo().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Prints the cached status, which reflects the last mapped getStatus call rather than the
     * current codes.
     */
    @Override
    public String toString() {
        return "AfterSaleDetail{" +
            "id='" + id + '\'' +
            ", orderCode='" + orderCode + '\'' +
            ", createDate='" + createDate + '\'' +
            ", returnAmt='" + returnAmt + '\'' +
            ", returnStatus=" + returnStatus +
            ", refundStatus=" + refundStatus +
            ", courierNo='" + courierNo + '\'' +
            ", salRmaRefundList=" + salRmaRefundList +
            ", status=" + status +
            '}';
    }
}
