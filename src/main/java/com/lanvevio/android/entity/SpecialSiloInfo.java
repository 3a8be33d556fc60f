/*
 * Holds a list of SpecialSilo layout entries with no parsing of its own; lists stays null until
 * setLists runs.
 */
package com.lanvevio.android.entity;

import java.util.List;

/**
 * 专题list的Json对应的实体类
 *
 */

public class SpecialSiloInfo {
	
	/**
	 * 布局List
	 */
	private List<SpecialSilo> lists;
	
	public List<SpecialSilo> getLists() {
		return lists;
	}
	public void setLists(List<SpecialSilo> lists) {
		this.lists = lists;
	}
	
	@Override
	public String toString() {
		return "SpecialSiloInfo [lists=" + lists + "]";
	}
	
}
