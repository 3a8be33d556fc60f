/*
 * Holds one package of an order-detail response and builds it from JSON.
 * getMyOrderDetailPackageInfoListFromJsonArray walks a JSON array and passes each element to
 * getMyOrderDetailPackageInfoFromJsonObj. That method copies every top-level key into a field,
 * then hands the nested "orderItems" array to MyOrderDetailProductInfo to build the product list.
 * Money, status and flag values stay as the strings the server sent; only the timestamp, the
 * cross-border flag and orderStatusFlag are read as numbers or booleans. The getters and setters
 * carry no logic, so an instance can also be filled by hand.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderDetailPackageInfo extends MyOrderBaseModel
{
    
    private static final long serialVersionUID = 1L;
    /**
     * Filled from the JSON key "OrderNo" with a capital O, not "orderNo"; renaming either side
     * without the other leaves this field empty.
     */
    private String orderNo; // 单号
    /**
     * The amount fields here (balanceUsed, discount, grandTotal, shippingAmount, subtotal,
     * totalTax) are kept as strings, so any arithmetic or formatting must parse them first.
     */
    private String balanceUsed; // 用户积分花费
    private String cpoStatus; // CPO状态
    /**
     * Read with optLong, so a missing or non-numeric value becomes 0; the value is stored as
     * received, with no unit conversion.
     */
    private long cpoTimestamp; // 下单时间戳
    private boolean crossBorder; // 跨境商品标识
    private String deliveryTime; // 配送时间
    private String discount; // 折扣费
    private String enableTracking; // 物流是否追踪
    private String grandTotal; // 商品总金额
    private String isComments; // 是否评论
    private String isPermitCancel; // 是否允许取消
    private String orderId; // oms单号
    private String orderTitle; // 订单展示的状态
    private String shippingAmount; // 物流费用
    private String soType; // SoType
    private String status; // 状态
    private String subtotal; // 小结
    private String title; // 标题 展示的状态：待付款 发货中等
    private String totalTax; // 关税
    /**
     * Public and without accessors; the parser writes it directly after reading it with optInt, so
     * a missing key yields 0.
     */
    public int orderStatusFlag;
    
    /**
     * Stays null until setOrderItems is called or the JSON parser assigns the result of the
     * product-list helper.
     */
    private List<MyOrderDetailProductInfo> orderItems; // 商品信息列表
    
    public String getOrderNo()
    {
        return orderNo;
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }
    
    public String getBalanceUsed()
    {
        return balanceUsed;
    }
    
    public void setBalanceUsed(String balanceUsed)
    {
        this.balanceUsed = balanceUsed;
    }
    
    public String getCpoStatus()
    {
        return cpoStatus;
    }
    
    public void setCpoStatus(String cpoStatus)
    {
        this.cpoStatus = cpoStatus;
    }
    
    public long getCpoTimestamp()
    {
        return cpoTimestamp;
    }
    
    public void setCpoTimestamp(long cpoTimestamp)
    {
        this.cpoTimestamp = cpoTimestamp;
    }
    
    public boolean isCrossBorder()
    {
        return crossBorder;
    }
    
    public void setCrossBorder(boolean crossBorder)
    {
        this.crossBorder = crossBorder;
    }
    
    public String getDeliveryTime()
    {
        return deliveryTime;
    }
    
    public void setDeliveryTime(String deliveryTime)
    {
        this.deliveryTime = deliveryTime;
    }
    
    public String getDiscount()
    {
        return discount;
    }
    
    public void setDiscount(String discount)
    {
        this.discount = discount;
    }
    
    public String getEnableTracking()
    {
        return enableTracking;
    }
    
    public void setEnableTracking(String enableTracking)
    {
        this.enableTracking = enableTracking;
    }
    
    public String getGrandTotal()
    {
        return grandTotal;
    }
    
    public void setGrandTotal(String grandTotal)
    {
        this.grandTotal = grandTotal;
    }
    
    public String getIsComments()
    {
        return isComments;
    }
    
    public void setIsComments(String isComments)
    {
        this.isComments = isComments;
    }
    
    public String getIsPermitCancel()
    {
        return isPermitCancel;
    }
    
    public void setIsPermitCancel(String isPermitCancel)
    {
        this.isPermitCancel = isPermitCancel;
    }
    
    public String getOrderId()
    {
        return orderId;
    }
    
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
    
    public String getOrderTitle()
    {
        return orderTitle;
    }
    
    public void setOrderTitle(String orderTitle)
    {
        this.orderTitle = orderTitle;
    }
    
    public String getShippingAmount()
    {
        return shippingAmount;
    }
    
    public void setShippingAmount(String shippingAmount)
    {
        this.shippingAmount = shippingAmount;
    }
    
    public String getSoType()
    {
        return soType;
    }
    
    public void setSoType(String soType)
    {
        this.soType = soType;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getSubtotal()
    {
        return subtotal;
    }
    
    public void setSubtotal(String subtotal)
    {
        this.subtotal = subtotal;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getTotalTax()
    {
        return totalTax;
    }
    
    public void setTotalTax(String totalTax)
    {
        this.totalTax = totalTax;
    }
    
    public List<MyOrderDetailProductInfo> getOrderItems()
    {
        return orderItems;
    }
    
    public void setOrderItems(List<MyOrderDetailProductInfo> orderItems)
    {
        this.orderItems = orderItems;
    }
    
    public static MyOrderDetailPackageInfo getMyOrderDetailPackageInfoFromJsonObj(JSONObject jsonObj)
    {
        // Stays null for a null argument, so callers must check the result before use.
        MyOrderDetailPackageInfo myOrderDetailPackageInfo = null;
        
        if (jsonObj != null)
        {
            myOrderDetailPackageInfo = new MyOrderDetailPackageInfo();
            // Each optString call returns an empty string instead of throwing when its key is
            // absent, so a partial response still produces a filled object.
            myOrderDetailPackageInfo.orderNo = jsonObj.optString("OrderNo");
            myOrderDetailPackageInfo.balanceUsed = jsonObj.optString("balanceUsed");
            myOrderDetailPackageInfo.cpoStatus = jsonObj.optString("cpoStatus");
            myOrderDetailPackageInfo.cpoTimestamp = jsonObj.optLong("cpoTimestamp");
            myOrderDetailPackageInfo.crossBorder = jsonObj.optBoolean("crossBorder");
            myOrderDetailPackageInfo.deliveryTime = jsonObj.optString("deliveryTime");
            myOrderDetailPackageInfo.discount = jsonObj.optString("discount");
            myOrderDetailPackageInfo.enableTracking = jsonObj.optString("enableTracking");
            myOrderDetailPackageInfo.grandTotal = jsonObj.optString("grandTotal");
            myOrderDetailPackageInfo.isComments = jsonObj.optString("isComments");
            myOrderDetailPackageInfo.isPermitCancel = jsonObj.optString("isPermitCancel");
            myOrderDetailPackageInfo.orderId = jsonObj.optString("orderId");
            myOrderDetailPackageInfo.orderTitle = jsonObj.optString("orderTitle");
            myOrderDetailPackageInfo.shippingAmount = jsonObj.optString("shippingAmount");
            myOrderDetailPackageInfo.soType = jsonObj.optString("soType");
            myOrderDetailPackageInfo.status = jsonObj.optString("status");
            myOrderDetailPackageInfo.subtotal = jsonObj.optString("subtotal");
            myOrderDetailPackageInfo.title = jsonObj.optString("title");
            myOrderDetailPackageInfo.totalTax = jsonObj.optString("totalTax");
            // optInt turns an absent key into 0, which a caller cannot tell apart from an explicit
            // 0.
            myOrderDetailPackageInfo.orderStatusFlag = jsonObj.optInt( "orderStatusFlag" );
            // optJSONArray gives null when "orderItems" is missing or not an array; what that null
            // becomes is decided by MyOrderDetailProductInfo.
            myOrderDetailPackageInfo.orderItems = MyOrderDetailProductInfo
                    .getMyOrderDetailProductInfoListFromJsonArray(jsonObj
                            .optJSONArray("orderItems"));
        }
        
        return myOrderDetailPackageInfo;
    }
    
    public static List<MyOrderDetailPackageInfo> getMyOrderDetailPackageInfoListFromJsonArray(
            JSONArray jsonArray)
    {
        // A fresh list is returned even for null input, so callers get an empty list rather than
        // null.
        List<MyOrderDetailPackageInfo> myOrderDetailPackageInfoList = new ArrayList<MyOrderDetailPackageInfo>();
        
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // optJSONObject yields null for an element that is not an object; the
                // single-object parser then returns null and that null is still added, so the list
                // length always equals the array length. For example, [{...}, 5] yields a list of
                // two with a null second entry.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                MyOrderDetailPackageInfo myOrderDetailPackageInfo = getMyOrderDetailPackageInfoFromJsonObj(jsonObj);
                myOrderDetailPackageInfoList.add(myOrderDetailPackageInfo);
            }
        }
        
        return myOrderDetailPackageInfoList;
    }
    
}
