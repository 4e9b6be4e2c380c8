/*
 * Holds one row of a reward listing as plain mutable fields: activity details (name, image,
 * status, timing, booking limits, price type, address, cancel reason), counters, the linked
 * child's profile, and location text. Every field is a String with a public getter and setter and
 * no validation, so an unset field reads as null and numeric-looking values such as counts, ages
 * and distance must be parsed by whoever uses them. No constructor is declared, so instances start
 * empty and are filled through the setters.
 */
package com.solderio.entity;

/**
 * @Description  悬赏列表实体类
 */
public class GetRewardListEntity {

	/**
	 * Identifier of the activity, kept as text, so comparing two ids needs equals rather than ==.
	 */
	private String activity_id;
	private String tb_name;//活动名称
	private String tb_img;//活动图片
	private String tb_status;//活动状态
	private String tb_runtime;//运行时长
	private String tb_starttime;//开始时间
	/**
	 * The minimum and maximum booking limits are strings, so any range check of bookingnums
	 * against tb_maxbooknums has to parse both sides first; nothing here guards against a null or
	 * non-numeric value.
	 */
	private String tb_minbooknums;//最小报名
	private String tb_maxbooknums;//最大报名
	private String tb_pricetype;//价格类型
	private String tb_address;//活动地址
	/**
	 * Distance is text with no unit recorded in this class; GetRomMerchant keeps the same field as
	 * a float, so values cannot move between the two without conversion.
	 */
	private String distance;//距离
	private String collectnums;//收藏数量
	private String bookingnums;//已报人数
	private String baby_id;//孩子id
	private String babyname;//孩子昵称
	private String babysex;//性别
	private String babyage;//年龄
	private String level;//级别
	private String cityname;
	private String areaname;
	private String murl;
	/**
	 * Cancel reason text; nothing here ties it to tb_status, so it may be set or null whatever the
	 * status value is.
	 */
	private String tb_cancelreason;
	public String getTb_cancelreason() {
		return tb_cancelreason;
	}

	public void setTb_cancelreason(String tb_cancelreason) {
		this.tb_cancelreason = tb_cancelreason;
	}

	public String getTb_img() {
		return tb_img;
	}

	public void setTb_img(String tb_img) {
		this.tb_img = tb_img;
	}


	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getTb_name() {
		return tb_name;
	}

	public void setTb_name(String tb_name) {
		this.tb_name = tb_name;
	}


	public String getTb_status() {
		return tb_status;
	}


	public void setTb_status(String tb_status) {
		this.tb_status = tb_status;
	}


	public String getTb_starttime() {
		return tb_starttime;
	}


	public void setTb_starttime(String tb_starttime) {
		this.tb_starttime = tb_starttime;
	}


	public String getTb_runtime() {
		return tb_runtime;
	}


	public void setTb_runtime(String tb_runtime) {
		this.tb_runtime = tb_runtime;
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


	public String getTb_pricetype() {
		return tb_pricetype;
	}


	public void setTb_pricetype(String tb_pricetype) {
		this.tb_pricetype = tb_pricetype;
	}


	public String getTb_address() {
		return tb_address;
	}


	public void setTb_address(String tb_address) {
		this.tb_address = tb_address;
	}


	public String getDistance() {
		return distance;
	}


	public void setDistance(String distance) {
		this.distance = distance;
	}


	public String getCollectnums() {
		return collectnums;
	}


	public void setCollectnums(String collectnums) {
		this.collectnums = collectnums;
	}


	public String getBookingnums() {
		return bookingnums;
	}


	public void setBookingnums(String bookingnums) {
		this.bookingnums = bookingnums;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}


	/**
	 * This lower-case pair reads and writes the same tb_img field as getTb_img and setTb_img, so a
	 * value set through either pair is returned by both.
	 */
	public String gettb_img() {
		return tb_img;
	}


	public void settb_img(String tb_img) {
		this.tb_img = tb_img;
	}


	public String getBabyname() {
		return babyname;
	}


	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}


	public String getBabysex() {
		return babysex;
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

}
