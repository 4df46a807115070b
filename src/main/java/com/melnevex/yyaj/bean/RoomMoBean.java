/*
 * Holds one room model record as ten text fields on top of BaseHttpBean, with plain getters and
 * setters and no conversion.
 */
package com.melnevex.yyaj.bean;

public class RoomMoBean extends BaseHttpBean {
	private String h3d_id;
	private String address;
	private String room_fix_model;
	private String room_model;
	/**
	 * min_buildarea and max_buildarea are independent text fields. Nothing checks that the minimum
	 * is not above the maximum, or that either value is numeric.
	 */
	private String min_buildarea;
	private String max_buildarea;
	private String total_price;
	private String img_url;
	/**
	 * phone400 and house_hotline are stored apart, and neither getter falls back to the other when
	 * one is null.
	 */
	private String phone400;
	private String house_hotline;
	
	
	public String getHouse_hotline() {
		return house_hotline;
	}

	public void setHouse_hotline(String house_hotline) {
		this.house_hotline = house_hotline;
	}

	public String getPhone400() {
		return phone400;
	}

	public void setPhone400(String phone400) {
		this.phone400 = phone400;
	}

	public String getH3d_id() {
		return h3d_id;
	}

	public void setH3d_id(String h3d_id) {
		this.h3d_id = h3d_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRoom_fix_model() {
		return room_fix_model;
	}

	public void setRoom_fix_model(String room_fix_model) {
		this.room_fix_model = room_fix_model;
	}

	public String getRoom_model() {

		return room_model;
	}

	public void setRoom_model(String room_model) {
		this.room_model = room_model;
	}

	public String getMin_buildarea() {

		return min_buildarea;
	}

	public void setMin_buildarea(String min_buildarea) {
		this.min_buildarea = min_buildarea;
	}

	public String getMax_buildarea() {
		return max_buildarea;
	}

	public void setMax_buildarea(String max_buildarea) {
		this.max_buildarea = max_buildarea;
	}

	/**
	 * Returns the raw price text, with none of the placeholder or unit handling that
	 * RoomDetailsBean applies.
	 */
	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
