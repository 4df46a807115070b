/*
 * Holds one decoration order as a flat set of string fields, each with a getter and setter. There
 * is no constructor or conversion logic: amounts, times and status codes stay as text, so any
 * parsing or comparison happens in the caller. Every field starts null until set.
 */
package com.melnevex.yyaj.bean;

public class DecorationBean {
	private String uid;
	private String order_time;
	private String backup;
	/**
	 * order_id and pay_orderid are separate fields; setting one does not touch the other.
	 */
	private String order_id;
	private String is_recommend; // 是否是称赞楼盘
	private String room_address; // 小区楼盘地址
	private String user_truename;

	private String mobile;
	/**
	 * decoration_money and pay_money are independent strings; no total or balance is derived from
	 * them here.
	 */
	private String decoration_money;
	private String room_name;
	/**
	 * order_status and pay_status are stored verbatim, with no check against a fixed set of
	 * values.
	 */
	private String order_status;
	private String house_name; // 装修供应商名称
	private String pay_return_time;
	private String pay_orderid;
	private String decoration_style;
	private String decoration_cycle;
	/**
	 * recommend_uid is kept apart from uid and is not compared with it here.
	 */
	private String recommend_uid;
	private String pay_money;
	private String pay_status;
	/**
	 * The three place names are stored as given; nothing here links them by id to the city,
	 * district or circle beans.
	 */
	private String province_name;
	private String city_name;
	private String district_name;

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getRoom_address() {
		return room_address;
	}

	public void setRoom_address(String room_address) {
		this.room_address = room_address;
	}

	/**
	 * Returns the raw text, or null if the setter was never called.
	 */
	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	/**
	 * pay_return_time is a string, so its format is whatever the setter received.
	 */
	public String getPay_return_time() {
		return pay_return_time;
	}

	public void setPay_return_time(String pay_return_time) {
		this.pay_return_time = pay_return_time;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDecoration_style() {
		return decoration_style;
	}

	public void setDecoration_style(String decoration_style) {
		this.decoration_style = decoration_style;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public String getPay_orderid() {
		return pay_orderid;
	}

	public void setPay_orderid(String pay_orderid) {
		this.pay_orderid = pay_orderid;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Returned as text; a caller that needs a number must parse it and handle a null or
	 * non-numeric value.
	 */
	public String getDecoration_money() {
		return decoration_money;
	}

	public void setDecoration_money(String decoration_money) {
		this.decoration_money = decoration_money;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getRecommend_uid() {
		return recommend_uid;
	}

	public void setRecommend_uid(String recommend_uid) {
		this.recommend_uid = recommend_uid;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getDecoration_cycle() {
		return decoration_cycle;
	}

	public void setDecoration_cycle(String decoration_cycle) {
		this.decoration_cycle = decoration_cycle;
	}

	public String getUser_truename() {
		return user_truename;
	}

	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}

	/**
	 * Holds the flag as a string rather than a boolean, so callers compare text.
	 */
	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

}
