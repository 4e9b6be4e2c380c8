/*
 * Holds one day of course data as strings: a time value, the weekday, the month and a tag. The
 * constructor needs all four values at once, and the setters let any of them be changed later.
 */
package com.solderio.entity;

/**
 * 课程数据实体
 */
public class Classeslist {
     
	private String daytime;       //时间戳
	private String dayweek;    //星期几
	private String daymonth;    // 月
	/**
	 * tag has no comment; it is stored and returned as given.
	 */
	private String tag;
	public Classeslist(String daytime, String dayweek,
			String daymonth, String tag) {
		this.daytime = daytime;
		this.dayweek = dayweek;
		this.daymonth = daymonth;
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setDaytime(String daytime) {
		this.daytime = daytime;
	}
	public String getDaytime() {
		return daytime;
	}
	public void setDayweek(String dayweek) {
		this.dayweek = dayweek;
	}
	public String getDayweek() {
		return dayweek;
	}
	public void setDaymonth(String daymonth) {
		this.daymonth = daymonth;
	}
	public String getDaymonth() {
		return daymonth;
	}
	
	
}
