/*
 * Parses an invoice response into error fields plus a nested InvoiceInfo, and turns the raw
 * invoice status code into a display label along the way. The outer constructor builds
 * InvoiceInfo. InvoiceInfo is an inner class, so its constructor can call the outer getStatus with
 * the invoice's elecType. The stored invoiceStatus is therefore the label, not the server code.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class InvoiceBean extends BaseObject {

    public String errorInfo;
    public String errorNum;
    public InvoiceInfo invoiceInfo;
    public final String INVOICE_STATUS_APPLY = "发票已申请";
    public final String INVOICE_STATUS_FINISHED_ELETC = "发票已开具";
    public final String INVOICE_STATUS_FINISHED_PAPER = "发票已寄出";

    /**
     * A missing errorInfo or errorNum becomes an empty string through optString rather than null.
     */
    public InvoiceBean(JSONObject json) {
        errorInfo = json.optString("errorInfo");
        errorNum = json.optString("errorNum");
        invoiceInfo = new InvoiceInfo(json.optJSONObject("invoice"));
    }

    /**
     * Code "0" maps to the applied label. Code "1" maps to the issued label for electronic
     * invoices or the mailed label for paper ones. Any other code, including empty or null, yields
     * "". Example: ("1", false) returns the mailed label.
     */
    public String getStatus(String invoiceStatus, boolean isElec) {
        if("0".equals(invoiceStatus)) {
            return INVOICE_STATUS_APPLY;
        } else if("1".equals(invoiceStatus) && isElec) {
            return INVOICE_STATUS_FINISHED_ELETC;
        } else if("1".equals(invoiceStatus) && !isElec) {
            return INVOICE_STATUS_FINISHED_PAPER;
        }
        return "";
    }

    public class InvoiceInfo implements Serializable {
        public String id;
        public String title;
        public String invoiceUrl;
        public String pid;
        public boolean need;
        public boolean open;
        public boolean elecType;
        public String elecStatus;
        public String openDate;
        public String invoiceAmount;
        public String payee;
        public String drawer;
        public String payeeCompany;
        public String registrationNo;
        public String machineNo;
        public String invoiceStatus;
        public String expressType;
        public String expressNo;
        public AddressBean addressBean;

        public InvoiceInfo(JSONObject jsonObject) {
            id = jsonObject.optString("id");
            title = jsonObject.optString("title");
            invoiceUrl = jsonObject.optString("invoiceUrl");
            pid = jsonObject.optString("pid");
            need = jsonObject.optBoolean("need");
            open = jsonObject.optBoolean("open");
            // Must be read before invoiceStatus below, because getStatus uses it to choose between
            // the electronic and paper label.
            elecType = jsonObject.optBoolean("elecType");
            elecStatus = jsonObject.optString("elecStatus");
            openDate = jsonObject.optString("openDate");
            invoiceAmount = jsonObject.optString("invoiceAmount");
            payee = jsonObject.optString("payee");
            drawer = jsonObject.optString("drawer");
            payeeCompany = jsonObject.optString("payeeCompany");
            registrationNo = jsonObject.optString("registrationNo");
            machineNo = jsonObject.optString("machineNo");
            // Stores the label from getStatus rather than the raw code, so comparing this field
            // with "0" or "1" never matches.
            invoiceStatus = getStatus(jsonObject.optString("invoiceStatus"), elecType);
            addressBean = AddressBean.getAddressBeanFromInvoiceJsonObj(jsonObject.optJSONObject("address"));
            expressType = jsonObject.optString("expressType");
            expressNo = jsonObject.optString("expressNo");
        }
    }

}
