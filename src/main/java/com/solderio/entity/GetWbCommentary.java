/*
 * Represents one comment in a comment list: the author's id, level and nickname, a praise count,
 * the text, the time and a replyList value. All eight fields are strings with no declared
 * constructor or checks, so each starts null until its setter runs, and toString lists every field
 * for logging.
 */
package com.solderio.entity;

/**
 * 围观圈子 - 评论列表
 */
public class GetWbCommentary {
    private String commentary_id;//评论ID
    private String member_id;//成员ID
    private String level;//等级
    private String tb_nickname;//昵称
    /**
     * Praise count is text, so changing it locally means parsing it and writing back a new string.
     */
    private String tb_praisenum;//点赞数量
    private String tb_txt;//评论内容
    private String tb_time;//评论时间
    /**
     * Despite the name, replies are held as a single String, not a collection, so any nested reply
     * structure has to be parsed from this text by the caller.
     */
    private String replyList;
    @Override
    public String toString() {
        return "GetWbCommentary [commentary_id=" + commentary_id + ", member_id=" + member_id + ", level=" + level
                + ", tb_nickname=" + tb_nickname + ", tb_praisenum=" + tb_praisenum + ", tb_txt=" + tb_txt
                + ", tb_time=" + tb_time + ", replyList=" + replyList + "]";
    }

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

    public void setReplyList(String replyList) {
        this.replyList = replyList;
    }

    public String getReplyList() {
        return replyList;
    }
}
