/*
 * Holds one workshop row along with its merchant's id, nickname and company name, as a flat bean
 * of eleven private strings, each with a plain getter and setter. Every field starts as null, and
 * no value is parsed or checked. The booking bounds therefore stay as text, and nothing ensures
 * the minimum is at most the maximum.
 */
package com.solderio.entity;

public class GetMycolleCtworkShop {


    /**
     * Each setter replaces its field outright, so setting the same value twice is harmless and
     * passing null simply clears it.
     */
    private String workshop_id;
    private String tb_name;
    private String tb_img;
    private String merchant_id;
    private String tb_nickname;
    private String tb_companyname;
    private String tb_minbooknums;
    private String tb_maxbooknums;
    private String storename;
    private String tb_address;
    /**
     * Text as given; nothing here builds or checks it, so an unset murl reads as null.
     */
    private String murl;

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

    public void setTb_img(String tb_img) {
        this.tb_img = tb_img;
    }

    public String getTb_img() {
        return tb_img;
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

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStorename() {
        return storename;
    }

    public void setTb_address(String tb_address) {
        this.tb_address = tb_address;
    }

    public String getTb_address() {
        return tb_address;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public String getMurl() {
        return murl;
    }
}
