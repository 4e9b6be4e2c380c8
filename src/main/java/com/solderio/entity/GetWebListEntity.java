/*
 * Holds one child entry in a ranked list: id, image, name, sex, age, level, a social value, and
 * city and area names. The only constructor takes all nine values in field order, so every
 * instance is populated at creation and the setters only change values afterward. toString prints
 * every field for logging.
 */
package com.solderio.entity;

/**
 * @description  儿童天梯-列表数据
 */
public class GetWebListEntity{


	private String baby_id;
	private String babyimg;//宝宝图像
	private String babyname;//宝宝名字
	private String babysex;//宝宝性别
	/**
	 * Age is an int, unlike the String babyage in GetRewardListEntity, so it cannot be null and a
	 * missing age must be passed as a number such as 0.
	 */
	private int babyage;//宝宝年龄
	private String level;//宝宝级别
	private String socialinc;
	private String cityname;
	private String areaname;



	/**
	 * No no-argument constructor is declared, so new GetWebListEntity() does not compile. Argument
	 * order matters because most adjacent parameters are Strings: swapping babyname and babysex,
	 * for example, still compiles and stores each value in the other field.
	 */
	public GetWebListEntity(String baby_id, String babyimg, String babyname, String babysex, int babyage, String level, String socialinc, String cityname, String areaname){
		super();
		this.baby_id=baby_id;
		this.babyimg=babyimg;
		this.babyname=babyname;
		this.babysex=babysex;
		this.babyage=babyage;
		this.level=level;
		this.socialinc=socialinc;
		this.cityname=cityname;
		this.areaname=areaname;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBabyimg(String babyimg) {
		this.babyimg = babyimg;
	}

	public String getBabyimg() {
		return babyimg;
	}

	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}

	public String getBabyname() {
		return babyname;
	}

	public void setBabysex(String babysex) {
		this.babysex = babysex;
	}

	public String getBabysex() {
		return babysex;
	}

	public void setBabyage(int babyage) {
		this.babyage = babyage;
	}

	public int getBabyage() {
		return babyage;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public void setSocialinc(String socialinc) {
		this.socialinc = socialinc;
	}

	public String getSocialinc() {
		return socialinc;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreaname() {
		return areaname;
	}

	@Override
	public String toString() {
		return "GetWebListEntity [baby_id=" + baby_id + ", babyimg=" + babyimg + ", babyname=" + babyname + ", babysex="
				+ babysex + ", babyage=" + babyage + ", level=" + level + ", socialinc=" + socialinc + ", cityname="
				+ cityname + ", areaname=" + areaname + "]";
	}

}
