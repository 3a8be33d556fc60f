/*
 * Base class that only supplies separator constants: "/" and "--" are visible to subclasses and
 * the package, while a two-space blank and a comma are public.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class FilterBaseModel implements Serializable {

	protected static final String LINK_SYMBOL_ITEM = "/";
	protected static final String LINK_SYMBOL_PARAM = "--";

	public static final String SEPARATOR_BLANK = "  ";
	public static final String SEPARATOR_COMMA = ",";
	
}
