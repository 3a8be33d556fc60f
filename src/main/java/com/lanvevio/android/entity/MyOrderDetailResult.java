/*
 * Wraps the order-detail response. getMyOrderDetailResultFromJsonObj reads the error text and code
 * as strings, hands the "detail" object to MyOrderDetailOrderInfo and the
 * "myaccountRedBagShareContent" object to RedPacketInfo, and the getters expose the results.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class MyOrderDetailResult extends MyOrderBaseModel
{
    private MyOrderDetailOrderInfo detail; // 订单详细信息
    
    private String errorInfo; // 接口错误信息
    
    /**
     * Kept as a string rather than a number, so checks against a code must use string equality.
     */
    private String errorNum; // 接口错误码
    
    private RedPacketInfo myaccountRedBagShareContent;
    
    public void setDetail(MyOrderDetailOrderInfo detail)
    {
        this.detail = detail;
    }
    
    public MyOrderDetailOrderInfo getDetail()
    {
        return detail;
    }
    
    public void setErrorInfo(String errorInfo)
    {
        this.errorInfo = errorInfo;
    }
    
    public String getErrorInfo()
    {
        return errorInfo;
    }
    
    public void setErrorNum(String errorNum)
    {
        this.errorNum = errorNum;
    }
    
    public String getErrorNum()
    {
        return errorNum;
    }
    
    
	public RedPacketInfo getMyaccountRedBagShareContent() {
		return myaccountRedBagShareContent;
	}


	public void setMyaccountRedBagShareContent(
			RedPacketInfo myaccountRedBagShareContent) {
		this.myaccountRedBagShareContent = myaccountRedBagShareContent;
	}



	public static MyOrderDetailResult getMyOrderDetailResultFromJsonObj(JSONObject jsonObj)
    {
        // Returns null for a null argument; otherwise errorInfo and errorNum are empty strings
        // when their keys are absent.
        MyOrderDetailResult myOrderDetailResult = null;
        
        if (jsonObj != null)
        {
            myOrderDetailResult = new MyOrderDetailResult();
            myOrderDetailResult.errorInfo = jsonObj.optString("errorInfo");
            myOrderDetailResult.errorNum = jsonObj.optString("errorNum");
            // optJSONObject passes null when "detail" is missing or not an object, and the nested
            // parser decides what that null becomes.
            myOrderDetailResult.detail = MyOrderDetailOrderInfo
                    .getMyOrderDetailOrderInfoFromJsonObj(jsonObj.optJSONObject("detail"));
            myOrderDetailResult.myaccountRedBagShareContent = RedPacketInfo.getRedPacketInfo( jsonObj.optJSONObject( "myaccountRedBagShareContent" ) );
        }
        
        return myOrderDetailResult;
    }
    
}
