/*
 * Plain holder for two string values, os and normal, each with a getter and setter.
 */
package com.lanvevio.android.entity;

public class OrderDate {
	private String os;
	private String normal;

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
