/*
 * Models one order line for the return flow: data parsed from mostly snake_case JSON, plus form
 * state such as selection, reason choices and description. copy duplicates a bean through clone,
 * with a field-by-field fallback. splitProductRmaDtoBeanList uses copy to turn a line with numbers
 * N into N single-unit lines. isEnableReturning checks the parsed isReturn flag against
 * ENABLE_RETURNING.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Cloneable so that Object.clone permits the clone call in copy.
 */
public class ProductRmaDtoBean extends BaseReturnOrderModel implements Cloneable {

    /**
     * Only this exact string marks a line as returnable in isEnableReturning.
     */
    public final static String ENABLE_RETURNING = "1";

    /**
     * Set explicitly so Java serialization does not derive a new id whenever fields or methods
     * change.
     */
    private static final long serialVersionUID = 8216864907537079785L;

    private String id;
    private String brandId;
    private String brandName; // 品牌名称
    private String categoryId; // 商品分类id
    private String color; // 商品颜色
    private String eventId;
    private String eventName;// 品牌专场名称
    private String fileUrl;
    private String glsCode;
    private String isGifts; // 是否赠品
    private String isReturn;
    private String isSample; // 是否为样品:（1:是 0:否）
    private String marketPrice;
    /**
     * Unit count from the numbers key, 0 when the key is missing; splitProductRmaDtoBeanList
     * expands lines by this value.
     */
    private int numbers;
    private String orderDetailId;
    private String orderId;
    /**
     * This and subtotal come from optDouble, which gives NaN, not 0, when the key is missing or
     * not numeric.
     */
    private double preferential;
    private String parentProductId;
    private String productId;
    private String productName;
    private String productSize;
    private double subtotal;
    private String unitPrice;
    private String tips;
    private String taxAmount;
    //1:接受反馈 ；0：不接受反馈
    private String isHighValue;
    //退货金额
    private ReturnAccountInfo returnAccountInfo = new ReturnAccountInfo();

    /**
     * The JSON parser never sets this, so parsed beans start false; the fallback in copy carries
     * it over.
     */
    private boolean offlineOrder; // 是否是门店订单

    /** ui field */
    private boolean selected = false;
    // 是否展开退货原因
    private boolean expandReturningReason = false;
    // 退货分类type
    private int returningTypeIndex;
    // 退货原因content
    private String returningTypeContent;
    // 退货原因index
    private int returningReasonIndex;
    // 退货原因type
    private int returningReasonType;
    // 退货原因
    private String returningReason;
    // 退货库存类型type
    private int returningStockType;
    // 退货原因补充描述
    private String returningReasonDescription;
    //退货原因描述是否可编辑 默认是不可编辑
    private boolean focusableReturningReasonDescription = false;


    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsHighValue() {
        return isHighValue;
    }

    public void setIsHighValue(String isHighValue) {
        this.isHighValue = isHighValue;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    public String getIsGifts() {
        return isGifts;
    }

    public void setIsGifts(String isGifts) {
        this.isGifts = isGifts;
    }

    public String getIsSample() {
        return isSample;
    }

    public void setIsSample(String isSample) {
        this.isSample = isSample;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPreferential() {
        return preferential;
    }

    public void setPreferential(double preferential) {
        this.preferential = preferential;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ReturnAccountInfo getReturnAccountInfo() {
        return returnAccountInfo;
    }

    public void setReturnAccountInfo(ReturnAccountInfo returnAccountInfo) {
        this.returnAccountInfo = returnAccountInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Compares with the constant first, so a null isReturn gives false instead of throwing.
     */
    public boolean isEnableReturning() {
        return ENABLE_RETURNING.equals(getIsReturn());
    }

    public boolean isExpandReturningReason() {
        return expandReturningReason;
    }

    public void setExpandReturningReason(boolean expandReturningReason) {
        this.expandReturningReason = expandReturningReason;
    }

    public int getReturningTypeIndex() {
        return returningTypeIndex;
    }

    public void setReturningTypeIndex(int returningTypeIndex) {
        this.returningTypeIndex = returningTypeIndex;
    }

    public String getReturningTypeContent() {
        return returningTypeContent;
    }

    public void setReturningTypeContent(String returningTypeContent) {
        this.returningTypeContent = returningTypeContent;
    }

    public int getReturningReasonIndex() {
        return returningReasonIndex;
    }

    public void setReturningReasonIndex(int returningReasonIndex) {
        this.returningReasonIndex = returningReasonIndex;
    }

    public int getReturningReasonType() {
        return returningReasonType;
    }

    public void setReturningReasonType(int returningReasonType) {
        this.returningReasonType = returningReasonType;
    }

    public String getReturningReason() {
        return returningReason;
    }

    public void setReturningReason(String returningReason) {
        this.returningReason = returningReason;
    }

    public int getReturningStockType() {
        return returningStockType;
    }

    public void setReturningStockType(int returningStockType) {
        this.returningStockType = returningStockType;
    }

    public String getReturningReasonDescription() {
        return returningReasonDescription;
    }

    public void setReturningReasonDescription(String returningReasonDescription) {
        this.returningReasonDescription = returningReasonDescription;
    }

    public boolean isFocusableReturningReasonDescription() {
        return focusableReturningReasonDescription;
    }

    public void setFocusableReturningReasonDescription(
            boolean focusableReturningReasonDescription) {
        this.focusableReturningReasonDescription = focusableReturningReasonDescription;
    }

    public boolean isOfflineOrder() {
        return offlineOrder;
    }

    public void setOfflineOrder(boolean offlineOrder) {
        this.offlineOrder = offlineOrder;
    }


    /**
     * Tries clone first. If clone throws, the error is printed and a new bean is filled by hand
     * with the listed data fields, leaving orderDetailId, taxAmount, returnAccountInfo and all
     * form state at their defaults.
     */
    public static ProductRmaDtoBean copy(ProductRmaDtoBean bean) {
        ProductRmaDtoBean copyBean = null;
        try {
            copyBean = (ProductRmaDtoBean) bean.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also covers a clone that returns null, not only one that throws.
        if (copyBean == null) {
            copyBean = new ProductRmaDtoBean();
            copyBean.setId(bean.getId());
            copyBean.setIsGifts(bean.getIsGifts());
            copyBean.setIsSample(bean.getIsSample());
            copyBean.setParentProductId(bean.getParentProductId());
            copyBean.setProductId(bean.getProductId());
            copyBean.setProductName(bean.getProductName());
            copyBean.setUnitPrice(bean.getUnitPrice());
            copyBean.setMarketPrice(bean.getMarketPrice());
            copyBean.setColor(bean.getColor());
            copyBean.setProductSize(bean.getProductSize());
            copyBean.setFileUrl(bean.getFileUrl());
            copyBean.setNumbers(bean.getNumbers());
            copyBean.setGlsCode(bean.getGlsCode());
            copyBean.setSubtotal(bean.getSubtotal());
            copyBean.setPreferential(bean.getPreferential());
            copyBean.setEventId(bean.getEventId());
            copyBean.setEventName(bean.getEventName());
            copyBean.setBrandId(bean.getBrandId());
            copyBean.setBrandName(bean.getBrandName());
            copyBean.setIsReturn(bean.getIsReturn());
            copyBean.setOrderId(bean.getOrderId());
            copyBean.setCategoryId(bean.getCategoryId());
            copyBean.setIsHighValue(bean.getIsHighValue());
            copyBean.setTips(bean.getTips());
            copyBean.setOfflineOrder(bean.isOfflineOrder());
        }

        return copyBean;
    }
    /**
     * Returns a new list in which every line has numbers 1. A line already at 1 is added as the
     * same instance, and a line with numbers 3 becomes three copies, each set to 1. A line with
     * numbers 0 or below adds nothing, since the loop runs zero times.
     */
    public static List<ProductRmaDtoBean> splitProductRmaDtoBeanList(
            List<ProductRmaDtoBean> ProductRmaDtoBeans) {
        List<ProductRmaDtoBean> splitList = new ArrayList<ProductRmaDtoBean>();
        for (ProductRmaDtoBean bean : ProductRmaDtoBeans) {
            int numbers = bean.getNumbers();
            // Reusing the instance means later edits to this entry in the split list also change
            // the bean in the input list.
            if (1 == numbers) {
                splitList.add(bean);
            } else {
                for (int i = 0; i < numbers; i++) {
                    ProductRmaDtoBean copyBean = copy(bean);
                    // Set after copying, so each entry stands for one unit whatever count the
                    // source carried.
                    copyBean.setNumbers(1);
                    splitList.add(copyBean);
                }
            }
        }
        return splitList;
    }
    /**
     * Returns null for null input. Most keys are snake_case, but isReturn, orderDetailId,
     * categoryId, isHighValue and tips are camelCase. Missing strings become empty strings and a
     * missing numbers becomes 0. offlineOrder is not read, so it stays false.
     */
    public static ProductRmaDtoBean getProductRmaDtoBeanFromJsonObj(JSONObject jsonObject) {
        ProductRmaDtoBean productRmaDto = null;
        if (jsonObject == null) {
            return productRmaDto;
        }
        productRmaDto = new ProductRmaDtoBean();
        productRmaDto.setId(jsonObject.optString("id"));
        productRmaDto.setIsGifts(jsonObject.optString("is_gifts"));
        productRmaDto.setIsSample(jsonObject.optString("is_sample"));
        productRmaDto.setParentProductId(jsonObject.optString("parent_product_id"));
        productRmaDto.setProductId(jsonObject.optString("product_id"));
        productRmaDto.setProductName(jsonObject.optString("product_name"));
        productRmaDto.setUnitPrice(jsonObject.optString("unit_price"));
        productRmaDto.setMarketPrice(jsonObject.optString("market_price"));
        productRmaDto.setColor(jsonObject.optString("color"));
        productRmaDto.setProductSize(jsonObject.optString("product_size"));
        productRmaDto.setFileUrl(jsonObject.optString("file_url"));
        productRmaDto.setNumbers(jsonObject.optInt("numbers"));
        productRmaDto.setGlsCode(jsonObject.optString("gls_code"));
        productRmaDto.setSubtotal(jsonObject.optDouble("subtotal"));
        productRmaDto.setPreferential(jsonObject.optDouble("preferential"));
        productRmaDto.setEventId(jsonObject.optString("event_id"));
        productRmaDto.setEventName(jsonObject.optString("event_name"));
        productRmaDto.setBrandId(jsonObject.optString("brand_id"));
        productRmaDto.setBrandName(jsonObject.optString("brand_name"));
        productRmaDto.setIsReturn(jsonObject.optString("isReturn"));
        productRmaDto.setOrderDetailId(jsonObject.optString("orderDetailId"));
        productRmaDto.setOrderId(jsonObject.optString("order_id"));
        productRmaDto.setCategoryId(jsonObject.optString("categoryId"));
        productRmaDto.setTaxAmount(jsonObject.optString("tax_amount"));
        productRmaDto.setIsHighValue(jsonObject.optString("isHighValue"));
        productRmaDto.setTips(jsonObject.optString("tips"));
        return productRmaDto;
    }
    /**
     * Keeps array order and returns an empty list for a null array; an element that is not an
     * object becomes a null entry.
     */
    public static List<ProductRmaDtoBean> getProductRmaDtoBeanListFromJsonArray(JSONArray array) {
        List<ProductRmaDtoBean> productRmaDtos = new ArrayList<ProductRmaDtoBean>();
        if (array != null) {
            for (int i = 0, count = array.length(); i < count; i++) {
                productRmaDtos.add(getProductRmaDtoBeanFromJsonObj(array.optJSONObject(i)));
            }
        }
        return productRmaDtos;
    }

}
