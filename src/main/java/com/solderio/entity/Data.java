/*
 * Groups a month's calendar data: the day entries, the current month label and an array of weekday
 * labels, each with plain accessors.
 */
package com.solderio.entity;

import java.util.ArrayList;
import java.util.List;

public class Data {
	private List<DayList> dayList;
	private String Curmonth; 
	private String[] WeekList;

	public String getCurmonth() {
		return Curmonth;
	}

	public void setCurmonth(String curmonth) {
		Curmonth = curmonth;
	}

	public String[] getWeekList() {
		return WeekList;
	}

	public void setWeekList(String[] weekList) {
		WeekList = weekList;
	}

	/**
	 * The accessor names getmList and setmList do not match the field name dayList. The setter
	 * only takes an ArrayList, but the getter returns it typed as a List.
	 */
	public List<DayList> getmList() {
		return dayList;
	}

	public void setmList(ArrayList<DayList> mList) {
		this.dayList = mList;
	}

}
