/*
 * Carries an order's cancellation progress as read from JSON. The fields have getters only, so
 * getCancelStatusFromJsonObj is the only way to fill them. It builds the point list itself,
 * handing each array entry to CancelStatusPoint.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单取消进度: 标题、订单号、退款说明和各个状态节点 (最新的在前)
 */
public class CancelStatus extends BaseObject {
    private String statusTitle;
    private String orderCode;
    private String refundContent;
    private List<CancelStatusPoint> statusPoints;

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getRefundContent() {
        return refundContent;
    }

    public List<CancelStatusPoint> getStatusPoints() {
        return statusPoints;
    }

    public static CancelStatus getCancelStatusFromJsonObj(JSONObject obj) {
        if (obj == null) return null;
        CancelStatus cancelStatus = new CancelStatus();
        cancelStatus.statusTitle = obj.optString("statusTitle");
        cancelStatus.orderCode = obj.optString("orderCode");
        cancelStatus.refundContent = obj.optString("refundContent");
        // The list is created before the array is read, so statusPoints is empty rather than null
        // when the key is missing.
        cancelStatus.statusPoints = new ArrayList<>();
        JSONArray points = obj.optJSONArray("statusPoints");
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                // Non-object slots are skipped here, which keeps null away from
                // CancelStatusPoint's parser.
                if (point != null) {
                    cancelStatus.statusPoints.add(CancelStatusPoint.getCancelStatusPointFromJsonObj(point));
                }
            }
        }
        return cancelStatus;
    }
}
