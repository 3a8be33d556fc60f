package com.lanvevio.android.entity;

/**
 * @Package: com.lanvevio.android.entity
 * @Description: SortActivity跳入下一个Activity的实体类
 */

public class SortEventInfo extends BaseObject {

	/**
	 * 跳转类型（分类ID（品牌ID）、自动匹配、默认）
	 */
	public String mSort = "";
	/**
	 * sort=自动匹配 或者 快搜关键词 的时候才用这个字段
	 */
	public String mKey = "";
	/**
	 * 价格排序按钮的状态（true:向上箭头 false:向下箭头）
	 */
	public boolean mPriceSortStateUp = true;
	
}
