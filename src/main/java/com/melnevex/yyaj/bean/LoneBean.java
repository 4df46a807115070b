/*
 * Holds seven strings, among them an image, a status, a time and user and house details, each with
 * a plain getter and setter. Nothing is computed or checked, and all fields are null until set.
 */
package com.melnevex.yyaj.bean;

public class LoneBean {
	private String img;
	/**
	 * Kept as text with no fixed set of values in this class, so compare it as a string and allow
	 * for null.
	 */
	private String yuyue_status;
	private String user_truename;
	private String user_mobile;
	private String yuyue_time;
	private String user_account;
	private String house_name;
	
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getYuyue_status() {
		return yuyue_status;
	}
	public void setYuyue_status(String yuyue_status) {
		this.yuyue_status = yuyue_status;
	}
	public String getUser_truename() {
		return user_truename;
	}
	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public String getYuyue_time() {
		return yuyue_time;
	}
	public void setYuyue_time(String yuyue_time) {
		this.yuyue_time = yuyue_time;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public String getHouse_name() {
		return house_name;
	}
	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}
	
	
}
