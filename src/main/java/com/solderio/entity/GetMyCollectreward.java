/*
 * Holds one activity row together with merchant fields (id, nickname, company name, growing,
 * level) as a flat bean with no logic beyond storing and returning values. Most fields are strings
 * that start as null; distance and level are primitives that start at 0. Unlike GetIssueActivity
 * it carries tb_img and merchant data instead of baby data.
 */
package com.solderio.entity;

public class GetMyCollectreward {

    private String activity_id;
    private String tb_name;
    private String tb_img;
    private String tb_status;
    private String tb_starttime;
    private String tb_runtime;
    private String tb_minbooknums;
    private String tb_maxbooknums;
    private String tb_pricetype;
    private String tb_address;
    /**
     * Stored as a primitive double even though its accessors use the boxed Double, so the field
     * itself can never hold null and reads 0.0 until set.
     */
    private double distance;
    private String collectnums;
    private String bookingnums;
    private String merchant_id;
    private String tb_nickname;
    private String tb_companyname;
    private String tb_growing;
    /**
     * An int here, unlike the String level in GetIssueActivity and GetMycollectinear; it reads 0
     * until set.
     */
    private int level;
    private String murl;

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

    public String getTb_img() {
        return tb_img;
    }

    public void setTb_img(String tb_img) {
        this.tb_img = tb_img;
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

    /**
     * Autoboxes the primitive field, so this never returns null; an unset distance comes back as
     * 0.0.
     */
    public Double getDistance() {
        return distance;
    }

    /**
     * Auto-unboxes its argument, so passing null throws NullPointerException before the assignment
     * and the old value stays. For example, setDistance(2.5) stores 2.5, while setDistance(null)
     * fails.
     */
    public void setDistance(Double distance) {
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

    public String getTb_growing() {
        return tb_growing;
    }

    public void setTb_growing(String tb_growing) {
        this.tb_growing = tb_growing;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }
}
