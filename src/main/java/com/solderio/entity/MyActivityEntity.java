/*
 * Carries one activity record together with the baby_id, babyimg, babyname, babysex and babyage
 * fields, twenty-one Strings in all behind plain getter and setter pairs. MyActivityNearbyEntity
 * declares exactly the same fields and accessors. The two are unrelated types, so a list of one
 * cannot be used as a list of the other without copying each field.
 */
package com.solderio.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * null.
 */
public class MyActivityEntity {
    String activity_id;
    String tb_name;
    String tb_status;
    String tb_starttime;
    String tb_runtime;
    /**
     * tb_minbooknums and tb_maxbooknums are Strings; compared as text "12" sorts before "9", so
     * parse both before any range check.
     */
    String tb_minbooknums;
    String tb_maxbooknums;
    String tb_pricetype;
    String tb_address;
    /**
     * distance is a String; sorting a list by it as text puts "10.5" before "2.0", so parse it to
     * a double before numeric sorting.
     */
    String distance;
    String collectnums;
    String bookingnums;
    String baby_id;
    String babyimg;
    String babyname;
    /**
     * babysex is stored as given, with no set of allowed values enforced.
     */
    String babysex;
    /**
     * babyage is a String, so arithmetic or range checks on it need parsing first, and parsing
     * non-numeric text throws.
     */
    String babyage;
    /**
     * level is a String, unlike the int level in MechanimsInfoEntity.Merchantjson.
     */
    String level;
    String cityname;
    String areaname;
    /**
     * murl, like every field here, is returned exactly as set and reads as null until a setter
     * runs.
     */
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
