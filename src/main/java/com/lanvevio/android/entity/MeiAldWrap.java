/*
 * Serializable payload holding a result value string and its trace identifier.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class MeiAldWrap implements Serializable {
	private static final long serialVersionUID = -8674375077775857661L;

	// 正常结果
	public String resultValue;
	public String traceId;
}
