/*
 * Holds one room's details as sixteen text fields on top of BaseHttpBean. Every getter returns its
 * field as set except getTotal_price, which combines total_price with total_price_unit into
 * display text or a placeholder.
 */
package com.melnevex.yyaj.bean;

public class RoomDetailsBean extends BaseHttpBean {
	private String room_type_id;
	private String room_img;
	private String small_img;
	private String huxing_feature;
	private String huxing_saling;
	private String u3d_id;
	private String house_address;
	private String huxing_detail;
	private String room_area;
	/**
	 * total_price and total_price_unit are stored apart and joined only when getTotal_price is
	 * read, so they can be set in either order.
	 */
	private String total_price;
	private String fangyuan_count;
	private String housetitle;
	private String house_name;
	private String room_name;
	private String total_price_unit;
	private String room_model;

	
	public String getRoom_model() {
		return room_model;
	}

	public void setRoom_model(String room_model) {
		this.room_model = room_model;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public String getTotal_price_unit()
	{
		return total_price_unit;
	}

	public void setTotal_price_unit(String total_price_unit)
	{
		this.total_price_unit = total_price_unit;
	}

	public String getHousetitle() {
		return housetitle;
	}

	public void setHousetitle(String housetitle) {
		this.housetitle = housetitle;
	}

	public String getFangyuan_count() {
		return fangyuan_count;
	}

	public void setFangyuan_count(String fangyuan_count) {
		this.fangyuan_count = fangyuan_count;
	}

	/**
	 * Null, empty, or any value whose truncated int part is zero or less gives 暂定. Otherwise the
	 * stored price text is returned followed directly by the unit text. For example, "0.9"
	 * truncates to 0 and gives 暂定, while "120" with unit "万" gives "120万". A non-numeric price
	 * makes Float.parseFloat throw NumberFormatException.
	 */
	public String getTotal_price() {
		// The null and empty checks short-circuit first, since Float.parseFloat throws on both.
		if (total_price == null || "".equals(total_price) || (int)Float.parseFloat(total_price) <=0) {
			return "暂定";
		}
		else {
			return total_price + total_price_unit;
		}
	}

	/**
	 * Stores the raw number text. Passing in what getTotal_price returns would store the unit or
	 * the placeholder as well.
	 */
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getRoom_type_id() {
		return room_type_id;
	}

	public void setRoom_type_id(String room_type_id) {
		this.room_type_id = room_type_id;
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

	public String getHuxing_feature() {
		return huxing_feature;
	}

	public void setHuxing_feature(String huxing_feature) {
		this.huxing_feature = huxing_feature;
	}

	public String getHuxing_saling() {
		return huxing_saling;
	}

	public void setHuxing_saling(String huxing_saling) {
		this.huxing_saling = huxing_saling;
	}

	public String getU3d_id() {
		return u3d_id;
	}

	public void setU3d_id(String u3d_id) {
		this.u3d_id = u3d_id;
	}

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public String getHuxing_detail() {
		return huxing_detail;
	}

	public void setHuxing_detail(String huxing_detail) {
		this.huxing_detail = huxing_detail;
	}

	public String getRoom_area() {
		return room_area;
	}

	public void setRoom_area(String room_area) {
		this.room_area = room_area;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	
}
