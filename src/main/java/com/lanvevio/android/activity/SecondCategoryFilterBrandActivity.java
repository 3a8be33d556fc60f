/*
 * Brand picker that requests brands under brandFilterKey for thirdCategoryName when it is shown,
 * marks those already in brandListSource as checked, sorts them and re-renders.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.SecondCategoryBrandResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondCategoryFilterBrandActivity extends BaseFilterBrandActivity
{
	@Override
	protected void setViewStatus()
	{
		super.setViewStatus();
		requestSecondCategoryFilter(brandFilterKey, "", "", thirdCategoryName);
	}

	@Override
	public void onSecondBrandLoaded(String response)
	{
		if (response != null) {
			try {
				SecondCategoryBrandResultBean result = SecondCategoryBrandResultBean
						.getSecondBrandResultBeanFromJsonObj(new JSONObject(response));
				if (result.getErrorNum().equals("0")) {
					brandFilterList = result.getBrands();
					// Brands are matched by name, so an equal name checks the entry even if the
					// objects differ.
					for (BrandFilterEntity filter : brandFilterList) {
						for (BrandFilterEntity selected : brandListSource) {
							if (selected.getBrandName().equals(filter.getBrandName())) {
								filter.setChecked(true);
							}
						}
					}
					sortBrandList(brandFilterList);
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
				close();
			}
			onFilterCleared();
		}
	}
}
