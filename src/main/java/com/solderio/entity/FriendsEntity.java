package com.solderio.entity;

/**
 * 宝宝（活动报名列表、我的玩伴）；socialinc 为 "0" 表示已关注
 */
public class FriendsEntity {
	private String baby_id;
	private String babyimg;
	private String babyname;
	private String babysex;
	private String babyage;
	private String level;
	private String socialinc;
	private String cityname;
	private String areaname;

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

	public void setBabysex(String babysex) {
		this.babysex = babysex;
	}

	public String getBabyage() {
		return babyage;
	}

	public void setBabyage(String babyage) {
		this.babyage = babyage;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSocialinc() {
		return socialinc;
	}

	public void setSocialinc(String socialinc) {
		this.socialinc = socialinc;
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
}
