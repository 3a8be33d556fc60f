/*
 * Holds the integer result code constant for the filter page.
 */
package com.lanvevio.android.common;

public class ResultCode
{
    /**
     * 筛选页
     */
    public static final int RESULT_CODE_FILTER = 600;
}
