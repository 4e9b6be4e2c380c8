/*
 * Holds one list item as Strings plus a String array, each set and read through a plain accessor
 * pair with no checks; any field not yet set reads back as null.
 */
package com.solderio.entity;

/**
 * 列表  元素
 */
public class ListEntity {
    private String merchant_id;
    private String tb_type;
    private String tb_title;
    private String tb_brief;
    private String tb_comment;
    private String post_id;

    /**
     * Kept as a String, so sorting or summing it needs parsing first.
     */
    private String tb_praisenum;
    /**
     * addtime is a String too, so ordering items by it compares text, not time values.
     */
    private String addtime;
    private String[] imglist;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getTb_type() {
        return tb_type;
    }

    public void setTb_type(String tb_type) {
        this.tb_type = tb_type;
    }

    public String getTb_title() {
        return tb_title;
    }

    public void setTb_title(String tb_title) {
        this.tb_title = tb_title;
    }

    public String getTb_brief() {
        return tb_brief;
    }

    public void setTb_brief(String tb_brief) {
        this.tb_brief = tb_brief;
    }

    public String getTb_comment() {
        return tb_comment;
    }

    public void setTb_comment(String tb_comment) {
        this.tb_comment = tb_comment;
    }

    public String getTb_praisenum() {
        return tb_praisenum;
    }

    public void setTb_praisenum(String tb_praisenum) {
        this.tb_praisenum = tb_praisenum;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Returns the very array passed to setImglist, not a copy, so writing into it changes what
     * this object holds; it is null until set.
     */
    public String[] getImglist() {
        return imglist;
    }

    public void setImglist(String[] imglist) {
        this.imglist = imglist;
    }

}
