/*
 * Wraps a response about a guardian: an error value and an error tip alongside a nested listjson
 * object that carries the guardian's profile, contact, points, task count and location. The outer
 * fields and the nested object are set independently and nothing here ties them together, so
 * listjson may be null whether or not error is set. The nested class holds its own getters,
 * setters and toString.
 */
package com.solderio.entity;

public class GuardianEntity {

    private String error;
    private String errortip;
    /**
     * The field shares its name with its nested type listjson; the getter and setter spell the
     * type as GuardianEntity.listjson so it resolves to the inner class.
     */
    private listjson listjson;

    public GuardianEntity.listjson getListjson() {
        return listjson;
    }

    public void setListjson(GuardianEntity.listjson listjson) {
        this.listjson = listjson;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrortip() {
        return errortip;
    }

    public void setErrortip(String errortip) {
        this.errortip = errortip;
    }

    /**
     * listjson is an inner class without static, so each instance holds a reference to an
     * enclosing GuardianEntity and, outside this class, must be created as guardian.new
     * listjson(); a static context cannot create it with a plain new.
     */
    public class listjson {
        private String tb_id;//家长ID
        private String tb_nickname;//家长昵称
        private String tb_relation;//家长关系
        /**
         * Mobile number stored as text, so leading zeros and a + sign are kept as given.
         */
        private String tb_mobile;//电话
        private String tb_growing;//成长值
        private String tb_integral;//积分
        /**
         * Task count is the only int in this class, so it reads 0 when unset while every other
         * field reads null.
         */
        private int tasknums;//任务完成数
        private String level;//等级
        private String tb_imghead;//头像
        private String tb_city;//城市
        private String tb_area;//地区
        private String tb_address;//地址


        public String getTb_id() {
            return tb_id;
        }

        public void setTb_id(String tb_id) {
            this.tb_id = tb_id;
        }

        public String getTb_nickname() {
            return tb_nickname;
        }

        public void setTb_nickname(String tb_nickname) {
            this.tb_nickname = tb_nickname;
        }

        public String getTb_relation() {
            return tb_relation;
        }

        public void setTb_relation(String tb_relation) {
            this.tb_relation = tb_relation;
        }

        public String getTb_mobile() {
            return tb_mobile;
        }

        public void setTb_mobile(String tb_mobile) {
            this.tb_mobile = tb_mobile;
        }

        public String getTb_growing() {
            return tb_growing;
        }

        public void setTb_growing(String tb_growing) {
            this.tb_growing = tb_growing;
        }

        public String getTb_integral() {
            return tb_integral;
        }

        public void setTb_integral(String tb_integral) {
            this.tb_integral = tb_integral;
        }

        public int getTasknums() {
            return tasknums;
        }

        public void setTasknums(int tasknums) {
            this.tasknums = tasknums;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTb_imghead() {
            return tb_imghead;
        }

        public void setTb_imghead(String tb_imghead) {
            this.tb_imghead = tb_imghead;
        }

        public String getTb_city() {
            return tb_city;
        }

        public void setTb_city(String tb_city) {
            this.tb_city = tb_city;
        }

        public String getTb_area() {
            return tb_area;
        }

        public void setTb_area(String tb_area) {
            this.tb_area = tb_area;
        }

        public String getTb_address() {
            return tb_address;
        }

        public void setTb_address(String tb_address) {
            this.tb_address = tb_address;
        }

        /**
         * Output begins with "GuardianEntity [" even though it describes this inner object, and
         * the outer class declares no toString, so the profile fields print under the outer name
         * while error and errortip are not included.
         */
        @Override
        public String toString() {
            return "GuardianEntity [tb_id=" + tb_id + ", tb_nickname=" + tb_nickname + ", tb_relation=" + tb_relation
                    + ", tb_mobile=" + tb_mobile + ", tb_growing=" + tb_growing + ", tb_integral=" + tb_integral
                    + ", tasknums=" + tasknums + ", level=" + level + ", tb_imghead=" + tb_imghead + ", tb_city="
                    + tb_city + ", tb_area=" + tb_area + ", tb_address=" + tb_address + "]";
        }

    }
}
