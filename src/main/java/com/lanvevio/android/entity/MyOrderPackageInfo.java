/*
 * Represents one package within an order and the products it holds, built from JSON.
 * getMyOrderPackageInfoListFromJsonArray feeds each element of a "contents" array to
 * getMyOrderPackageInfoFromJsonObj. That method copies the package keys into fields and hands the
 * "orderItems" array to MyOrderProductInfo to build the product list. Nearly every field,
 * including the counts, amounts and yes/no flags, is kept as the raw string; orderStatusFlag is
 * the one integer.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderPackageInfo extends MyOrderBaseModel
{
    private static final long serialVersionUID = 1L;
    
    private String arriveDate; // 送达日期
    
    private String cpoStatus; // cpo状态
    
    private String isComments; // 是否评论标识
    
    /**
     * Unlike the boolean crossBorder on MyOrderItemInfo, this flag is a string read with
     * optString, so a JSON true arrives as the text "true".
     */
    private String isCrossBorder; // 是否跨境标识
    
    private String isRmaApply; // 是否rma标识
    
    private String orderFee; // 运费
    
    private String orderId; // 订单ID
    
    /**
     * A string; parse it before using it as a number, and expect an empty string when the key is
     * missing.
     */
    private String orderItemsCount; // 订单项数目
    
    /**
     * orderStatus, orderStatusCode and orderStatusFlag come from three separate keys and none is
     * derived from another here, so they can disagree if the server sends mismatched values.
     */
    private String orderStatus; // 订单状态
    
    private String orderStatusCode; // 订单状态码
    
    private String outStockDate; // 出库日期
    
    private String shouldPayAmount; // 总金额
    
    private String soType; // soType
    
    private String taxAmount; // 关税
    
    private String title; // 标题
    /**
     * Public and without accessors, written directly by the parser; optInt returns 0 when
     * "orderStatusFlag" is missing or not numeric.
     */
    public int orderStatusFlag;
    
    /**
     * Stays null until setOrderItems is called or the parser assigns the result of the list helper
     * in MyOrderProductInfo.
     */
    private List<MyOrderProductInfo> orderItems; // 某一包裹的商品列表
    
    public String getArriveDate()
    {
        return arriveDate;
    }
    
    public void setArriveDate(String arriveDate)
    {
        this.arriveDate = arriveDate;
    }
    
    public String getCpoStatus()
    {
        return cpoStatus;
    }
    
    public void setCpoStatus(String cpoStatus)
    {
        this.cpoStatus = cpoStatus;
    }
    
    public String getIsCrossBorder()
    {
        return isCrossBorder;
    }
    
    public void setIsCrossBorder(String isCrossBorder)
    {
        this.isCrossBorder = isCrossBorder;
    }
    
    public String getIsComments()
    {
        return isComments;
    }
    
    public void setIsComments(String isComments)
    {
        this.isComments = isComments;
    }
    
    public String getIsRmaApply()
    {
        return isRmaApply;
    }
    
    public void setIsRmaApply(String isRmaApply)
    {
        this.isRmaApply = isRmaApply;
    }
    
    public String getOrderFee()
    {
        return orderFee;
    }
    
    public void setOrderFee(String orderFee)
    {
        this.orderFee = orderFee;
    }
    
    public String getOrderId()
    {
        return orderId;
    }
    
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
    
    public String getOrderItemsCount()
    {
        return orderItemsCount;
    }
    
    public void setOrderItemsCount(String orderItemsCount)
    {
        this.orderItemsCount = orderItemsCount;
    }
    
    public String getOrderStatus()
    {
        return orderStatus;
    }
    
    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }
    
    public String getOrderStatusCode()
    {
        return orderStatusCode;
    }
    
    public void setOrderStatusCode(String orderStatusCode)
    {
        this.orderStatusCode = orderStatusCode;
    }
    
    public String getOutStockDate()
    {
        return outStockDate;
    }
    
    public void setOutStockDate(String outStockDate)
    {
        this.outStockDate = outStockDate;
    }
    
    public String getShouldPayAmount()
    {
        return shouldPayAmount;
    }
    
    public void setShouldPayAmount(String shouldPayAmount)
    {
        this.shouldPayAmount = shouldPayAmount;
    }
    
    public String getSoType()
    {
        return soType;
    }
    
    public void setSoType(String soType)
    {
        this.soType = soType;
    }
    
    public String getTaxAmount()
    {
        return taxAmount;
    }
    
    public void setTaxAmount(String taxAmount)
    {
        this.taxAmount = taxAmount;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public List<MyOrderProductInfo> getOrderItems()
    {
        return orderItems;
    }
    
    public void setOrderItems(List<MyOrderProductInfo> orderItemsList)
    {
        this.orderItems = orderItemsList;
    }
    
    public static MyOrderPackageInfo getMyOrderPackageInfoFromJsonObj(JSONObject jsonObj)
    {
        // Stays null when jsonObj is null, so list callers may receive null entries.
        MyOrderPackageInfo myOrderPackageInfo = null;
        
        if (jsonObj != null)
        {
            myOrderPackageInfo = new MyOrderPackageInfo();
            // optString does not throw on a missing key; it returns an empty string, so every
            // string field is filled even from a sparse object.
            myOrderPackageInfo.arriveDate = jsonObj.optString("arriveDate");
            myOrderPackageInfo.cpoStatus = jsonObj.optString("cpoStatus");
            myOrderPackageInfo.isCrossBorder = jsonObj.optString("isCrossBorder");
            myOrderPackageInfo.isComments = jsonObj.optString("isComments");
            myOrderPackageInfo.isRmaApply = jsonObj.optString("isRmaApply");
            myOrderPackageInfo.orderFee = jsonObj.optString("orderFee");
            myOrderPackageInfo.orderId = jsonObj.optString("orderId");
            myOrderPackageInfo.orderItemsCount = jsonObj.optString("orderItemsCount");
            myOrderPackageInfo.orderStatus = jsonObj.optString("orderStatus");
            myOrderPackageInfo.orderStatusCode = jsonObj.optString("orderStatusCode");
            myOrderPackageInfo.outStockDate = jsonObj.optString("outStockDate");
            myOrderPackageInfo.shouldPayAmount = jsonObj.optString("shouldPayAmount");
            myOrderPackageInfo.soType = jsonObj.optString("soType");
            myOrderPackageInfo.taxAmount = jsonObj.optString("taxAmount");
            myOrderPackageInfo.title = jsonObj.optString("title");
            // Yields 0 on a missing key, which cannot be told apart from a real 0 flag.
            myOrderPackageInfo.orderStatusFlag = jsonObj.optInt("orderStatusFlag");
            // optJSONArray hands over null if "orderItems" is absent or not an array.
            myOrderPackageInfo.orderItems = MyOrderProductInfo
                    .getMyOrderProductInfoListFromJsonArray(jsonObj.optJSONArray("orderItems"));
        }
        
        return myOrderPackageInfo;
    }
    
    public static List<MyOrderPackageInfo> getMyOrderPackageInfoListFromJsonArray(JSONArray jsonArray)
    {
        // Always a new list, empty for null input or an empty array, so callers can iterate
        // without a null check.
        List<MyOrderPackageInfo> myOrderPackageInfoList = new ArrayList<MyOrderPackageInfo>();
        
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // A non-object element maps to null and is still added. For a three-element array
                // whose middle entry is a string, the result has three entries with null at index
                // 1.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                MyOrderPackageInfo myOrderPackageInfo = getMyOrderPackageInfoFromJsonObj(jsonObj);
                myOrderPackageInfoList.add(myOrderPackageInfo);
            }
        }
        
        return myOrderPackageInfoList;
    }
    
}
