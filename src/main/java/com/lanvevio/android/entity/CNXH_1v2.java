/*
 * Pairs two recommended products, left and right, for one row, with hasTitle false by default.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * cnxh recommend left and right
 * 
 */
public class CNXH_1v2 implements Serializable {

	private static final long serialVersionUID = -2294501155053550495L;
	public CNXH left;
	public CNXH right;

	public boolean hasTitle = false;

	public CNXH_1v2(CNXH l, CNXH r) {
		this.left = l;
		this.right = r;
	}
}
