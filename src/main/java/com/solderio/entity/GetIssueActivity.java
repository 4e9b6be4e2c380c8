/*
 * Carries one activity row as a flat bean of private fields, each with a matching getter and
 * setter and no other logic. Nothing is parsed or checked: times, booking bounds and counts stay
 * as strings exactly as they were set. It has the same fields, with the same types, as
 * GetMycollectinear, plus tb_cancelreason.
 */
package com.solderio.entity;

public class GetIssueActivity {

    private String activity_id;
    private String tb_name;
    private String tb_status;
    /**
     * Start time and runtime are free text with no enforced format, so sorting or date arithmetic
     * on them needs parsing by the caller first.
     */
    private String tb_starttime;
    private String tb_runtime;
    private String tb_minbooknums;
    private String tb_maxbooknums;
    private String tb_pricetype;
    private String tb_address;
    /**
     * A primitive double, so it reads 0.0 until set, and a missing distance looks the same as a
     * real zero.
     */
    private double distance;
    private String collectnums;
    private String bookingnums;
    private String baby_id;
    private String babyimg;
    private String babyname;
    private String babysex;
    /**
     * A primitive int defaulting to 0, while the other baby fields default to null, so an unset
     * age reads as 0 rather than as absent.
     */
    private int babyage;
    /**
     * A String here, whereas GetMyCollectreward and Merchantjson store level as an int, so code
     * copying between them must convert it.
     */
    private String level;
    private String cityname;
    private String areaname;
    private String murl;
    /**
     * Null until set. The setter stores whatever text it is given, including empty text, and does
     * not look at tb_status.
     */
    private String tb_cancelreason;

    public String getTb_cancelreason() {
        return tb_cancelreason;
    }

    public void setTb_cancelreason(String tb_cancelreason) {
        this.tb_cancelreason = tb_cancelreason;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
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

    public String getBabysex() {
        return babysex;
    }

    public void setBabysex(String babysex) {
        this.babysex = babysex;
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
