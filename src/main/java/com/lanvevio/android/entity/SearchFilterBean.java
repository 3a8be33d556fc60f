/*
 * Holds the user's current search filter: a price range, the chosen brands, categories and sizes,
 * flags for which filter groups are enabled, and display strings for each choice. creatUrlBean
 * seeds only the price range from URL parameters; every other field starts at its initializer.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.tools.QueryParamParser;
import com.lanvevio.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterBean extends BaseObject{
	// --- parm --------
	// 最小价格
	public String mPriceMin;
	// 最大价格
	public String mPriceMax;
	// 品牌id
	public List<BrandFilterEntity> mSelectedBrandFilterEntityList = new ArrayList<BrandFilterEntity>();
	// 分类id
	public List<ThirdCategoryBean> mSelectedThirdCategoryBeanListForUI = new ArrayList<ThirdCategoryBean>();
	public List<ThirdCategoryBean> mSelectedThirdCategoryBeanList = new ArrayList<ThirdCategoryBean>();
	// 尺码id
	public List<ChineseCodeBean> mSelectedChineseCodeBeanList = new ArrayList<ChineseCodeBean>();
	
	// ---check list---
	// 品牌
	public boolean mFilterBrandEnable = true;
	// 分类
	public boolean mFilterCategoryEnable = true;
	// 尺码
	public boolean mFilterSizeEnable = true;
	// --- ui --------
	// 品牌
	public String mBrandNames = "";
	// 分类
	public String mCategoryNames = "";
	public String mFrontFirstCategoryIds = "";
    public String mFrontSecondCategoryIds = "";
	// 尺码
	public String mChineseCodes = "";
	
	
	public  static SearchFilterBean creatUrlBean(QueryParamParser urlParser){
		SearchFilterBean model = new SearchFilterBean();
		// A parameter that is missing or empty leaves its price null, and any exception, including
		// one from a null urlParser, is printed while the model is still returned, possibly with
		// no prices set.
		try {
			if(!StringUtils2.isEmpty(urlParser.getParam("minPrice"))){
				model.mPriceMin = urlParser.getParam("minPrice");
			}
			if(!StringUtils2.isEmpty(urlParser.getParam("maxPrice"))){
				model.mPriceMax = urlParser.getParam("maxPrice");
			}
	        	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

}
