/*
 * Carries one row of a list of babies booked for a class. It has the same baby fields as the
 * activity list, but its booking id is wsbooking_id and it has no position field. The fields are
 * package-private, so classes in the same package can bypass the accessors.
 */
package com.solderio.entity;

/**
 * 课程宝宝列表
 */
public class BabyListForClassEntity  {
	String baby_id;                    //宝宝编号
	String babyimg;                     //宝宝头像
	String babyname;                    //宝宝姓名
	String cityname;                    //城市名称
	String areaname;                    //城区名称
	/**
	 * The int age defaults to 0 when the row is built without setBabyage.
	 */
	int babyage;                        //宝宝年龄
	String level;                       //成长
	/**
	 * Code that handles both list types has to read this id instead of atbooking_id.
	 */
	String wsbooking_id;                //预定编号
	String tb_status;                   //预定状态
	public String getWsbooking_id() {
		return wsbooking_id;
	}
	public void setWsbooking_id(String wsbooking_id) {
		this.wsbooking_id = wsbooking_id;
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
	public String getTb_status() {
		return tb_status;
	}
	public void setTb_status(String tb_status) {
		this.tb_status = tb_status;
	}
}
