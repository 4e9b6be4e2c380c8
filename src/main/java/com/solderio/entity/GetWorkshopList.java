/*
 * Holds one row of a workshop listing that joins the workshop's own details with those of its
 * merchant. The first group covers name, reminder text, type, nature, image, weight, booking
 * limits, age range, price type and price, distance and booked count; the second repeats merchant
 * fields also found in GetRomMerchant, plus level and location text. Every field is a String with
 * an unchecked getter and setter, so unset values read as null and numbers must be parsed by the
 * caller.
 */
package com.solderio.entity;

public class GetWorkshopList {
	private String workshop_id;
	private String tb_name;
	private String tb_remind;
	private String tb_type;
	private String tb_nature;
	private String tb_img;
	/**
	 * Weight is text, so any ordering by it must parse it first: compared as strings, "10" sorts
	 * before "9".
	 */
	private String tb_weights;
	/**
	 * Booking limits are strings; checking bookingnums against them, say 8 booked against a
	 * maximum of "10", means parsing both before comparing.
	 */
	private String tb_minbooknums;
	private String tb_maxbooknums;
	/**
	 * Age bounds are strings while GetWebListEntity keeps babyage as an int, so matching a child
	 * to a workshop requires parsing these; a null bound is not handled here.
	 */
	private String tb_minage;
	private String tb_maxage;
	private String tb_pricetype;
	private String tb_price;
	/**
	 * String distance here, whereas GetRomMerchant stores distance as a float.
	 */
	private String distance;
	private String bookingnums;
	/**
	 * From here on the fields describe the merchant behind the workshop and reuse names from
	 * GetRomMerchant, but level is a String here and an int there.
	 */
	private String merchant_id;
	private String tb_nickname;
	private String tb_companyname;
	private String tb_certification;
	private String tb_assure;
	private String tb_growing;
	private String level;
	private String cityname;
	private String areaname;
	private String murl;

	public String getWorkshop_id() {
		return workshop_id;
	}

	public void setWorkshop_id(String workshop_id) {
		this.workshop_id = workshop_id;
	}

	public String getTb_name() {
		return tb_name;
	}

	public void setTb_name(String tb_name) {
		this.tb_name = tb_name;
	}

	public String getTb_remind() {
		return tb_remind;
	}

	public void setTb_remind(String tb_remind) {
		this.tb_remind = tb_remind;
	}

	public String getTb_type() {
		return tb_type;
	}

	public void setTb_type(String tb_type) {
		this.tb_type = tb_type;
	}

	public String getTb_nature() {
		return tb_nature;
	}

	public void setTb_nature(String tb_nature) {
		this.tb_nature = tb_nature;
	}

	public String getTb_img() {
		return tb_img;
	}

	public void setTb_img(String tb_img) {
		this.tb_img = tb_img;
	}

	public String getTb_weights() {
		return tb_weights;
	}

	public void setTb_weights(String tb_weights) {
		this.tb_weights = tb_weights;
	}

	public String getTb_minbooknums() {
		return tb_minbooknums;
	}

	public void setTb_minbooknums(String tb_minbooknums) {
		this.tb_minbooknums = tb_minbooknums;
	}

	public String getTb_maxbooknums() {
		return tb_maxbooknums;
	}

	public void setTb_maxbooknums(String tb_maxbooknums) {
		this.tb_maxbooknums = tb_maxbooknums;
	}

	public String getTb_minage() {
		return tb_minage;
	}

	public void setTb_minage(String tb_minage) {
		this.tb_minage = tb_minage;
	}

	public String getTb_maxage() {
		return tb_maxage;
	}

	public void setTb_maxage(String tb_maxage) {
		this.tb_maxage = tb_maxage;
	}

	public String getTb_pricetype() {
		return tb_pricetype;
	}

	public void setTb_pricetype(String tb_pricetype) {
		this.tb_pricetype = tb_pricetype;
	}

	public String getTb_price() {
		return tb_price;
	}

	public void setTb_price(String tb_price) {
		this.tb_price = tb_price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBookingnums() {
		return bookingnums;
	}

	public void setBookingnums(String bookingnums) {
		this.bookingnums = bookingnums;
	}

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

	public String getTb_certification() {
		return tb_certification;
	}

	public void setTb_certification(String tb_certification) {
		this.tb_certification = tb_certification;
	}

	public String getTb_assure() {
		return tb_assure;
	}

	public void setTb_assure(String tb_assure) {
		this.tb_assure = tb_assure;
	}

	public String getTb_growing() {
		return tb_growing;
	}

	public void setTb_growing(String tb_growing) {
		this.tb_growing = tb_growing;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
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

	/**
	 * Lists all twenty-five fields in declaration order as name=value pairs, printing null for any
	 * that are unset.
	 */
	@Override
	public String toString() {
		return "GetWorkshopList [workshop_id=" + workshop_id + ", tb_name=" + tb_name + ", tb_remind=" + tb_remind
				+ ", tb_type=" + tb_type + ", tb_nature=" + tb_nature + ", tb_img=" + tb_img + ", tb_weights="
				+ tb_weights + ", tb_minbooknums=" + tb_minbooknums + ", tb_maxbooknums=" + tb_maxbooknums
				+ ", tb_minage=" + tb_minage + ", tb_maxage=" + tb_maxage + ", tb_pricetype=" + tb_pricetype
				+ ", tb_price=" + tb_price + ", distance=" + distance + ", bookingnums=" + bookingnums
				+ ", merchant_id=" + merchant_id + ", tb_nickname=" + tb_nickname + ", tb_companyname=" + tb_companyname
				+ ", tb_certification=" + tb_certification + ", tb_assure=" + tb_assure + ", tb_growing=" + tb_growing
				+ ", level=" + level + ", cityname=" + cityname + ", areaname=" + areaname + ", murl=" + murl + "]";
	}

}
