/*
 * Shared string constants, inherited by subclasses, for joining filter parameters and items and
 * for separating displayed values.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class BaseFilterModel implements Serializable {
    // 连接符号
    public static final String LINK_SYMBOL_PARAM = "--";
    public static final String LINK_SYMBOL_ITEM = "/";

    // 分割符号
    public static final String SEPARATOR_COMMA = ",";
    public static final String SEPARATOR_BLANK = "  ";
    public static final String SEPARATOR_CAESURA_SIGN = "、";
}
