/*
 * Parses a product description object into attribute, material, wash-care, image and maintenance
 * lists plus several text fields. The two factories share most steps and differ only in where
 * attributes come from. The labelFlag form reads structured name/value pairs from attributesList
 * when true, or plain strings from attributes when false. The one-argument form always reads
 * attributesList. Lists built from arrays are empty, never null, when their key is absent. The
 * exception is groupAttribute, which is null when its key is missing.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc 商品描述类
 */
public class Description extends BaseObject {
    private List<DetailAttribute> attributes;
    /**
     * Filled only through setOldAttributes(JSONArray) when the labelFlag factory gets false.
     * Otherwise it stays null.
     */
    private List<String> oldAttributes;
    private List<DetailAttribute> materials;
    private String message;
    private String design;//设计亮点
    private String tips;//搭配Tips：
    private String content;//商品详情
    private String materialQualityImage;
    private List<String> maintenanceList;

    private List<WashProtect> washProtects;//洗涤保护

    private List<ProductImage> productImages;
    private boolean isSpace;
    private boolean labelFlag;

    private List<DetailAttribute> groupAttribute;//联合属性

    private String editorNote;

    public String getSecondHandDesc() {
        return secondHandDesc;
    }

    public void setSecondHandDesc(String secondHandDesc) {
        this.secondHandDesc = secondHandDesc;
    }

    private String secondHandDesc;

    public List<DetailAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<DetailAttribute> attributes) {
        this.attributes = attributes;
    }

    public List<DetailAttribute> getMaterials() {
        return materials;
    }

    public void setMaterials(List<DetailAttribute> materials) {
        this.materials = materials;
    }

    public List<String> getOldAttributes() {
        return oldAttributes;
    }

    /**
     * Takes a raw JSONArray, not a list. A null array stores an empty list. Each element is read
     * with optString, so a number element such as 42 becomes "42".
     */
    public void setOldAttributes(JSONArray attributesJsonArray) {
        List<String> tempAttributesList = new ArrayList<String>();
        if (attributesJsonArray == null) {
            oldAttributes = tempAttributesList;
        } else {
            for (int i = 0; i < attributesJsonArray.length(); i++) {
                tempAttributesList.add(attributesJsonArray.optString(i));
            }
            oldAttributes = tempAttributesList;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMaterialQualityImage() {
        return materialQualityImage;
    }

    public void setMaterialQualityImage(String materialQualityImage) {
        this.materialQualityImage = materialQualityImage;
    }

    public List<String> getMaintenanceList() {
        return maintenanceList;
    }

    public List<WashProtect> getWashProtects() {
        return washProtects;
    }

    public void setWashProtects(List<WashProtect> washProtects) {
        this.washProtects = washProtects;
    }

    public void setMaintenanceList(List<String> maintenanceList) {
        this.maintenanceList = maintenanceList;
    }

    /**
     * Private overload chosen by the factories because optJSONArray returns a JSONArray. The
     * public List overload above is for callers outside the class.
     */
    private void setMaintenanceList(JSONArray attributesJsonArray) {
        List<String> tempAttributesList = new ArrayList<String>();
        if (attributesJsonArray == null) {
            maintenanceList = tempAttributesList;
        } else {
            for (int i = 0; i < attributesJsonArray.length(); i++) {
                tempAttributesList.add(attributesJsonArray.optString(i));
            }
            maintenanceList = tempAttributesList;
        }
    }

    public boolean isLabelFlag() {
        return labelFlag;
    }

    /**
     * Private, so the flag is set only by the two-argument factory. The one-argument factory
     * leaves it false.
     */
    private void setLabelFlag(boolean labelFlag) {
        this.labelFlag = labelFlag;
    }

    /**
     * With labelFlag true, getAttributes holds DetailAttribute pairs and getOldAttributes stays
     * null. With false, the reverse holds, so callers must pick the getter that matches the flag.
     */
    public static Description getDescriptionFromJsonObj(JSONObject jsonObj, boolean labelFlag) {
        Description description = null;
        if (jsonObj != null) {
            description = new Description();
            if (labelFlag) {
                description.setAttributes(DetailAttribute.getDetailAttributesFromJsonArray(jsonObj.optJSONArray("attributesList")));
            } else {
                description.setOldAttributes(jsonObj.optJSONArray("attributes"));
            }
            description.setMaterials(DetailAttribute.getDetailAttributesFromJsonArray(jsonObj.optJSONArray("materialList")));
            description.setMessage(jsonObj.optString("message"));
            description.setDesign(jsonObj.optString("design"));
            description.setTips(jsonObj.optString("tips"));
            description.setContent(jsonObj.optString("content"));
            description.setMaterialQualityImage(jsonObj.optString("material_quality_img"));
            description.setMaintenanceList(jsonObj.optJSONArray("maintenanceList"));
            description.setWashProtects(WashProtect.getWashProtectsFromJsonArray(jsonObj.optJSONArray("washProtectList")));
            description.setProductImages(ProductImage.getProductImagesFromJsonArray(jsonObj.optJSONArray("product_img1")));
            // Stores the negation of the JSON value: {"isSpace": true} stores false, and a missing
            // key reads as false and so stores true.
            description.setSpace(!jsonObj.optBoolean("isSpace"));
            description.setLabelFlag(labelFlag);
            // This list is null when groupAttribute is absent, unlike the other lists, so callers
            // must null-check it.
            description.setGroupAttribute(DetailAttribute.getGroupAttributesFromJsonObj(jsonObj.optJSONObject("groupAttribute")));
            // The JSON key is editNote while the field is editorNote.
            description.setEditorNote(jsonObj.optString("editNote"));
            description.setSecondHandDesc(jsonObj.optString("secondHandDesc"));
        }
        return description;
    }


    /**
     * Differs from the two-argument form in that attributes always come from attributesList,
     * labelFlag is never set and oldAttributes stays null.
     */
    public static Description getDescriptionFromJsonObj(JSONObject jsonObj) {
        Description description = null;
        if (jsonObj != null) {
            description = new Description();
            description.setAttributes(DetailAttribute.getDetailAttributesFromJsonArray(jsonObj.optJSONArray("attributesList")));
            description.setMaterials(DetailAttribute.getDetailAttributesFromJsonArray(jsonObj.optJSONArray("materialList")));
            description.setMessage(jsonObj.optString("message"));
            description.setDesign(jsonObj.optString("design"));
            description.setTips(jsonObj.optString("tips"));
            description.setContent(jsonObj.optString("content"));
            description.setMaterialQualityImage(jsonObj.optString("material_quality_img"));
            description.setMaintenanceList(jsonObj.optJSONArray("maintenanceList"));
            description.setWashProtects(WashProtect.getWashProtectsFromJsonArray(jsonObj.optJSONArray("washProtectList")));
            description.setProductImages(ProductImage.getProductImagesFromJsonArray(jsonObj.optJSONArray("product_img1")));
            description.setSpace(!jsonObj.optBoolean("isSpace"));
            description.setGroupAttribute(DetailAttribute.getGroupAttributesFromJsonObj(jsonObj.optJSONObject("groupAttribute")));
            description.setEditorNote(jsonObj.optString("editNote"));
            description.setSecondHandDesc(jsonObj.optString("secondHandDesc"));
        }
        return description;
    }

    public List<ProductImage> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<ProductImage> productImages) {
        this.productImages = productImages;
    }

    public boolean isSpace() {
        return isSpace;
    }

    public void setSpace(boolean space) {
        isSpace = space;
    }

    public String getEditorNote() {
        return editorNote;
    }

    public void setEditorNote(String editorNote) {
        this.editorNote = editorNote;
    }

    public List<DetailAttribute> getGroupAttribute() {
        return groupAttribute;
    }

    public void setGroupAttribute(List<DetailAttribute> groupAttribute) {
        this.groupAttribute = groupAttribute;
    }
}
