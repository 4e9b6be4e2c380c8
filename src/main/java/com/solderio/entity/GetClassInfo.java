/*
 * Holds one workshop-detail result as plain mutable state: error text, one Workshopjson record,
 * one Merchantjson record and a month array. No method validates, converts or derives anything.
 * Each accessor stores or returns the exact reference it is given, so lists and arrays stay shared
 * with whoever passed them in. Workshopjson in turn holds lists of Classeslist and Appendimg
 * items, giving a two-level tree that a caller fills from the top down. The three nested classes
 * are inner, not static, so in plain Java each one must be created from an existing GetClassInfo,
 * as outer.new Workshopjson().
 */
package com.solderio.entity;

import java.util.List;

public class GetClassInfo {

    /**
     * Both error fields are plain text and start as null. Nothing here links a non-null error to a
     * null workshopjson or merchantjson, so callers decide which field to check first.
     */
    private String error;
    private String errortip;
    /**
     * Null until setWorkshopjson is called. The same holds for merchantjson below, so callers must
     * check for null before reaching into either nested record.
     */
    private Workshopjson workshopjson;
    private Merchantjson merchantjson;
    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly.
     * It is a separate array from Workshopjson's own private monthlist, and toString leaves it
     * out.
     */
    public int[] monthlist;


    /**
     * The output covers error, errortip, workshopjson and merchantjson only. For example, with
     * error "x" and nothing else set it gives GetClassInfo [error=x, errortip=null,
     * workshopjson=null, merchantjson=null]. A set nested record prints in Object's default
     * class-name@hash form, because neither Workshopjson nor Merchantjson overrides toString.
     */
    @Override
    public String toString() {
        return "GetClassInfo [error=" + error + ", errortip=" + errortip
                + ", workshopjson=" + workshopjson + ", merchantjson="
                + merchantjson + "]";
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setErrortip(String errortip) {
        this.errortip = errortip;
    }

    public String getErrortip() {
        return errortip;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to that Workshopjson are
     * visible through this object. Passing null clears the record.
     */
    public void setWorkshopjson(Workshopjson workshopjson) {
        this.workshopjson = workshopjson;
    }

    public Workshopjson getWorkshopjson() {
        return workshopjson;
    }

    public void setMerchantjson(Merchantjson merchantjson) {
        this.merchantjson = merchantjson;
    }

    public Merchantjson getMerchantjson() {
        return merchantjson;
    }

    /**
     * An inner class: its implicit constructor takes the enclosing GetClassInfo, so it can't be
     * built without one. All of its fields are private and reached only through the accessors
     * below.
     */
    public class Workshopjson {



        /**
         * Null until set. The setter keeps the caller's list itself, so items added to that list
         * afterwards show up through getClasseslist; the same holds for appendimg.
         */
        private List<Classeslist> classeslist;
        /**
         * Kept as text with no numeric parsing. tb_pricetype is a separate field and is never
         * consulted when this one is set or read.
         */
        private String tb_price;


        private String tb_address;

        private List<Appendimg> appendimg;

        private String workshop_id;
        private String tb_name;
        private String tb_remind;
        private String tb_type;
        private String tb_nature;
        private String tb_img;
        private String tb_weights;
        /**
         * The age and booking-count bounds are strings too. Nothing here parses them or checks
         * that a minimum is at most its maximum, so "10" and "3" are stored as they are.
         */
        private String tb_minage;
        private String tb_maxage;
        private String tb_minbooknums;
        private String tb_maxbooknums;
        private String tb_pricetype;
        private String tb_tags;
        private String tb_view;
        private String storename;
        /**
         * A primitive, so it reads 0.0 until setDistance is called, and an unset distance can't be
         * told apart from a real zero.
         */
        private double distance;
        private String bookingnums;
        private String collectinc;
        /**
         * Private to each Workshopjson and independent of GetClassInfo's public monthlist; setting
         * one leaves the other unchanged.
         */
        private int[] monthlist;
        private String viewurl;

        public String getViewurl() {
            return viewurl;
        }

        public void setViewurl(String viewurl) {
            this.viewurl = viewurl;
        }

        /**
         * Returns the stored array itself, not a copy, so writes to its elements change this
         * object's state.
         */
        public int[] getMonthlist() {
            return monthlist;
        }

        public void setMonthlist(int[] monthlist) {
            this.monthlist = monthlist;
        }

        public void setWorkshop_id(String workshop_id) {
            this.workshop_id = workshop_id;
        }

        public String getWorkshop_id() {
            return workshop_id;
        }

        public void setTb_name(String tb_name) {
            this.tb_name = tb_name;
        }

        public String getTb_name() {
            return tb_name;
        }

        public void setTb_remind(String tb_remind) {
            this.tb_remind = tb_remind;
        }

        public String getTb_remind() {
            return tb_remind;
        }

        public void setTb_type(String tb_type) {
            this.tb_type = tb_type;
        }

        public String getTb_type() {
            return tb_type;
        }

        public void setTb_nature(String tb_nature) {
            this.tb_nature = tb_nature;
        }

        public String getTb_nature() {
            return tb_nature;
        }

        public void setTb_img(String tb_img) {
            this.tb_img = tb_img;
        }

        public String getTb_img() {
            return tb_img;
        }

        public void setTb_weights(String tb_weights) {
            this.tb_weights = tb_weights;
        }

        public String getTb_weights() {
            return tb_weights;
        }

        public void setTb_minage(String tb_minage) {
            this.tb_minage = tb_minage;
        }

        public String getTb_minage() {
            return tb_minage;
        }

        public void setTb_maxage(String tb_maxage) {
            this.tb_maxage = tb_maxage;
        }

        public String getTb_maxage() {
            return tb_maxage;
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

        public void setTb_price(String tb_price) {
            this.tb_price = tb_price;
        }

        public String getTb_price() {
            return tb_price;
        }

        public void setTb_address(String tb_address) {
            this.tb_address = tb_address;
        }

        public String getTb_address() {
            return tb_address;
        }

        public void setTb_view(String tb_view) {
            this.tb_view = tb_view;
        }

        public String getTb_view() {
            return tb_view;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getDistance() {
            return distance;
        }

        public void setBookingnums(String bookingnums) {
            this.bookingnums = bookingnums;
        }

        public String getBookingnums() {
            return bookingnums;
        }

        public void setCollectinc(String collectinc) {
            this.collectinc = collectinc;
        }

        public String getCollectinc() {
            return collectinc;
        }

        public void setAppendimg(List<Appendimg> appendimg) {
            this.appendimg = appendimg;
        }

        public List<Appendimg> getAppendimg() {
            return appendimg;
        }

        public void setClasseslist(List<Classeslist> classeslist) {
            this.classeslist = classeslist;
        }

        public List<Classeslist> getClasseslist() {
            return classeslist;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getStorename() {
            return storename;
        }

        public void setTb_tags(String tb_tags) {
            this.tb_tags = tb_tags;
        }

        public String getTb_tags() {
            return tb_tags;
        }


    }

    /**
     * An inner class holding one merchant profile. Its four int fields (level, socialnums, grade,
     * activitynums) read 0 until set, so zero and "not supplied" look the same, while its String
     * fields start as null.
     */
    public class Merchantjson {
        private String merchant_id;
        private String tb_img;
        private String tb_nickname;
        private String tb_certification;
        private String tb_companyname;
        private String tb_growing;
        /**
         * An int here but a String in GetIssueActivity and GetMycollectinear, so copying a level
         * between these types needs an explicit conversion.
         */
        private int level;
        private String tb_assure;
        private String tb_readme;
        private int socialnums;
        private int grade;
        private int activitynums;

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }


        public void setTb_img(String tb_img) {
            this.tb_img = tb_img;
        }

        public String getTb_img() {
            return tb_img;
        }

        public void setTb_nickname(String tb_nickname) {
            this.tb_nickname = tb_nickname;
        }

        public String getTb_nickname() {
            return tb_nickname;
        }

        public void setTb_readme(String tb_readme) {
            this.tb_readme = tb_readme;
        }

        public String getTb_readme() {
            return tb_readme;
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

        public void setTb_certification(String tb_certification) {
            this.tb_certification = tb_certification;
        }

        public String getTb_certification() {
            return tb_certification;
        }

        public void setTb_assure(String tb_assure) {
            this.tb_assure = tb_assure;
        }

        public String getTb_assure() {
            return tb_assure;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public void setSocialnums(int socialnums) {
            this.socialnums = socialnums;
        }

        public int getSocialnums() {
            return socialnums;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getGrade() {
            return grade;
        }

        public void setActivitynums(int activitynums) {
            this.activitynums = activitynums;
        }

        public int getActivitynums() {
            return activitynums;
        }
    }

    /**
     * An inner class for one entry of Workshopjson's appendimg list, and the only nested class in
     * this file with its own toString.
     */
    public class Appendimg {
        private String cpac_tilte;
        private String cpac_weight;
        private String cpac_img;

        public void setCpac_tilte(String cpac_tilte) {
            this.cpac_tilte = cpac_tilte;
        }

        public String getCpac_tilte() {
            return cpac_tilte;
        }

        public void setCpac_weight(String cpac_weight) {
            this.cpac_weight = cpac_weight;
        }

        public String getCpac_weight() {
            return cpac_weight;
        }

        public void setCpac_img(String cpac_img) {
            this.cpac_img = cpac_img;
        }

        public String getCpac_img() {
            return cpac_img;
        }

        /**
         * Prints all three fields, with null shown as the text null. For example, title "A",
         * weight "1" and no image give Appendimg [cpac_tilte=A, cpac_weight=1, cpac_img=null].
         */
        @Override
        public String toString() {
            return "Appendimg [cpac_tilte=" + cpac_tilte + ", cpac_weight="
                    + cpac_weight + ", cpac_img=" + cpac_img + "]";
        }
    }

}
