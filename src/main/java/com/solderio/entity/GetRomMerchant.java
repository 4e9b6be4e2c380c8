/*
 * Holds one merchant record for listing or display: identity and company text, description,
 * assurance and certification values, coordinates, a distance, and numbers for level, grade,
 * social and activity totals. String fields default to null and the numeric ones to zero when
 * never set, so a zero level or count cannot be told apart from an unset one. Getters and setters
 * pass values in and out with no checks, and toString prints everything for logging.
 */
package com.solderio.entity;

public class GetRomMerchant {
	private String merchant_id;
	private String tb_nickname;
	private String tb_companyname;
	private String tb_img;
	private String tb_readme;
	private String tb_assure;
	private String tb_address;
	private String tb_certification;
	private String tb_growing;
	/**
	 * Latitude and longitude stay as strings, so any distance math must parse them; the distance
	 * field below is stored separately and is not derived from them here.
	 */
	private String tb_latitude;
	private String tb_longitude;
	/**
	 * Float distance, unlike the String distance in GetRewardListEntity and GetWorkshopList; it
	 * stays 0.0 until setDistance is called.
	 */
	private float distance;
	/**
	 * level and the three counters below are primitive ints, so they can never be null and default
	 * to 0.
	 */
	private int level;
	private String cityname;
	private String areaname;
	private String murl;
	private int socialnums;//社交数量
	private int grade;//水平等级
	private int activitynums;//活动数量

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getTb_nickname() {
		return tb_nickname;
	}
	public void setTb_nickname(String tb_nickname) {
		this.tb_nickname = tb_nickname;
	}
	public String getTb_companyname() {
		return tb_companyname;
	}
	public void setTb_companyname(String tb_companyname) {
		this.tb_companyname = tb_companyname;
	}
	public String getTb_img() {
		return tb_img;
	}
	public void setTb_img(String tb_img) {
		this.tb_img = tb_img;
	}
	public String getTb_readme() {
		return tb_readme;
	}
	public void setTb_readme(String tb_readme) {
		this.tb_readme = tb_readme;
	}
	public String getTb_assure() {
		return tb_assure;
	}
	public void setTb_assure(String tb_assure) {
		this.tb_assure = tb_assure;
	}
	public String getTb_address() {
		return tb_address;
	}
	public void setTb_address(String tb_address) {
		this.tb_address = tb_address;
	}
	public String getTb_certification() {
		return tb_certification;
	}
	public void setTb_certification(String tb_certification) {
		this.tb_certification = tb_certification;
	}
	public String getTb_growing() {
		return tb_growing;
	}
	public void setTb_growing(String tb_growing) {
		this.tb_growing = tb_growing;
	}
	public String getTb_latitude() {
		return tb_latitude;
	}
	public void setTb_latitude(String tb_latitude) {
		this.tb_latitude = tb_latitude;
	}
	public String getTb_longitude() {
		return tb_longitude;
	}
	public void setTb_longitude(String tb_longitude) {
		this.tb_longitude = tb_longitude;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public int getSocialnums() {
		return socialnums;
	}

	public void setSocialnums(int socialnums) {
		this.socialnums = socialnums;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getActivitynums() {
		return activitynums;
	}

	public void setActivitynums(int activitynums) {
		this.activitynums = activitynums;
	}

	/**
	 * Builds a bracketed name=value list of all nineteen fields in declaration order; null strings
	 * print as the word null and unset numbers as 0 or 0.0.
	 */
	@Override
	public String toString() {
		return "GetRomMerchant [merchant_id=" + merchant_id + ", tb_nickname=" + tb_nickname + ", tb_companyname="
				+ tb_companyname + ", tb_img=" + tb_img + ", tb_readme=" + tb_readme + ", tb_assure=" + tb_assure
				+ ", tb_address=" + tb_address + ", tb_certification=" + tb_certification + ", tb_growing="
				+ tb_growing + ", tb_latitude=" + tb_latitude + ", tb_longitude=" + tb_longitude + ", distance="
				+ distance + ", level=" + level + ", cityname=" + cityname + ", areaname=" + areaname + ", murl=" + murl
				+ ", socialnums=" + socialnums + ", grade=" + grade + ", activitynums=" + activitynums + "]";
	}
}
