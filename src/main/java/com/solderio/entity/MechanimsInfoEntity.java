/*
 * Models a detail response as one outer object holding an error pair and two nested records, with
 * a third record type kept in a list inside the first. The nested types are non-static inner
 * classes, so each instance is tied to an enclosing MechanimsInfoEntity and code must create them
 * through an outer instance, such as outer.new Storejson(). No method validates or derives
 * anything: each setter stores its argument and each getter returns it. Unset String and object
 * fields read as null and unset numeric fields as zero.
 */
package com.solderio.entity;

import java.util.List;

/**
 * 机构详情
 */
public class MechanimsInfoEntity {

    /**
     * error and errortip are plain Strings; nothing here checks or interprets them, so deciding
     * whether a response failed is left to the caller.
     */
    private String error;
    private String errortip;
    /**
     * Both nested records start null, so callers must null-check getMerchantjson() and
     * getStorejson() before reading through them.
     */
    private Merchantjson merchantjson;
    private Storejson storejson;


    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return this.error;
    }

    public void setErrortip(String errortip) {
        this.errortip = errortip;
    }

    public String getErrortip() {
        return this.errortip;
    }

    public void setMerchantjson(Merchantjson merchantjson) {
        this.merchantjson = merchantjson;
    }

    public Merchantjson getMerchantjson() {
        return this.merchantjson;
    }

    public void setStorejson(Storejson storejson) {
        this.storejson = storejson;
    }

    public Storejson getStorejson() {
        return this.storejson;
    }

    /**
     * Inner (non-static) class: its instances keep a hidden reference to the outer object that
     * created them.
     */
    public class Merchantjson {

        private String merchant_id;
        private String tb_nickname;
        private String tb_companyname;
        private String tb_img;
        private String tb_readme;
        private String tb_assure;
        private String tb_certification;
        private String tb_growing;
        /**
         * These counts are Strings while grade, socialnums and level below are ints, so mixing
         * them in arithmetic needs Integer.parseInt on the String ones first.
         */
        private String postnums;
        private String storenums;
        private String collectinc;
        private String tb_txt;
        private String workshopnums;
        private String activitynums;
        /**
         * Primitive ints default to 0 when unset, so a 0 here cannot be told apart from a value
         * that was never assigned.
         */
        private int grade;
        private int socialnums;
        private int level;
        private String murl;
        /**
         * Holds the list reference as given, not a copy; adding to the returned list changes this
         * record, and it stays null until setAppendimg is called.
         */
        private List<Appendimg> appendimg;
        private String jurl;

        public String getJurl() {
            return jurl;
        }

        public void setJurl(String jurl) {
            this.jurl = jurl;
        }

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public String getMerchant_id() {
            return this.merchant_id;
        }

        public void setTb_nickname(String tb_nickname) {
            this.tb_nickname = tb_nickname;
        }

        public String getTb_nickname() {
            return this.tb_nickname;
        }

        public void setTb_companyname(String tb_companyname) {
            this.tb_companyname = tb_companyname;
        }

        public String getTb_companyname() {
            return this.tb_companyname;
        }

        public void setTb_img(String tb_img) {
            this.tb_img = tb_img;
        }

        public String getTb_img() {
            return this.tb_img;
        }

        public void setTb_readme(String tb_readme) {
            this.tb_readme = tb_readme;
        }

        public String getTb_readme() {
            return this.tb_readme;
        }

        public void setTb_assure(String tb_assure) {
            this.tb_assure = tb_assure;
        }

        public String getTb_assure() {
            return this.tb_assure;
        }

        public void setTb_certification(String tb_certification) {
            this.tb_certification = tb_certification;
        }

        public String getTb_certification() {
            return this.tb_certification;
        }

        public void setTb_growing(String tb_growing) {
            this.tb_growing = tb_growing;
        }

        public String getTb_growing() {
            return this.tb_growing;
        }

        public void setTb_txt(String tb_txt) {
            this.tb_txt = tb_txt;
        }

        public String getTb_txt() {
            return this.tb_txt;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return this.level;
        }

        public void setMurl(String murl) {
            this.murl = murl;
        }

        public String getMurl() {
            return this.murl;
        }

        public void setSocialnums(int socialnums) {
            this.socialnums = socialnums;
        }

        public int getSocialnums() {
            return this.socialnums;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getGrade() {
            return this.grade;
        }

        public void setActivitynums(String activitynums) {
            this.activitynums = activitynums;
        }

        public String getActivitynums() {
            return this.activitynums;
        }

        public void setWorkshopnums(String workshopnums) {
            this.workshopnums = workshopnums;
        }

        public String getWorkshopnums() {
            return this.workshopnums;
        }

        public void setPostnums(String postnums) {
            this.postnums = postnums;
        }

        public String getPostnums() {
            return this.postnums;
        }

        public void setStorenums(String storenums) {
            this.storenums = storenums;
        }

        public String getStorenums() {
            return this.storenums;
        }

        public void setCollectinc(String collectinc) {
            this.collectinc = collectinc;
        }

        public String getCollectinc() {
            return this.collectinc;
        }

        public void setAppendimg(List<Appendimg> appendimg) {
            this.appendimg = appendimg;
        }

        public List<Appendimg> getAppendimg() {
            return this.appendimg;
        }
    }

    /**
     * Inner class like Merchantjson, so a Storejson also carries a reference to its enclosing
     * MechanimsInfoEntity.
     */
    public class Storejson {

        private String store_id;
        private String tb_name;
        private String tb_phone;
        private String tb_address;
        /**
         * A double, unlike the String distance fields elsewhere in this package; it reads 0.0 when
         * never set, the same as a real zero distance.
         */
        private double distance;

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_id() {
            return this.store_id;
        }

        public void setTb_name(String tb_name) {
            this.tb_name = tb_name;
        }

        public String getTb_name() {
            return this.tb_name;
        }

        public void setTb_phone(String tb_phone) {
            this.tb_phone = tb_phone;
        }

        public String getTb_phone() {
            return this.tb_phone;
        }

        public void setTb_address(String tb_address) {
            this.tb_address = tb_address;
        }

        public String getTb_address() {
            return this.tb_address;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getDistance() {
            return this.distance;
        }
    }

    /**
     * Inner class whose instances fill the list in Merchantjson; it is the only nested type here
     * that overrides toString.
     */
    public class Appendimg {

        private String cpac_tilte;
        /**
         * cpac_weight is a String, so ordering Appendimg items by it compares text: "9" sorts
         * after "10" because '9' is greater than '1'.
         */
        private String cpac_weight;
        private String cpac_img;

        public void setCpac_tilte(String cpac_tilte) {
            this.cpac_tilte = cpac_tilte;
        }

        public String getCpac_tilte() {
            return this.cpac_tilte;
        }

        public void setCpac_weight(String cpac_weight) {
            this.cpac_weight = cpac_weight;
        }

        public String getCpac_weight() {
            return this.cpac_weight;
        }

        public void setCpac_img(String cpac_img) {
            this.cpac_img = cpac_img;
        }

        public String getCpac_img() {
            return this.cpac_img;
        }

        @Override
        public String toString() {
            // Null fields appear as the text null, so an empty record prints as Appendimg
            // [cpac_tilte=null, cpac_weight=null, cpac_img=null].
            return "Appendimg [cpac_tilte=" + cpac_tilte + ", cpac_weight="
                    + cpac_weight + ", cpac_img=" + cpac_img + "]";
        }


    }

    @Override
    public String toString() {
        // Merchantjson and Storejson do not override toString, so they print in Object's default
        // class-name@hash form rather than their fields, and a null one prints as null.
        return "MechanimsInfoEntity [error=" + error + ", errortip="
                + errortip + ", merchantjson=" + merchantjson + ", storejson="
                + storejson + "]";
    }


}
