/*
 * Holds a parsed sign-in detail response. The constructor reads the top-level JSONObject into the
 * cumulative-day, tip and error fields, and turns the cumulatePrizeList and signInList arrays into
 * SignInPrizeInfo and SignInDailyInfo entries. The two nested classes are inner (non-static), so
 * each entry is created through an enclosing SignInInfo instance, as the constructor does with the
 * implicit this. All parsing happens in the constructors; afterwards the getters and setters only
 * expose or replace the stored values and lists.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到详情
 *
 */

public class SignInInfo extends BaseObject{

	/**
	 * 累计签到奖励
	 */
	private List<SignInPrizeInfo> prizeList = new ArrayList<SignInInfo.SignInPrizeInfo>();
	/**
	 * 签到时间列表
	 */
	private List<SignInDailyInfo> dailyList = new ArrayList<SignInInfo.SignInDailyInfo>();
	/**
	 * 累计时间
	 */
	private int  cumulateDays;
	/**
	 * 累计签到奖励的数量
	 */
	private String  cumulatePrizeNum;
	/**
	 * 错误描述信息
	 */
	private String  errorInfo;
	/**
	 * 错误编码
	 */
	private String  errorNum;
	/**
	 * 是否可以累计(1:可以累计 0：不可以累计)，不可以累计就不显示‘累计签到’标题
	 */
	private String  isCumulate;
	/**
	 * 不可累计提示语
	 */
	private String  noCumulateTips;
	/**
	 * ‘累计签到’的标题
	 */
	private String  signInTitle;
	/**
	 * 当天状态(0,无状态 1：可以签到  2：签到未领取 3：已签到领取奖励)
	 * todayStatus =“0”时，看signTips的值（为空仍然显示占位布局，不为空用此值显示提示语）。
	 */
	private String  todayStatus;
	/**
	 * 累计签到奖励的实体对象
	 *
	 */
	public class SignInPrizeInfo{

		/**
		 * SignInPrizeInfo describes one cumulative reward; because it is an inner class, code
		 * outside SignInInfo needs an existing instance (outer.new SignInPrizeInfo(json)) to build
		 * one.
		 */
		public String getPrizeId() {
			return prizeId;
		}
		public void setPrizeId(String prizeId) {
			this.prizeId = prizeId;
		}
		public String getIsLimitNum() {
			return isLimitNum;
		}
		public void setIsLimitNum(String isLimitNum) {
			this.isLimitNum = isLimitNum;
		}
		public String getLimitNum() {
			return limitNum;
		}
		public void setLimitNum(String limitNum) {
			this.limitNum = limitNum;
		}
		public int getDayNum() {
			return dayNum;
		}
		public void setDayNum(int dayNum) {
			this.dayNum = dayNum;
		}
		/**
		 * 奖励图片
		 */
		private String  prizeImg;
		/**
		 * 奖励名称
		 */
		private String  prizeName;
		/**
		 * 奖励状态(0: 未领取，1：已领取)
		 */
		private String  prizeStatus;
		/**
		 * 奖励提示语
		 */
		private String  signInTips;
		/**
		 * 优惠券ID 或 sku的id（根据prizeType 字段值而定，prizeType = 1,表示优惠券ID）
		 */
		private String prizeId;
		/**
		 * (是否限制领取数量 0：不限制 1：限定 )
		 */
		private String isLimitNum;
		/**
		 * 限制领取数量
		 */
		private String limitNum;
		/**
		 * 签到指定天数获得奖励
		 */
		private int dayNum;

		public void setPrizeImg(String prizeImg) {
			this.prizeImg = prizeImg;
		}
		public String getPrizeImg() {
			return prizeImg;
		}

		public void setPrizeName(String prizeName) {
			this.prizeName = prizeName;
		}
		public String getPrizeName() {
			return prizeName;
		}

		public void setPrizeStatus(String prizeStatus) {
			this.prizeStatus = prizeStatus;
		}
		public String getPrizeStatus() {
			return prizeStatus;
		}

		public void setSignInTips(String signInTips) {
			this.signInTips = signInTips;
		}
		public String getSignInTips() {
			return signInTips;
		}

		/**
		 * Copies each reward key straight into its field; with a null obj every String stays null
		 * and dayNum stays 0, while a present obj gives an empty String for any missing key.
		 */
		public SignInPrizeInfo(JSONObject obj){
			if(obj != null){
				prizeImg = obj.optString("prizeImg");
				prizeName = obj.optString("prizeName");
				prizeStatus = obj.optString("prizeStatus");
				signInTips = obj.optString("signInTips");
				prizeId = obj.optString("prizeId");
				isLimitNum = obj.optString("isLimitNum");
				limitNum = obj.optString("limitNum");
				// optInt yields 0 when dayNum is absent or not a number, so 0 can mean either a
				// missing value or day zero.
				dayNum = obj.optInt("dayNum");
			}
		}
	}

	/**
	 * 签到时间实体类
	 *
	 */
	public class SignInDailyInfo{
		/**
		 * (是否限制领取数量 0：不限制 1：限定 )
		 */
		private String  isLimitNum;
		/**
		 * 判断是优惠券还是实体奖品,（是优惠券就显示券码，不是就显示 恭喜获得奖品 ）
		 */
		private String  isPrize;
		/**
		 * （是否是今天）
		 */
		private String  isToday;
		/**
		 * 限制领取数量
		 */
		private String  limitNum;
		/**
		 * 奖励图片
		 */
		private String  prizeImg;
		/**
		 * 奖励名称
		 */
		private String  prizeName;
		/**
		 * 奖励类型 (1：优惠券，2：sku)
		 */
		private String  prizeType;
		/**
		 * 签到日期,(今天，明天，星期几)，
		 */
		private String  signInDate;
		/**
		 * 签到状态(0:未签到 1:已签到)
		 */
		private String  signInStatus;
		/**
		 * 是否领取了优惠券
		 */
		private String  isCoupon;

		/**
		 * SignInDailyInfo is one entry of the daily sign-in list; like the prize class it is an
		 * inner class and is filled only by its JSONObject constructor below.
		 */
		public String getIsCoupon() {
			return isCoupon;
		}
		public void setIsCoupon(String isCoupon) {
			this.isCoupon = isCoupon;
		}
		public void setIsLimitNum(String isLimitNum) {
			this.isLimitNum = isLimitNum;
		}
		public String getIsLimitNum() {
			return isLimitNum;
		}

		public void setIsPrize(String isPrize) {
			this.isPrize = isPrize;
		}
		public String getIsPrize() {
			return isPrize;
		}

		public void setIsToday(String isToday) {
			this.isToday = isToday;
		}
		public String getIsToday() {
			return isToday;
		}

		public void setLimitNum(String limitNum) {
			this.limitNum = limitNum;
		}
		public String getLimitNum() {
			return limitNum;
		}

		public void setPrizeImg(String prizeImg) {
			this.prizeImg = prizeImg;
		}
		public String getPrizeImg() {
			return prizeImg;
		}

		public void setPrizeName(String prizeName) {
			this.prizeName = prizeName;
		}
		public String getPrizeName() {
			return prizeName;
		}

		public void setPrizeType(String prizeType) {
			this.prizeType = prizeType;
		}
		public String getPrizeType() {
			return prizeType;
		}

		public void setSignInDate(String signInDate) {
			this.signInDate = signInDate;
		}
		public String getSignInDate() {
			return signInDate;
		}

		public void setSignInStatus(String signInStatus) {
			this.signInStatus = signInStatus;
		}
		public String getSignInStatus() {
			return signInStatus;
		}
		/**
		 * Same null rule as the prize constructor: a null obj leaves all ten String fields null
		 * rather than empty.
		 */
		public SignInDailyInfo(JSONObject obj){
			if(obj != null){
				isLimitNum = obj.optString("isLimitNum");
				isPrize = obj.optString("isPrize");
				isToday = obj.optString("isToday");
				limitNum = obj.optString("limitNum");
				prizeImg = obj.optString("prizeImg");
				prizeName = obj.optString("prizeName");
				prizeType = obj.optString("prizeType");
				signInDate = obj.optString("signInDate");
				signInStatus = obj.optString("signInStatus");
				isCoupon = obj.optString("isCoupon");
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so adding or removing entries through it changes this
	 * object.
	 */
	public List<SignInPrizeInfo> getPrizeList() {
		return prizeList;
	}

	/**
	 * Replaces the list reference; passing null makes getPrizeList return null from then on.
	 */
	public void setPrizeList(List<SignInPrizeInfo> prizeList) {
		this.prizeList = prizeList;
	}

	public List<SignInDailyInfo> getDailyList() {
		return dailyList;
	}

	public void setDailyList(List<SignInDailyInfo> dailyList) {
		this.dailyList = dailyList;
	}

	public void setCumulateDays(int cumulateDays) {
		this.cumulateDays = cumulateDays;
	}
	public int getCumulateDays() {
		return cumulateDays;
	}

	public void setCumulatePrizeNum(String cumulatePrizeNum) {
		this.cumulatePrizeNum = cumulatePrizeNum;
	}
	public String getCumulatePrizeNum() {
		return cumulatePrizeNum;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	public String getErrorNum() {
		return errorNum;
	}

	public void setIsCumulate(String isCumulate) {
		this.isCumulate = isCumulate;
	}
	public String getIsCumulate() {
		return isCumulate;
	}

	public void setNoCumulateTips(String noCumulateTips) {
		this.noCumulateTips = noCumulateTips;
	}
	public String getNoCumulateTips() {
		return noCumulateTips;
	}

	public void setSignInTitle(String signInTitle) {
		this.signInTitle = signInTitle;
	}
	public String getSignInTitle() {
		return signInTitle;
	}

	public void setTodayStatus(String todayStatus) {
		this.todayStatus = todayStatus;
	}
	public String getTodayStatus() {
		return todayStatus;
	}

	/**
	 * Parses the sign-in detail JSON; with a null obj nothing is read, which leaves both lists
	 * empty, cumulateDays 0 and the String fields null.
	 */
	public SignInInfo(JSONObject obj){

		if(obj != null){
			// optInt gives 0 when cumulateDays is missing, the same value as zero accumulated
			// days.
			cumulateDays=obj.optInt("cumulateDays");
			// The server key is cumulatePrizeList while the field is prizeList; a missing or
			// non-array value skips the block and keeps the empty list.
			JSONArray array=obj.optJSONArray("cumulatePrizeList");
			if(array != null){
				// The list was just created empty by its initializer, so after this block it holds
				// exactly the array's entries.
				prizeList.clear();
				for(int i=0;i<array.length();i++){
					// optJSONObject returns null for a non-object element, which still adds an
					// entry whose fields are all null, so the list length always equals the array
					// length.
					JSONObject object=array.optJSONObject(i);
					prizeList.add(new SignInPrizeInfo(object));
				}
			}
			cumulatePrizeNum=obj.optString("cumulatePrizeNum");
			errorInfo=obj.optString("errorInfo");
			errorNum=obj.optString("errorNum");
			isCumulate=obj.optString("isCumulate");
			noCumulateTips=obj.optString("noCumulateTips");
			// array is reused for the signInList key, which fills dailyList in array order; for
			// example three elements give three SignInDailyInfo entries at indexes 0 to 2.
			array=obj.optJSONArray("signInList");
			if(array != null){
				dailyList.clear();
				for(int i=0;i<array.length();i++){
					JSONObject object=array.optJSONObject(i);
					dailyList.add(new SignInDailyInfo(object));
				}
			}
			signInTitle=obj.optString("signInTitle");
			todayStatus=obj.optString("todayStatus");
		}
	}
}
