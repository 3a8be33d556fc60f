/*
 * Wraps a brand CMS response. The constructor reads the error fields and builds a BrandCmsDetail
 * from the "body" object, and that constructor fills its list from the "cmsList" array through
 * HomePageCmsEntity.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandCmsInfo extends BaseObject {
	public String errorInfo;
	public String errorNum;
	/**
	 * Initialized eagerly so body is non-null even when the constructor receives null JSON.
	 */
	public BrandCmsDetail body= new BrandCmsDetail();

	public BrandCmsInfo(JSONObject json) {
		if (json != null) {
			this.body = new BrandCmsDetail(json.optJSONObject("body"));
			this.errorInfo = json.optString("errorInfo");
			this.errorNum = json.optString("errorNum");	
		}
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing BrandCmsInfo instance.
	 */
	public class BrandCmsDetail implements Serializable {
		public List<HomePageCmsEntity> cmsList = new ArrayList<HomePageCmsEntity>();

		public BrandCmsDetail() {
		}
		/**
		 * With null JSON or no "cmsList" array the list stays empty. Elements that are not objects
		 * reach the entity factory as null.
		 */
		public BrandCmsDetail(JSONObject json) {
			if (json != null) {
				JSONArray  cmslist= json.optJSONArray("cmsList");
				if(cmslist!=null){
					cmsList.clear();
					for (int idx = 0; idx < cmslist.length(); idx++) {
						JSONObject obj = cmslist.optJSONObject(idx);
						cmsList.add(HomePageCmsEntity.getCmsEntityFromJsonObj(obj));
					}
				}
			}
		}
	}

}
