/*
 * Carries one row of a list of babies booked for an activity: the baby's id, picture, name, city,
 * area, age and level, plus the booking id, its status and a position. The fields are
 * package-private, so other classes in com.solderio.entity can read and write them directly as
 * well as through the accessors.
 */
package com.solderio.entity;

/**
 * 通告预定宝宝列表
 */
public class BabyListForActivityEntity {
	
	String baby_id;                    //宝宝编号
	String babyimg;                     //宝宝头像
	String babyname;                    //宝宝姓名
	String cityname;                    //城市名称
	String areaname;                    //城区名称
	/**
	 * This is an int, so it reads 0 until setBabyage is called.
	 */
	int babyage;                        //宝宝年龄
	String level;                       //成长
	/**
	 * This booking id is named atbooking_id, while the class-list entity uses wsbooking_id for its
	 * booking id.
	 */
	String atbooking_id;                //预定编号
	String tb_status;                   //预定状态
	/**
	 * position has no comment and is an int defaulting to 0, so an unset position cannot be told
	 * apart from an explicit 0.
	 */
	int position;
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getAtbooking_id() {
		return atbooking_id;
	}

	public void setAtbooking_id(String atbooking_id) {
		this.atbooking_id = atbooking_id;
	}

	public String getTb_status() {
		return tb_status;
	}

	public void setTb_status(String tb_status) {
		this.tb_status = tb_status;
	}

	public String getBaby_id() {
		return baby_id;
	}
	
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
	
	public String getBabyimg() {
		return babyimg;
	}
	
	public void setBabyimg(String babyimg) {
		this.babyimg = babyimg;
	}
	
	public String getBabyname() {
		return babyname;
	}
	
	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}
	
	public String getCityname() {
		return cityname;
	}
	
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	
	public String getAreaname() {
		return areaname;
	}
	
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	
	public int getBabyage() {
		return babyage;
	}
	
	public void setBabyage(int babyage) {
		this.babyage = babyage;
	}
	
	public String getLevel() {
		return level;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}

}
