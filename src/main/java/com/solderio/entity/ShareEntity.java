/*
 * Holds one shared post as package-private String fields plus a String array of images, with plain
 * getters and setters. Counts such as comments and praises stay text, and no field is checked or
 * converted. Code in the same package can read or write the fields directly, bypassing the
 * accessors.
 */
package com.solderio.entity;

/**
 *  "post_id":"24",
 "tb_type":"1",
 "merchant_id":"1003",
 "tb_title":"\u5957\u5708\u6e38\u620f",
 "tb_brief":"\u4eb2\u5b50\u6e38\u620f\u76db\u4f1a",
 "tb_comment":"10",
 "tb_praisenum":"8",
 "addtime":"\u6628\u5929",
 "imglist":[
 {
 "postimg_id":"1",
 "post_id":"24",
 "tb_img":"\/Public\/Uploads\/2016-08-16\/57b33e7f9b3d6.jpg",
 "addtime":"1471312029"
 }
 ]
 *
 * */
public class ShareEntity {
	String post_id;// "24",
	String tb_type;// "1",
	String merchant_id;// "1003",
	String tb_title;// "\u5957\u5708\u6e38\u620f",
	String tb_brief;// "\u4eb2\u5b50\u6e38\u620f\u76db\u4f1a",
	/**
	 * The comment count is text, for example "10", so it must be parsed before any arithmetic.
	 */
	String tb_comment;// "10",
	String tb_praisenum;// "8",
	String addtime;// "\u6628\u5929",
	/**
	 * The setter stores the array reference it is given, and the getter returns that same
	 * reference, so changes made through either side show in the entity.
	 */
	String[] imglist;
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
	public String[] getImglist() {
		return imglist;
	}
	public void setImglist(String[] imglist) {
		this.imglist = imglist;
	}
}
