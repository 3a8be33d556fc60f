/*
 * Serializable holder for an error code, an error message and two lists of SiloMsgBean, filled
 * only through setters; no parsing happens here.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SiloBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorNum;
	private String errorInfo;
	/**
	 * siloList and eventList share one declaration and start as null until their setters run,
	 * which store the given reference without copying.
	 */
	private ArrayList<SiloMsgBean> siloList,eventList;
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getErrorNum() {
		return errorNum;
	}
	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	public ArrayList<SiloMsgBean> getSiloList() {
		return siloList;
	}
	public void setSiloList(ArrayList<SiloMsgBean> msg) {
		this.siloList = msg;
	}
	public ArrayList<SiloMsgBean> getEventList() {
		return eventList;
	}
	public void setEventList(ArrayList<SiloMsgBean> msg) {
		this.eventList = msg;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
