/*
 * Holds one workshop category entry as three strings, a title kept under the name tb_tilte, a
 * parameter value and an image url, with plain accessors.
 */
package com.solderio.entity;

public class GetWorkshopClass {
	private String tb_tilte;
	private String tb_parameter;
	private String imgurl;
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
