/*
 * Pairs an address string with a location string; both start null and are stored exactly as given.
 */
package com.solderio.entity;

/**
 * 服务地点  元素
 */
public class Map_Info {
    private String addr;
    private String latlng;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }
}
