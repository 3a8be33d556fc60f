/*
 * Groups the enums used by sort pages: SortType maps tab positions to names and ids, while
 * BrandPageState and ViewType wrap int codes. The class itself holds no instance state.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortPageBaseModel implements Serializable {
	private static final long serialVersionUID = -58150866923312102L;

	/**
	 * 分页标签ENUM
	 */
	public enum SortType {
		/**
		 * TYPE_NONE and TYPE_CATEGORY use tabIndex -1 and are not tabs; the other seven run from 0
		 * to 6 in declaration order, and constants built with the two-argument constructor keep a
		 * null id.
		 */
		TYPE_NONE(-1, ""), TYPE_CATEGORY(-1, ""), TYPE_BIG_BRAND(0, "精选大牌"), TYPE_BRAND(
				1, "品牌"), TYPE_WOMEN(2, "女士","2013000100000000001"), TYPE_MEN(3, "男士","2013000100000000002"), TYPE_BEAUTY(
				4, "美妆","2013000100000000003"), TYPE_LIFESTYLE(5, "家居","2013000100000000004"), TYPE_KIDS(6,
				"婴童","2013000100000000005");
		private int tabIndex;
		private String name,id;

		private SortType(int tabIndex, String name) {
			this.tabIndex = tabIndex;
			this.name = name;
		}
		private SortType(int tabIndex, String name,String id) {
			this.tabIndex = tabIndex;
			this.name = name;
			this.id=id;
		}
		public String getId() {
			return id;
		}

		/**
		 * Counts the constants whose tabIndex is at least 0, which is 7 for the current values.
		 */
		public static int getTabSize() {
			int count = 0;
			for (SortType type : SortType.values()) {
				if (type.getTabIndex() >= 0) {
					count++;
				}
			}
			return count;
		}

		/**
		 * Returns the first constant with the given index in declaration order, so -1 gives
		 * TYPE_NONE, 3 gives TYPE_MEN, and any unmatched index also gives TYPE_NONE.
		 */
		public static SortType getSortType(int index) {
			for (SortType type : SortType.values()) {
				if (type.getTabIndex() == index) {
					return type;
				}
			}
			return TYPE_NONE;
		}
		
		/**
		 * Because the tabs are declared in tabIndex order, each entry's position in the list
		 * equals its tabIndex.
		 */
		public static List<SortType> getSortTypeList(){
			List<SortType> list = new ArrayList<SortType>();
			for (SortType type : SortType.values()) {
				if (type.getTabIndex()>= 0) {
					list.add(type);
				}
			}
			return list;
		}

		/**
		 * @return the tabIndex
		 */
		public int getTabIndex() {
			return tabIndex;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
	}

	/**
	 * 品牌页面状态ENUM
	 */
	public enum BrandPageState {
		PAGE_STATE_FOLLOWED(0), PAGE_STATE_RECOMMEND(1);
		private int type;

		private BrandPageState(int type) {
			this.type = type;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}
	}

	/**
	 * 页面类型
	 * 
	 */
	public enum ViewType {
		VIEW_TYPE_EMPTY(0), VIEW_TYPE_CMS_ZONE(1);
		private int type;

		private ViewType(int type) {
			this.type = type;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}
	}
}
