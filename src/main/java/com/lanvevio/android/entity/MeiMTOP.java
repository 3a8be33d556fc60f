/*
 * MTOP response carrying a typed payload in data; getData returns it through the base class's
 * untyped Object signature.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MeiMTOP<T> extends BaseOutDo implements Serializable {
	private static final long serialVersionUID = -6897052832850214872L;
	
	public T data;

	@Override
	public Object getData() {
		return data;
	}
}
