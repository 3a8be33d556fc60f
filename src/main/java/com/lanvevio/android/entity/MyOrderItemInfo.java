/*
 * Represents one order in an order list, together with its packages and any deposit-presale data,
 * parsed from JSON. getMyOrderItemInfoListFromJsonArray maps each array element through
 * getMyOrderItemInfoFromJsonObj. That method copies the scalar keys and delegates "prepayInfo" to
 * MyOrderPrepayInfo and "contents" to the list parser in MyOrderPackageInfo, giving a three-level
 * tree of order, packages and products. Apart from crossBorder, every scalar is stored as the
 * string the server sent.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderItemInfo extends MyOrderBaseModel
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Filled by MyOrderPackageInfo.getMyOrderPackageInfoListFromJsonArray, which returns an empty
     * list rather than null when "contents" is missing. After parsing this list is therefore never
     * null, though it can hold null entries for non-object elements.
     */
    private List<MyOrderPackageInfo> contents; // 订单包裹列表
    
    private boolean crossBorder; // 是否跨境
    
    private String orderCompletedDate; // 完成日期
    
    /**
     * A string, not a boolean, so callers must compare it against the server's literal value.
     */
    private String needPaid; // 是否需要支付标识
    
    private String orderDate; // 日期
    
    private String orderNo; // 单号
    
    private String tax; // 关税
    
    /**
     * Null after parsing when "prepayInfo" is absent or not an object, because the
     * MyOrderPrepayInfo parser returns null for null input; check it before calling getPrepayType.
     */
    private MyOrderPrepayInfo prepayInfo; // 定金预售信息
    
    private String totalAmount; // 总计
    
    private String orderType;
    
    private String invoiceButtonType;
    
    public String getInvoiceButtonType()
    {
        return invoiceButtonType;
    }
    
    public void setInvoiceButtonType(String invoiceButtonType)
    {
        this.invoiceButtonType = invoiceButtonType;
    }
    
    public String getOrderType()
    {
        return orderType;
    }
    
    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }
    
    public boolean isCrossBorder()
    {
        return crossBorder;
    }
    
    public void setCrossBorder(boolean crossBorder)
    {
        this.crossBorder = crossBorder;
    }
    
    public String getOrderCompletedDate()
    {
        return orderCompletedDate;
    }
    
    public void setOrderCompletedDate(String orderCompletedDate)
    {
        this.orderCompletedDate = orderCompletedDate;
    }
    
    public String getNeedPaid()
    {
        return needPaid;
    }
    
    public void setNeedPaid(String needPaid)
    {
        this.needPaid = needPaid;
    }
    
    public String getOrderDate()
    {
        return orderDate;
    }
    
    public void setOrderDate(String orderDate)
    {
        this.orderDate = orderDate;
    }
    
    public String getOrderNo()
    {
        return orderNo;
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }
    
    public String getTax()
    {
        return tax;
    }
    
    public void setTax(String tax)
    {
        this.tax = tax;
    }
    
    public String getTotalAmount()
    {
        return totalAmount;
    }
    
    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }
    
    public MyOrderPrepayInfo getPrepayInfo()
    {
        return prepayInfo;
    }
    
    public void setPrepayInfo(MyOrderPrepayInfo prepayInfo)
    {
        this.prepayInfo = prepayInfo;
    }
    
    public List<MyOrderPackageInfo> getContents()
    {
        return contents;
    }
    
    public void setContents(List<MyOrderPackageInfo> myOrderPackageInfoList)
    {
        this.contents = myOrderPackageInfoList;
    }
    
    public static MyOrderItemInfo getMyOrderItemInfoFromJsonObj(JSONObject jsonObj)
    {
        // Stays null for a null argument.
        MyOrderItemInfo myOrderItemInfo = null;
        
        if (jsonObj != null)
        {
            myOrderItemInfo = new MyOrderItemInfo();
            // optBoolean gives false for a missing key, so an order without "crossBorder" is
            // treated as not cross-border.
            myOrderItemInfo.crossBorder = jsonObj.optBoolean("crossBorder");
            myOrderItemInfo.needPaid = jsonObj.optString("needPaid");
            myOrderItemInfo.orderCompletedDate = jsonObj.optString("orderCompletedDate");
            myOrderItemInfo.orderDate = jsonObj.optString("orderDate");
            myOrderItemInfo.orderNo = jsonObj.optString("orderNo");
            myOrderItemInfo.tax = jsonObj.optString("tax");
            myOrderItemInfo.totalAmount = jsonObj.optString("totalAmount");
            myOrderItemInfo.orderType = jsonObj.optString("orderType");
            myOrderItemInfo.invoiceButtonType = jsonObj.optString("invoiceButtonType");
            // Both nested parsers receive null when their key is missing or has the wrong JSON
            // type; prepayInfo then stays null, while contents becomes an empty list.
            myOrderItemInfo.prepayInfo = MyOrderPrepayInfo
                    .getMyOrderPrepayInfoFromJsonObj(jsonObj.optJSONObject("prepayInfo"));
            myOrderItemInfo.contents = MyOrderPackageInfo
                    .getMyOrderPackageInfoListFromJsonArray(jsonObj.optJSONArray("contents"));
        }
        
        return myOrderItemInfo;
    }
    
    public static List<MyOrderItemInfo> getMyOrderItemInfoListFromJsonArray(JSONArray jsonArray)
    {
        List<MyOrderItemInfo> myOrderItemInfoList = new ArrayList<MyOrderItemInfo>();
        
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // A non-object element becomes a null entry rather than being skipped, which keeps
                // indexes aligned with the JSON array.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                MyOrderItemInfo myOrderItemInfo = getMyOrderItemInfoFromJsonObj(jsonObj);
                myOrderItemInfoList.add(myOrderItemInfo);
            }
        }
        
        return myOrderItemInfoList;
    }
    
}
