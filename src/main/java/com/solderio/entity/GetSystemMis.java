/*
 * Carries one system push message addressed to a recipient: its id, recipient id, text, send time
 * and read state, all as strings with plain getters and setters.
 */
package com.solderio.entity;

public class GetSystemMis {

    private String mis_id;
    private String receive_id;//收件者ID
    private String send_txt;//系统推送内容
    private String send_time;//时间
    /**
     * Read state is text rather than a boolean, so callers compare it against the values the
     * source supplies; it is null when unset.
     */
    private String readinc;//已读状态
    public String getMis_id() {
        return mis_id;
    }

    public void setMis_id(String mis_id) {
        this.mis_id = mis_id;
    }

    public String getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public String getSend_txt() {
        return send_txt;
    }

    public void setSend_txt(String send_txt) {
        this.send_txt = send_txt;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getReadinc() {
        return readinc;
    }

    public void setReadinc(String readinc) {
        this.readinc = readinc;
    }
}
