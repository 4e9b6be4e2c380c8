/*
 * Holds three private strings, imgurl, tb_parameter and tb_tilte, each behind a getter and setter
 * that store or return it unchanged; all start as null.
 */
package com.solderio.entity;

/**
 *         商户类
 */
public class GetMerchantClass {
    private String imgurl;
    private String tb_parameter;
    private String tb_tilte;

    public String getTb_tilte() {
        return tb_tilte;
    }

    public void setTb_tilte(String tb_tilte) {
        this.tb_tilte = tb_tilte;
    }

    public String getTb_parameter() {
        return tb_parameter;
    }

    public void setTb_parameter(String tb_parameter) {
        this.tb_parameter = tb_parameter;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
