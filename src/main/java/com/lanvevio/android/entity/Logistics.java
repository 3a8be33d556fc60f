/*
 * Parses an order's shipping record: status, carrier and waybill strings plus the trace points
 * built through LogisticsPoint, kept in the array's order. Fields are only set by the static
 * factory, and there are no setters.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流: 物流状态、快递公司、运单号和物流轨迹 (最新的在前)
 */
public class Logistics extends BaseObject {
    private String status;
    private String company;
    private String shippingNo;
    private List<LogisticsPoint> logisticsPoints;

    public String getStatus() {
        return status;
    }

    public String getCompany() {
        return company;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public List<LogisticsPoint> getLogisticsPoints() {
        return logisticsPoints;
    }

    public static Logistics getLogisticsFromJsonObj(JSONObject obj) {
        // Null input gives null, not an empty record.
        if (obj == null) return null;
        Logistics logistics = new Logistics();
        logistics.status = obj.optString("status");
        logistics.company = obj.optString("company");
        logistics.shippingNo = obj.optString("shippingNo");
        // The list is created before traces are read, so a parsed record never has a null list;
        // with no "traces" key it is simply empty.
        logistics.logisticsPoints = new ArrayList<>();
        JSONArray traces = obj.optJSONArray("traces");
        if (traces != null) {
            for (int i = 0; i < traces.length(); i++) {
                JSONObject trace = traces.optJSONObject(i);
                // Non-object entries are skipped because LogisticsPoint's factory calls optString
                // on its argument without a null check.
                if (trace != null) {
                    logistics.logisticsPoints.add(LogisticsPoint.getLogisticsPointFromJsonObj(trace));
                }
            }
        }
        return logistics;
    }
}
