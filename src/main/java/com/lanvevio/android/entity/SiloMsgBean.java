/*
 * Serializable element of SiloBean's siloList and eventList, carrying a title, a launchTime string
 * and a list of SILOListMsgBean events, all set through setters.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SiloMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title,launchTime;
	private ArrayList<SILOListMsgBean> events;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLaunchTime() {
		return launchTime;
	}
	public void setLaunchTime(String launchTime) {
		this.launchTime = launchTime;
	}
	public ArrayList<SILOListMsgBean> getEvents() {
		return events;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through getEvents.
	 */
	public void setEvents(ArrayList<SILOListMsgBean> msg) {
		this.events = msg;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
