/*
 * Brand sub-screen. On setup it requests brands using the current code and category selections. It
 * then marks each returned brand whose name is already selected as checked and sorts the list
 * before the redraw.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.EventBrandResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：二级筛选品牌分类界面
 */
public class EventFilterBrandActivity extends BaseFilterBrandActivity {

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Sends an empty brand string, so only the code and category selections go with the
        // request.
        requestEventFilter(brandFilterKey,
                chineseCodes,
                "",
                thirdCategories);
    }

    @Override
    public void onBrandFilterLoaded(String result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                EventBrandResultBean rBean = EventBrandResultBean
                        .getEventBrandResultBeanFromJsonObj(jsonObj);
                if (rBean.getErrorNum().equals("0")) {
                    brandFilterList = rBean.getBrands();
                    // 已选中的品牌在列表中标记为选中
                    for (BrandFilterEntity entity : brandFilterList) {
                        for (BrandFilterEntity tempEntity : brandListSource) {
                            if (tempEntity.getBrandName().equals(entity.getBrandName())) {
                                // Only the response entries are flagged; brandListSource itself is
                                // not changed.
                                entity.setChecked(true);
                            }
                        }
                    }
                    sortBrandList(brandFilterList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                close();
            }

            onFilterCleared();
        }
    }
}
