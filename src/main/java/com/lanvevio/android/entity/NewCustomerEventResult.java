/*
 * Holds a response's error info, error number, English and Chinese titles, and a list of
 * HomeEventBean, and builds them from JSON. getNewCustomerEventResultFromJsonObj reads each key
 * once through the setters; the rest are plain getters and setters.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure, and any change
 * to the fields alters it.
 */
public class NewCustomerEventResult implements Serializable {

	private String errorInfo;

    private String errorNum;

    private String enTitle;
    
    private String zhTitle;
    
    private List<HomeEventBean> resultList;

    
    
    
    /**
     * A null input returns null. Otherwise missing string keys become "" through optString, and a
     * numeric errorNum such as 0 is stored as the text "0".
     */
    public static NewCustomerEventResult getNewCustomerEventResultFromJsonObj(JSONObject jsonObject){
    	NewCustomerEventResult newCustomerEventResult = null;
    	if (jsonObject != null){
    		newCustomerEventResult = new NewCustomerEventResult();
    		newCustomerEventResult.setErrorInfo(jsonObject.optString("errorInfo"));
    		newCustomerEventResult.setErrorNum(jsonObject.optString("errorNum"));
    		// optJSONArray gives null when "resultList" is absent or not an array; the list is
    		// whatever HomeEventBean builds from that value.
    		newCustomerEventResult.setResultList(HomeEventBean.getHomeEventBeanListFromJsonArray(jsonObject.optJSONArray("resultList")));
    		// The JSON keys are all lower case ("entitle", "zhtitle"), unlike the camel-case field
    		// names.
    		newCustomerEventResult.setEnTitle(jsonObject.optString("entitle"));
    		newCustomerEventResult.setZhTitle(jsonObject.optString("zhtitle"));
    	}
    	return newCustomerEventResult;
    }



    public String getEnTitle() {
        return enTitle;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public List<HomeEventBean> getResultList() {
        return resultList;
    }

    public String getZhTitle() {
        return zhTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public void setResultList(List<HomeEventBean> resultList) {
        this.resultList = resultList;
    }

    public void setZhTitle(String zhTitle) {
        this.zhTitle = zhTitle;
    }
    
    
    
    
}
