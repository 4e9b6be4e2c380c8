/*
 * Holds one record of merchant, store and status Strings plus a list of inner babylist elements,
 * each read and written through plain getters and setters. babylist is a non-static inner class,
 * so each element needs an enclosing MyClassEntity instance and is created as outer.new
 * babylist().
 */
package com.solderio.entity;

import java.util.ArrayList;

/**
 * With no declared constructor, every String and the list start null.
 */
public class MyClassEntity {

    String tb_img;
    String merchant_id;
    String tb_nickname;
    String tb_companyname;
    String storename;
    String tb_address;
    String tb_daytime;
    String tb_status;
    String murl;
    String tb_minbooknums;
    String tb_maxbooknums;
    String workshop_id;
    String tb_name;
    String remind;
    /**
     * tb_maxage and tb_minage are Strings, so comparing them as text misorders numbers: "10" sorts
     * before "3".
     */
    String tb_maxage;
    String tb_minage;

    /**
     * Unlike the package-private Strings above, the list is private and reachable only through its
     * accessors.
     */
    private ArrayList<babylist> babylist;

    /**
     * Returns the stored ArrayList itself, so adding or removing elements through it changes this
     * record; it is null until setBabylist runs.
     */
    public ArrayList<MyClassEntity.babylist> getBabylist() {
        return babylist;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setBabylist(ArrayList<MyClassEntity.babylist> babylist) {
        this.babylist = babylist;
    }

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

    public String getTb_img() {
        return tb_img;
    }

    public void setTb_img(String tb_img) {
        this.tb_img = tb_img;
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

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getTb_address() {
        return tb_address;
    }

    public void setTb_address(String tb_address) {
        this.tb_address = tb_address;
    }

    public String getTb_daytime() {
        return tb_daytime;
    }

    public void setTb_daytime(String tb_daytime) {
        this.tb_daytime = tb_daytime;
    }

    public String getTb_status() {
        return tb_status;
    }

    public void setTb_status(String tb_status) {
        this.tb_status = tb_status;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    /**
     * Type and field share the name babylist; Java resolves each by context, so both can coexist.
     */
    public class babylist {
        /**
         * Each element holds only baby_id, babyname and babysex, fewer than the baby fields in
         * MyActivityEntity, which also carry babyage and babyimg.
         */
        private String baby_id;
        private String babyname;
        private String babysex;

        public String getBaby_id() {
            return baby_id;
        }

        public void setBaby_id(String baby_id) {
            this.baby_id = baby_id;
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

    }

}
