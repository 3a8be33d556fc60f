/*
 * Parses return and refund details from a JSON object and derives a display status from the
 * numeric return status and refund type. getRMADetailFromJsonObj fills the fields with optInt and
 * optString, so missing numbers read as 0 and missing strings as "". getStatus then maps those
 * numbers onto the KIND constants.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.model.base.BaseEntity;

import org.json.JSONObject;

public class RMADetail extends BaseEntity {
	
	/**
	 * 退货/退款,服务类型
	 */
	
	public static final int KIND_QUALITY_PASS = 1;
	
	public static final int KIND_QUALITY_FAILURE = 2; 
	
	public static final int KIND_REFUND_BANK = 16; 
	
	public static final int KIND_REFUND_BALANCE = 17; 
	
	public static final int KIND_REFUND_ORIGINAL = 18; //原路退款
	
	private String accountNo;
	private String accountPerson;
	private String bankName;
	private int refundType;
	private String rejectReason;
	private int returnStatus;
	/**
	 * Written only by getStatus and kept between calls; it starts at 0 and has no setter.
	 */
	private int status;
	
	public static RMADetail getRMADetailFromJsonObj(JSONObject json) {
		RMADetail result = null;
		if (json != null) {
			result = new RMADetail();
			result.setReturnStatus(json.optInt("return_status"));
			result.setRefundType(json.optInt("refund_type"));
			result.setRejectReason(json.optString("reject_reason"));
			result.setAccountPerson(json.optString("account_person"));
			result.setAccountNo(json.optString("account_no"));
			result.setBankName(json.optString("bank_name"));
		}
		return result;
	}
	
	public String getAccountNo() {
        return accountNo;
    }
	
	public String getAccountPerson() {
        return accountPerson;
    }
	
	public String getBankName() {
        return bankName;
    }
	
	public int getRefundType() {
        return refundType;
    }
	
	public String getRejectReason() {
        return rejectReason;
    }
	
	public int getReturnStatus() {
        return returnStatus;
    }
	
	/**
	 * Mapping: 4 gives 1, 5 gives 2, 6 with refundType 1 gives 16, and 6 with refundType 2 gives
	 * 18. Any other combination leaves status unchanged, so the method returns the last mapped
	 * value, or 0 if nothing was mapped. For example, after returnStatus 6 and refundType 2 it
	 * returns 18, and after setReturnStatus(3) it still returns 18.
	 */
	public int getStatus() {
		switch (returnStatus) {
		case 4:
			status = KIND_QUALITY_PASS;
			break;
		case 5:
			status = KIND_QUALITY_FAILURE;
			break;
		case 6:
			switch (refundType) {
			case 1:
				status = KIND_REFUND_BANK;
				break;
			case 2:
				status = KIND_REFUND_ORIGINAL;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return status;
    }
	
	public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
	
	public void setAccountPerson(String accountPerson) {
        this.accountPerson = accountPerson;
    }
	
	public void setBankName(String bankName) {
        this.bankName = bankName;
    }
	
	public void setRefundType(int refundType) {
        this.refundType = refundType;
    }
	
	public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
	
	public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }
}
