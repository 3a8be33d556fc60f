/*
 * Parses a search-suggestion response into a list of suggestion beans, and builds a single
 * suggestion from a URL's query parameters. The JSON constructor reads the error fields and
 * request id, then wraps each element of the result array in a SearchSuggestBean. creatUrlBean
 * picks one of several parameter layouts to fill a bean, so the same bean shape serves both
 * suggestions from the server and searches opened from a link. Suggestions compare equal by name
 * alone.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.tools.QueryParamParser;
import com.lanvevio.android.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSuggestInfo extends BaseObject {

	public List<SearchSuggestBean> result = new ArrayList<SearchSuggestInfo.SearchSuggestBean>();
	public String errorInfo;
	public int errorNum;
	private String requestId;

	public SearchSuggestInfo(JSONObject dataJson) {
		if (dataJson != null) {
			errorInfo = dataJson.optString("errorInfo");
			errorNum = dataJson.optInt("errorNum");
			requestId = dataJson.optString("requestId");
			JSONArray resultJson = dataJson.optJSONArray("result");
			if (resultJson != null) {
				
				result.clear();
				for (int i = 0; i < resultJson.length(); i++) {
					JSONObject searchKeyObject = resultJson.optJSONObject(i);
					// A null or non-object element still yields a bean, with every field left at
					// its empty-string default, so result gets one entry for each index of the
					// array.
					SearchSuggestBean searchSuggestBean = new SearchSuggestBean(
							searchKeyObject);
					result.add(searchSuggestBean);
				}
			}
		}
	}

	public SearchSuggestInfo() {}

	/**
	 * Inner class: instances need an enclosing SearchSuggestInfo, which is why creatUrlBean makes
	 * a throwaway one.
	 */
	public class SearchSuggestBean implements Serializable{
		
		/**
		 * Every field starts as an empty string, so a bean from the no-argument constructor
		 * returns "" rather than null until a setter stores something else.
		 */
		private String brandId = "";
		private String brandNameEn = "";
		private String brandNameZh = "";
		private String category1Id = "";
	
		private String category1Name = "";
		
		private String category2Name = "";
		private String category2Id = "";
		private String category3Id = "";
		private String category3Name = "";
	
		private String id = "";
		private String name = "";
		private String productCount = "";
		private String type = "";

		public String getCategory2Id() {
			return category2Id;
		}

		public void setCategory2Id(String category2Id) {
			this.category2Id = category2Id;
		}

		public String getCategory3Id() {
			return category3Id;
		}

		public void setCategory3Id(String category3Id) {
			this.category3Id = category3Id;
		}

		public String getCategory3Name() {
			return category3Name;
		}

		public void setCategory3Name(String category3Name) {
			this.category3Name = category3Name;
		}


		public SearchSuggestBean() {
		}

		public SearchSuggestBean(JSONObject searchKeyObject) {

			if (searchKeyObject != null) {
				brandId = searchKeyObject.optString("brandId");
				brandNameEn = searchKeyObject.optString("brandNameEn");
				brandNameZh = searchKeyObject.optString("brandNameZh");

				category1Id = searchKeyObject.optString("category1Id");
				category1Name = searchKeyObject.optString("category1Name");

				category2Name = searchKeyObject.optString("category2Name");
				category2Id = searchKeyObject.optString("category2Id");
				category3Id = searchKeyObject.optString("category3Id");
				category3Name = searchKeyObject.optString("category3Name");
				id = searchKeyObject.optString("id");
				name = searchKeyObject.optString("name");
				productCount = searchKeyObject.optString("productCount");
				type = searchKeyObject.optString("type");

			}
		}


		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public String getBrandId() {
			return brandId;
		}

		public void setBrandNameEn(String brandNameEn) {
			this.brandNameEn = brandNameEn;
		}

		public String getBrandNameEn() {
			return brandNameEn;
		}

		public void setBrandNameZh(String brandNameZh) {
			this.brandNameZh = brandNameZh;
		}

		public String getBrandNameZh() {
			return brandNameZh;
		}

		public void setCategory1Id(String category1Id) {
			this.category1Id = category1Id;
		}

		public String getCategory1Id() {
			return category1Id;
		}

		public void setCategory1Name(String category1Name) {
			this.category1Name = category1Name;
		}

		public String getCategory1Name() {
			return category1Name;
		}

		public void setCategory2Name(String category2Name) {
			this.category2Name = category2Name;
		}

		public String getCategory2Name() {
			return category2Name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setProductCount(String productCount) {
			this.productCount = productCount;
		}

		public String getProductCount() {
			return productCount;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
		/**
		 * Equality uses name only: two suggestions with the same name but different type, brand or
		 * category are equal, so a Set or contains check treats them as one; hashCode hashes the
		 * same field to stay consistent with this.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof SearchSuggestBean)) {
				return false;
			}
			String otherName = ((SearchSuggestBean) o).name;
			return this.name == null ? otherName == null : this.name.equals(otherName);
		}

		@Override
		public int hashCode() {
			return name == null ? 0 : name.hashCode();
		}

	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	
	public static SearchSuggestBean creatUrlBean(QueryParamParser urlParser){
		SearchSuggestBean model = new SearchSuggestInfo().new SearchSuggestBean();
		try {
	        // Layouts are tried in order: a non-empty q wins, then searchKeyword, then
	        // searchKeyWord with a capital W, and only if all are empty are the plain field names
	        // read. Category names are never filled by any branch.
	        if(!StringUtils2.isEmpty(urlParser.getParam("q"))){
	        	// A lone q parameter sets just the name; for example q=bag gives name "bag". When
	        	// the parser counts more than one parameter, as with q=bag&type=2, it also copies
	        	// type "2" and reads the brand names and the firstCategoryId, secondCategoryId and
	        	// thirdCategoryId parameters.
	        	if(urlParser.getParamCount()==1){
	        		model.setName(urlParser.getParam("q"));
	        	}else{
	        		model.setType(urlParser.getParam("type"));
	        		model.setName(urlParser.getParam("q"));
	        		model.setBrandNameEn(urlParser.getParam("brandNameEn"));
	        		model.setBrandNameZh(urlParser.getParam("brandNameZh"));
	        		model.setCategory1Id(urlParser.getParam("firstCategoryId"));
	        		model.setCategory2Id(urlParser.getParam("secondCategoryId"));
	        		model.setCategory3Id(urlParser.getParam("thirdCategoryId"));
	        	}
	        }else if(!StringUtils2.isEmpty(urlParser.getParam("searchKeyword"))){
	        	model.setName(urlParser.getParam("searchKeyword"));
	        }else if(!StringUtils2.isEmpty(urlParser.getParam("searchKeyWord"))){
	        	model.setName(urlParser.getParam("searchKeyWord"));
	        }else{
        		// The fallback layout uses the bean's own field names as parameter keys, such as
        		// category1Id, so a link whose parameters are named like the bean's fields maps
        		// across directly.
        		model.setType(urlParser.getParam("type"));
        		model.setName(urlParser.getParam("name"));
        		model.setBrandNameEn(urlParser.getParam("brandNameEn"));
        		model.setBrandNameZh(urlParser.getParam("brandNameZh"));
        		model.setCategory1Id(urlParser.getParam("category1Id"));
        		model.setCategory2Id(urlParser.getParam("category2Id"));
        		model.setCategory3Id(urlParser.getParam("category3Id"));
        	}
	        	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
}
