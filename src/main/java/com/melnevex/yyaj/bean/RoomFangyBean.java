/*
 * Holds one room listing as fourteen text fields on top of BaseHttpBean, each with a getter and
 * setter that pass the value through unchanged.
 */
package com.melnevex.yyaj.bean;

public class RoomFangyBean extends BaseHttpBean {
	private String room_id;
	private String total_price;
	private String room_name;
	private String room_img;
	private String small_img;
	/**
	 * wei, chu, room and ting are separate text fields, and nothing here combines them into one
	 * description.
	 */
	private String wei;
	private String chu;
	private String room;
	private String room_location;
	private String ting;
	private String room_area;
	/**
	 * room_status is text, so any status test is a string comparison made by the caller.
	 */
	private String room_status;
	private String total_price_unit;
	private String room_model;

	public String getTotal_price_unit()
	{
		return total_price_unit;
	}

	public void setTotal_price_unit(String total_price_unit)
	{
		this.total_price_unit = total_price_unit;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	/**
	 * Unlike RoomDetailsBean, this getter returns the raw text with no placeholder and no unit, so
	 * the caller must read total_price_unit and join it.
	 */
	public String getTotal_price() {
		return total_price;
	}

	/**
	 * Accepts any text, including null or empty; no parsing happens here or in the getter.
	 */
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public String getRoom_img() {
		return room_img;
	}

	public void setRoom_img(String room_img) {
		this.room_img = room_img;
	}

	public String getSmall_img() {
		return small_img;
	}

	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}

	public String getWei() {
		return wei;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getChu() {
		return chu;
	}

	public void setChu(String chu) {
		this.chu = chu;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getRoom_location() {
		return room_location;
	}

	public void setRoom_location(String room_location) {
		this.room_location = room_location;
	}

	public String getTing() {
		return ting;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getRoom_area() {
		return room_area;
	}

	public void setRoom_area(String room_area) {
		this.room_area = room_area;
	}

	public String getRoom_status() {
		return room_status;
	}

	public void setRoom_status(String room_status) {
		this.room_status = room_status;
	}

	public String getRoom_model() {
		return room_model;
	}

	public void setRoom_model(String room_model) {
		this.room_model = room_model;
	}
	
	

}
