/*
 * Carries one activity record as twenty String fields, each exposed through an unchecked getter
 * and setter pair. Compared with MyActivityEntity it has tb_img, tb_nickname, tb_companyname and
 * tb_growing in place of the five baby fields. The two classes share no supertype, so moving data
 * between them means copying field by field.
 */
package com.solderio.entity;

/**
 * The fields are package-private, with no access modifier. Code in com.solderio.entity can read and
 * write them directly without going through the setters.
 */
public class MyActivityBusinessEntity {
    String activity_id;
    String tb_name;
    String tb_img;
    /**
     * tb_status is an unconstrained String: any value is accepted, and an unset record reads null
     * rather than a default status.
     */
    String tb_status;
    /**
     * Held as plain Strings with no format check, so ordering by start time compares characters,
     * not parsed times.
     */
    String tb_starttime;
    String tb_runtime;
    /**
     * Both booking bounds are Strings, so comparing them as text misorders numbers:
     * "5".compareTo("20") is positive because '5' follows '2', so parse before checking min
     * against max.
     */
    String tb_minbooknums;
    String tb_maxbooknums;
    String tb_pricetype;
    String tb_address;
    /**
     * distance is a String here but a double in MechanimsInfoEntity.Storejson; copying between
     * them needs Double.parseDouble, which throws NumberFormatException on non-numeric text.
     */
    String distance;
    /**
     * collectnums and bookingnums are also Strings; incrementing one needs parsing, adding and
     * converting back.
     */
    String collectnums;
    String bookingnums;
    String tb_nickname;
    String tb_companyname;
    String tb_growing;
    /**
     * level is a String here while Merchantjson.level is an int, so assigning across needs
     * String.valueOf one way and Integer.parseInt the other.
     */
    String level;
    String cityname;
    String areaname;
    String murl;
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
