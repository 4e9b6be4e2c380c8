/*
 * Holds one calendar day entry as strings plus an int key. The accessor names differ from the
 * field names: getDay and setDay use dayn, and getKey and setKey use keys. As a result, code that
 * looks values up by property name sees different names from code that looks them up by field
 * name.
 */
package com.solderio.entity;

public class DayList {
	private String dayn;
	private String cur;
	/**
	 * This is an int, so it reads 0 until setKey is called.
	 */
	private int keys;
	private String daynums;
	private String dayval;
	public String getDay() {
		return dayn;
	}
	public void setDay(String day) {
		this.dayn = day;
	}
	public String getCur() {
		return cur;
	}
	public void setCur(String cur) {
		this.cur = cur;
	}
	public String getDaynums() {
		return daynums;
	}
	public void setDaynums(String daynums) {
		this.daynums = daynums;
	}
	public String getDayval() {
		return dayval;
	}
	public void setDayval(String dayval) {
		this.dayval = dayval;
	}
	public int getKey() {
		return keys;
	}
	public void setKey(int key) {
		this.keys = key;
	}
	

}
