/*
 * Fixes the MTOP response payload type to MeiAldWrap, adding no fields.
 */
package com.lanvevio.android.entity;

public class MeiAldClazz extends MeiMTOP<MeiAldWrap> {
	private static final long serialVersionUID = -8431486694367662685L;
}
