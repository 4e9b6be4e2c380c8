/*
 * Holds one reply as seven String fields, each with a getter and setter and no checks, so any
 * field may be null until it is set. Counts and times stay text, so callers parse them before
 * doing arithmetic or comparing them.
 */
package com.solderio.entity;

//回复列表
public class ReplyList {
	private String commentary_id;// "1182",
	private String member_id;// "1182",
	private String level;// "1182",
	private String tb_nickname;
	/**
	 * The praise count is text such as "0" and must be parsed before it is used as a number.
	 */
	private String tb_praisenum;// "0",
	private String tb_txt;// "（他的）翻译都是酱紫的",
	private String tb_time;// "2016-05-11 16:20"
	public void setCommentary_id(String commentary_id) {
		this.commentary_id = commentary_id;
	}
	public String getCommentary_id() {
		return commentary_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel() {
		return level;
	}
	public void setTb_nickname(String tb_nickname) {
		this.tb_nickname = tb_nickname;
	}
	public String getTb_nickname() {
		return tb_nickname;
	}
	public void setTb_praisenum(String tb_praisenum) {
		this.tb_praisenum = tb_praisenum;
	}
	public String getTb_praisenum() {
		return tb_praisenum;
	}
	public void setTb_txt(String tb_txt) {
		this.tb_txt = tb_txt;
	}
	public String getTb_txt() {
		return tb_txt;
	}
	public void setTb_time(String tb_time) {
		this.tb_time = tb_time;
	}
	public String getTb_time() {
		return tb_time;
	}
	@Override
	public String toString() {
		// All seven fields are printed in declaration order, and unset fields print as null.
		return "ReplyList [commentary_id=" + commentary_id + ", member_id="
				+ member_id + ", level=" + level + ", tb_nickname="
				+ tb_nickname + ", tb_praisenum=" + tb_praisenum + ", tb_txt="
				+ tb_txt + ", tb_time=" + tb_time + "]";
	}
	

}
