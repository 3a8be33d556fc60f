/*
 * Generic result page: current page, page size, total pages, items of type T, a bottom flag, and
 * success status with message code and text.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

public class MeiAldResData<T> implements Serializable {
	private static final long serialVersionUID = -5146100940745856073L;

	public int currentPage;
	public int pageSize;
	public int totalPage;
	public List<T> data;
	public boolean bottom;
	
	public boolean success;
	public String msgCode;
	public String msgInfo;
}
