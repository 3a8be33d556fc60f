/*
 * Turns a sign-in submission response into public String fields and then classifies it into one
 * ResultType. The constructor copies the keys and, only for a non-null obj, calls setResultType,
 * which branches on isPrize, acceptStatus, prizeType and isCoupon. resultType starts as
 * TPYE_NORMAL and stays there whenever no branch matches.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 签到结果返回JSON对象实体类
 *
 */

public class SignInResultInfo extends BaseObject{
	
	/**
	 * 签到结果的类型
	 *
	 */
	public enum ResultType{
		
		/**
		 * 未签到，无奖励
		 */
		TPYE_NORMAL,
		/**
		 * 签到有奖，领奖成功，优惠券
		 */
		TPYE_SIGN_IN_PRIZE_DONE_ISCOUPON,
		/**
		 * 签到有奖，领奖成功，非优惠券
		 */
		TPYE_SIGN_IN_PRIZE_DONE_NOCOUPON,
		/**
		 * 签到有奖，领奖失败
		 */
		TPYE_SIGN_IN_PRIZE_FAILED,
		/**
		 * 签到有奖，领奖跳H5页面
		 */
		TPYE_SIGN_IN_PRIZE_H5,
		/**
		 * 累计签到领奖成功，优惠券
		 */
		TPYE_GET_PRIZE_DONE_ISCOUPON,
		/**
		 * 累计签到领奖成功，非优惠券
		 */
		TPYE_GET_PRIZE_DONE_NOCOUPON,
		/**
		 * 累计签到领奖失败
		 */
		TPYE_GET_PRIZE_FAILED ;
	}
	
	/**
	 * Derived only by setResultType; editing the public flags later does not recompute it.
	 */
	public ResultType resultType = ResultType.TPYE_NORMAL;
	
	/**
	 * 错误描述信息
	 */
	public String  errorInfo;		
	/**
	 * 错误编码 
	 */
	public String  errorNum;		
	/**
	 * 签到是否获得奖励(0-否，1-是)
	 */
	public String  isPrize;
	/**
	 * 是否领取奖励成功（0:失败，1：成功）
	 */
	public String  acceptStatus;
	/**
	 * 领取失败的错误信息
	 */
	public String  acceptErrorInfo;
	/**
	 * 领取的奖励的类型(1:优惠券，2：sku, 3：积分)
	 */
	public String  prizeType;
	/**
	 * 领取的奖励是否是优惠券( 1:优惠券 0:非优惠券)
	 */
	public String  isCoupon;
	/**
	 * 领取的奖品名称
	 */
	public String  prizeName;
	/**
	 * 领取的奖品图片
	 */
	public String  prizeImg;
	/**
	 * 领取积分-我的积分抽奖LBS
	 */
	public String  drawUrl;
	/**
	 * 领取优惠券的跳转连接
	 */
	public String  prizeUrl;
	
	public SignInResultInfo(JSONObject obj){
		
		if(obj != null){
			errorInfo = obj.optString("errorInfo");
			errorNum = obj.optString("errorNum");
			isPrize = obj.optString("isPrize");
			acceptStatus = obj.optString("acceptStatus");
			acceptErrorInfo = obj.optString("acceptErrorInfo");
			prizeType = obj.optString("prizeType");
			isCoupon = obj.optString("isCoupon");
			prizeName = obj.optString("prizeName");
			prizeImg = obj.optString("prizeImg");
			drawUrl = obj.optString("drawUrl");
			prizeUrl = obj.optString("prizeUrl");
			
			// Runs after every field is read, since the branches depend on them; an override in a
			// subclass would run before that subclass's own field initializers.
			setResultType();
		}
	}
	protected void setResultType(){
		
		// Example: isPrize "1", acceptStatus "1", prizeType "1", isCoupon "0" gives
		// TPYE_SIGN_IN_PRIZE_DONE_NOCOUPON; with prizeType "2" the result is TPYE_SIGN_IN_PRIZE_H5
		// for any acceptStatus except "0", which gives TPYE_SIGN_IN_PRIZE_FAILED.
		if("1".equals(isPrize)){
			
			if("0".equals(acceptStatus)){
				resultType = ResultType.TPYE_SIGN_IN_PRIZE_FAILED;
			} else if("1".equals(acceptStatus)){	// 成功
				
				if("2".equals(prizeType)){		// 奖品类型为 sku
					resultType = ResultType.TPYE_SIGN_IN_PRIZE_H5;
				} else if("1".equals(prizeType)){		// 奖品类型为 优惠券
					if("1".equals(isCoupon)){			// 优惠券
						resultType = ResultType.TPYE_SIGN_IN_PRIZE_DONE_ISCOUPON;
					} else if("0".equals(isCoupon)){		// 非优惠券
						resultType = ResultType.TPYE_SIGN_IN_PRIZE_DONE_NOCOUPON;
					}
				}
			} else {	// 其他领取状态
				
				if("2".equals(prizeType)){		// 奖品类型为 sku
					resultType = ResultType.TPYE_SIGN_IN_PRIZE_H5;
				} 
			}
		} else if("0".equals(isPrize)){	// 无奖品
			resultType = ResultType.TPYE_NORMAL;
		} else {	// 0领取失败，1领取成功
			
			// Reached for any isPrize other than "0" or "1", including the empty String optString
			// returns for a missing key; an acceptStatus outside "0" and "1" keeps TPYE_NORMAL.
			if("0".equals(acceptStatus)){
				resultType = ResultType.TPYE_GET_PRIZE_FAILED;
			} else if("1".equals(acceptStatus)){
				// A successful cumulative claim is reported as coupon when isCoupon is "1", otherwise
				// as non-coupon.
				if("1".equals(isCoupon)){
					resultType = ResultType.TPYE_GET_PRIZE_DONE_ISCOUPON;
				} else {
					resultType = ResultType.TPYE_GET_PRIZE_DONE_NOCOUPON;
				}
			}
		}
	}
}
