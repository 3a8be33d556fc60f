/*
 * Holds the home navigation response in one of two shapes chosen by abFlag. The parser reads
 * abFlag first and then parses the same "lists" array either as NewNavigationItem entries into
 * siloList or as NavigationItem entries into oldList. The list that is not chosen keeps the empty
 * list made by the constructor.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页导航data返回数据
 */
public class NewNavigationResponse extends BaseObject {
	public static final String SILO_TYPE_OLD = "old";
	public static final String SILO_TYPE_NEW = "new";

	public String abFlag;

	public String errorInfo;
	public String errorNum;

	// siloList类型会有两种，视abFlag而定
	public List<NewNavigationItem> siloList;
	public List<NavigationItem> oldList;

	public NewNavigationResponse() {
		super();
		abFlag = SILO_TYPE_OLD;
		siloList = new ArrayList<>();
		oldList = new ArrayList<>();
	}

	public static NewNavigationResponse getNavigationResponseFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		NewNavigationResponse result = new NewNavigationResponse();
		result.errorInfo = jsonObj.optString("errorInfo");
		result.errorNum = jsonObj.optString("errorNum");
		// This replaces the constructor's "old" default, so a missing abFlag becomes an empty
		// string rather than SILO_TYPE_OLD.
		result.abFlag = jsonObj.optString("abFlag");
		// Only the exact text "new" selects siloList; "old", an empty flag or any other value
		// fills oldList.
		if (SILO_TYPE_NEW.equals(result.abFlag)) {
			result.siloList = NewNavigationItem.getNavigationItemListFromJsonArray(jsonObj.optJSONArray("lists"));
		} else {
			result.oldList = NavigationItem.getNavigationItemListFromJsonArray(jsonObj.optJSONArray("lists"));
		}

		return result;
	}
}
