/*
 * Wraps a recommendation response: getHomePageRecommendResultFromJsonObj reads "errorInfo" and
 * "errorNum" as strings and passes the "resultList" array to the product list builder.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class HomePageRecommendResult extends HomePageBaseModel
{
	private String errorInfo;

	private String errorNum;

	private List<HomePageRecommendProduct> resultList;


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

	public List<HomePageRecommendProduct> getResultList()
	{
		return resultList;
	}

	public void setResultList(List<HomePageRecommendProduct> resultList)
	{
		this.resultList = resultList;
	}


	public static HomePageRecommendResult getHomePageRecommendResultFromJsonObj(JSONObject obj)
	{

		if(obj == null)
		{
			return null;
		}
		HomePageRecommendResult result = new HomePageRecommendResult();
		result.errorInfo = obj.optString("errorInfo");
		result.errorNum = obj.optString("errorNum");
		// A missing or non-array "resultList" gives an empty list, never null.
		result.resultList = HomePageRecommendProduct.getHomePageRecommendProductListFromJsonArray(obj.optJSONArray("resultList"));

		return result;
	}
}
