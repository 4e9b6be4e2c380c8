/*
 * Holds level, tb_nickname, tb_txt and tb_time as Strings behind unchecked accessors.
 */
package com.solderio.entity;

public class ReplyEntity {
	String level;
	String tb_nickname;
	String tb_txt;
	/**
	 * tb_time is text, so sorting entries by it orders characters, not parsed times.
	 */
	String tb_time;
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getTb_nickname() {
		return tb_nickname;
	}
	public void setTb_nickname(String tb_nickname) {
		this.tb_nickname = tb_nickname;
	}
	public String getTb_txt() {
		return tb_txt;
	}
	public void setTb_txt(String tb_txt) {
		this.tb_txt = tb_txt;
	}
	public String getTb_time() {
		return tb_time;
	}
	public void setTb_time(String tb_time) {
		this.tb_time = tb_time;
	}


}
