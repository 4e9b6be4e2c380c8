/*
 * Holds one advertisement for display: a title, an image reference and a link, each a String that
 * stays null until set.
 */
package com.solderio.entity;

/**
 * @description  工作间广告
 */
public class GetWorkAdvert {

	private String cpad_title;
	private String cpad_img;
	private String cpad_link;


	public String getCpad_title() {
		return cpad_title;
	}

	public void setCpad_title(String cpad_title) {
		this.cpad_title = cpad_title;
	}

	public String getCpad_img() {
		return cpad_img;
	}

	public void setCpad_img(String cpad_img) {
		this.cpad_img = cpad_img;
	}

	public String getCpad_link() {
		return cpad_link;
	}

	public void setCpad_link(String cpad_link) {
		this.cpad_link = cpad_link;
	}

}
