/*
 * Holds one activity record in plain mutable fields, with a getter and setter for each field. It
 * joins the activity's details (name, status, times, booking limits, price type, address,
 * distance, counts) with the baby tied to it and that baby's city and area. Nothing here checks or
 * converts values. Counts and times are kept as strings, while distance and babyage are primitives
 * that read 0 until they are set. toString builds a long debug dump of the fields.
 */
package com.solderio.entity;

public class ActivitysEntity{
	
	private String activity_id;                //活动编号
    private String tb_name;                    //活动名称
    private String tb_status;                  //活动状态
    /**
     * The start time and run time are kept as raw strings, so any date arithmetic needs the caller
     * to parse them.
     */
    private String tb_starttime;               //活动开始时间
    private String tb_runtime;                 //活动进行时间
    /**
     * The minimum and maximum booking counts are strings; nothing here checks that they parse as
     * numbers or that the minimum is not above the maximum.
     */
    private String tb_minbooknums;             //预定最少人数
    private String tb_maxbooknums;             //预定最大人数
    private String tb_pricetype;               //时间费用
    private String tb_address;                 //活动地址
    /**
     * This is a double that defaults to 0.0, so an unset distance reads the same as a distance of
     * zero; the unit is not fixed here.
     */
    private double distance;                   //距离
    /**
     * The collect and booking counts are strings, unlike babyage, so comparing them as numbers
     * means parsing them first.
     */
    private String collectnums;                //收藏人数
    private String bookingnums;                //已预定人数
    private String baby_id;                   //宝宝编号
    private String babyimg;                    //宝宝头像
    private String babyname;                   //宝宝姓名
    private String babysex;                    //宝宝性别
    /**
     * This is an int that defaults to 0, so a missing age and an age of 0 look the same.
     */
    private int babyage;                       //宝宝年龄
    private String level;                      //成长
    private String cityname;                   //城市名称
    private String areaname;                   //城区名称
    private String murl;    
    /**
     * The refusal reason sits apart from the other status fields, and its accessors come before
     * the rest.
     */
    private String tb_cancelreason;            //拒绝理由
    
    
    
	public String getTb_cancelreason() {
		return tb_cancelreason;
	}

	public void setTb_cancelreason(String tb_cancelreason) {
		this.tb_cancelreason = tb_cancelreason;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	
	public String getActivity_id() {
		return activity_id;
	}
	
	public void setTb_name(String tb_name) {
		this.tb_name = tb_name;
	}

	public String getTb_name() {
		return tb_name;
	}
	
	public void setTb_status(String tb_status) {
		this.tb_status = tb_status;
	}

	public String getTb_status() {
		return tb_status;
	}
	
	public void setTb_starttime(String tb_starttime) {
		this.tb_starttime = tb_starttime;
	}

	public String getTb_starttime() {
		return tb_starttime;
	}
	
	public void setTb_runtime(String tb_runtime) {
		this.tb_runtime = tb_runtime;
	}

	public String getTb_runtime() {
		return tb_runtime;
	}
	
	public void setTb_minbooknums(String tb_minbooknums) {
		this.tb_minbooknums = tb_minbooknums;
	}

	public String getTb_minbooknums() {
		return tb_minbooknums;
	}
	
	public void setTb_maxbooknums(String tb_maxbooknums) {
		this.tb_maxbooknums = tb_maxbooknums;
	}

	public String getTb_maxbooknums() {
		return tb_maxbooknums;
	}
	
	public void setTb_pricetype(String tb_pricetype) {
		this.tb_pricetype = tb_pricetype;
	}

	public String getTb_pricetype() {
		return tb_pricetype;
	}
	
	public void setTb_address(String tb_address) {
		this.tb_address = tb_address;
	}

	public String getTb_address() {
		return tb_address;
	}
	
	/**
	 * The value is stored as given, with no rounding or range check.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}
	
	public void setCollectnums(String collectnums) {
		this.collectnums = collectnums;
	}

	public String getCollectnums() {
		return collectnums;
	}
	
	public void setBookingnums(String bookingnums) {
		this.bookingnums = bookingnums;
	}

	public String getBookingnums() {
		return bookingnums;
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
	
	/**
	 * Negative or otherwise impossible ages are accepted as they are.
	 */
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
	
	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getMurl() {
		return murl;
	}

	@Override
	public String toString() {
		// Concatenates each field and then the same value again through its getter, which returns
		// the field directly. Next come getClass, the identity hashCode (this class does not
		// override it) and super.toString(), which calls Object's version and gives the class name
		// plus the hex hash, so this method is not entered again. tb_cancelreason does not appear
		// in the output, and a null field prints as the text null.
		return "ActivitysEntity [activity_id=" + activity_id + ", tb_name="
				+ tb_name + ", tb_status=" + tb_status + ", tb_starttime="
				+ tb_starttime + ", tb_runtime=" + tb_runtime
				+ ", tb_minbooknums=" + tb_minbooknums + ", tb_maxbooknums="
				+ tb_maxbooknums + ", tb_pricetype=" + tb_pricetype
				+ ", tb_address=" + tb_address + ", distance=" + distance
				+ ", collectnums=" + collectnums + ", bookingnums="
				+ bookingnums + ", baby_id=" + baby_id + ", babyimg=" + babyimg
				+ ", babyname=" + babyname + ", babysex=" + babysex
				+ ", babyage=" + babyage + ", level=" + level + ", cityname="
				+ cityname + ", areaname=" + areaname + ", murl=" + murl
				+ ", getActivity_id()=" + getActivity_id() + ", getTb_name()="
				+ getTb_name() + ", getTb_status()=" + getTb_status()
				+ ", getTb_starttime()=" + getTb_starttime()
				+ ", getTb_runtime()=" + getTb_runtime()
				+ ", getTb_minbooknums()=" + getTb_minbooknums()
				+ ", getTb_maxbooknums()=" + getTb_maxbooknums()
				+ ", getTb_pricetype()=" + getTb_pricetype()
				+ ", getTb_address()=" + getTb_address() + ", getDistance()="
				+ getDistance() + ", getCollectnums()=" + getCollectnums()
				+ ", getBookingnums()=" + getBookingnums() + ", getBaby_id()="
				+ getBaby_id() + ", getBabyimg()=" + getBabyimg()
				+ ", getBabyname()=" + getBabyname() + ", getBabysex()="
				+ getBabysex() + ", getBabyage()=" + getBabyage()
				+ ", getLevel()=" + getLevel() + ", getCityname()="
				+ getCityname() + ", getAreaname()=" + getAreaname()
				+ ", getMurl()=" + getMurl() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
	


}
