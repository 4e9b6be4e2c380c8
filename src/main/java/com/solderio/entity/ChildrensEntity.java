/*
 * Holds one bound baby's profile (id, name, picture, birthday, sex, age, status) and a list of
 * favorites. It implements Serializable with no serialVersionUID, so Java computes that id from
 * the class shape, and adding or removing fields makes earlier serialized copies fail to load. The
 * accessors store and return values as they are.
 */
package com.solderio.entity;

import java.io.Serializable;

/**
 * 绑定宝宝管理
 */
public class ChildrensEntity implements Serializable {
	private String baby_id;  //宝宝编号
	private String babyname;   //宝宝姓名
	private String babyimg;     //头像
	private String birthday;    //生日
	private String babysex;
	/**
	 * The age is kept next to the birthday, and nothing derives one from the other or keeps them
	 * consistent.
	 */
	private int age;   //年龄
	private String style;  //状态
	
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getBaby_id() {
		return baby_id;
	}
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}
	public String getBabyname() {
		return babyname;
	}
	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}
	public String getBabyimg() {
		return babyimg;
	}
	public void setBabyimg(String babyimg) {
		this.babyimg = babyimg;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBabysex() {
		return babysex;
	}
	public void setBabysex(String babysex) {
		this.babysex = babysex;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	
	/**
	 * The array is kept by reference in both directions, so changes a caller makes to it show up
	 * in this object.
	 */
	private String[] favoriteList;

	public String[] getFavoriteList() {
		return favoriteList;
	}
	public void setFavoriteList(String[] favoriteList) {
		this.favoriteList = favoriteList;
	}
	
	
	
}
