/*
 * Holds three Strings, tb_tilte, tb_parameter and style, stored exactly as passed to the setters
 * and null until then.
 */
package com.solderio.entity;

/**
 * 条件框
 * 
 */
public class PopSelEntity {
	String tb_tilte;
	String tb_parameter;
	/**
	 * style is free text with no allowed values checked.
	 */
	String style;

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

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
