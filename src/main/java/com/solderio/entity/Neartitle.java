/*
 * Holds a tb_tilte and tb_parameter pair plus sel and title Strings, all set and read without
 * checks.
 */
package com.solderio.entity;

/**
 * 附加条件
 *
 */
public class Neartitle {
    String tb_tilte;
    String tb_parameter;

    public String getTb_parameter() {
        return tb_parameter;
    }

    public void setTb_parameter(String tb_parameter) {
        this.tb_parameter = tb_parameter;
    }

    public String getTb_tilte() {
        return tb_tilte;
    }

    public void setTb_tilte(String tb_tilte) {
        this.tb_tilte = tb_tilte;
    }

    /**
     * sel is a String, so any test on it is a text comparison made by the caller, and it is null
     * until set.
     */
    String sel;

    public String getSel() {
        return sel;
    }

    public void setSel(String sel) {
        this.sel = sel;
    }

    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



}
