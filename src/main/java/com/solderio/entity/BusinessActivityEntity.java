/*
 * Holds one activity record on the merchant side as plain mutable fields. It has the same activity
 * fields as ActivitysEntity, adds an image, and in place of the baby fields has the merchant's id,
 * nickname, company and growth level. There is no toString, equals or hashCode here, so instances
 * compare and print by identity.
 */
package com.solderio.entity;

public class BusinessActivityEntity{
	
	private String activity_id;                //活动编号
    private String tb_name;                    //活动名称
    /**
     * The image reference is an opaque string; nothing here checks its form.
     */
    private String tb_img;                     //活动图片
    private String tb_status;                  //活动状态
    private String tb_starttime;               //活动开始时间
    private String tb_runtime;                 //活动进行时间
    private String tb_minbooknums;             //预定最少人数
    private String tb_maxbooknums;             //预定最大人数
    private String tb_pricetype;               //时间费用
    private String tb_address;                 //活动地址
    /**
     * This is a double that defaults to 0.0, so an unset distance looks like zero distance.
     */
    private double distance;                   //距离
    private String collectnums;                //收藏人数
    private String bookingnums;                //已预定人数
    /**
     * The merchant fields take the place that the baby fields hold in ActivitysEntity.
     */
    private String merchant_id;                //商户编号
    private String tb_nickname;                //用户昵称
    private String tb_companyname;             //公司名称
    /**
     * Both tb_growing (a string) and level (an int) are described as the total growth level, and
     * nothing keeps the two in step.
     */
    private String tb_growing;                 //总成长等级
    private int level;                         //总成长等级
    private String murl;
	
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
	
	public void setTb_img(String tb_img) {
		this.tb_img = tb_img;
	}

	public String getTb_img() {
		return tb_img;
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
	
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}
	
	public void setTb_nickname(String tb_nickname) {
		this.tb_nickname = tb_nickname;
	}

	public String getTb_nickname() {
		return tb_nickname;
	}
	
	public void setTb_companyname(String tb_companyname) {
		this.tb_companyname = tb_companyname;
	}

	public String getTb_companyname() {
		return tb_companyname;
	}
	
	public void setTb_growing(String tb_growing) {
		this.tb_growing = tb_growing;
	}

	public String getTb_growing() {
		return tb_growing;
	}
	
	/**
	 * This sets only the int level; tb_growing is left unchanged.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getMurl() {
		return murl;
	}
}
