/*
 * Carries one room listing's display data as a serializable holder: title, counts, a list of
 * RoomFangyBean entries, price, images, address and status strings. Six string getters return ""
 * in place of null, while the rest return the field as stored. getTotal_price is the one computed
 * getter: it turns total_price and total_price_unit into a display label. No method depends on
 * another being called first.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleRooms implements Serializable{
	private String housetitle;
	 private String fangyuan_count;
	 private String huxing_detail;
	 private ArrayList<RoomFangyBean> list;
	 private String total_price_unit;
	
	public String getTotal_price_unit() {
		return total_price_unit;
	}
	public void setTotal_price_unit(String total_price_unit) {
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
	public String getHuxing_detail() {
		return huxing_detail;
	}
	public void setHuxing_detail(String huxing_detail) {
		this.huxing_detail = huxing_detail;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen through this bean.
	 */
	public ArrayList<RoomFangyBean> getList() {
		return list;
	}
	public void setList(ArrayList<RoomFangyBean> list) {
		this.list = list;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	 /**
	  * Read and written only through isFlag and setFlag; it is false until set.
	  */
	 private boolean flag;
	 private String phone400;
	public String getPhone400() {
		return phone400;
	}
	public void setPhone400(String phone400) {
		this.phone400 = phone400;
	}
	private String small_img;
	public String getSmall_img() {
		return small_img;
	}
	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}
	private String address;
	
	private String fix_model;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Returns "" for a null fix_model; room_name, room_model, room_area, room_img and room_status
	 * follow the same null-to-empty rule.
	 */
	public String getFix_model() {
		return fix_model!=null?fix_model:"";
	}
	public void setFix_model(String fix_model) {
		this.fix_model = fix_model;
	}
	/**
	 * Returns the placeholder "暂无报价" when total_price is null, empty or parses to an integer part
	 * of 0 or below, otherwise total_price followed by total_price_unit (nothing appended when the
	 * unit is null). Example: "0.8" casts to 0 and gives the
	 * placeholder; "120" gives "120" plus the unit.
	 */
	public String getTotal_price() {
		// Text that is not a number, such as "abc", makes Float.parseFloat throw
		// NumberFormatException. That exception leaves this getter instead of producing the
		// placeholder.
		if(total_price==null || "".equals(total_price)
				||(int)Float.parseFloat(total_price)<=0){	
			return "暂无报价";		
		}else{
		// Appends the unit with no separator, so "120" with unit "U" gives "120U". A null unit
		// adds nothing.
		return total_price+(total_price_unit!=null?total_price_unit:"");
		}
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	private String room_type_id;
	private String total_price;
	/**
	 * Unlike the room_* getters, this returns null when room_type_id was never set.
	 */
	public String getRoom_type_id() {
		return room_type_id ;
	}
	public void setRoom_type_id(String room_type_id) {
		this.room_type_id = room_type_id;
	}
	private String room_name;
	private String room_model;
	private String room_area;
	private String room_img;
	private String u3d_url;
	public String getRoom_name() {
		return room_name!=null?room_name:"";
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public String getRoom_model() {
		return room_model!=null?room_model:"";
	}
	public void setRoom_model(String room_model) {
		this.room_model = room_model;
	}
	public String getRoom_area() {
		return room_area!=null?room_area:"";
	}
	public void setRoom_area(String room_area) {
		this.room_area = room_area;
	}
	public String getRoom_img() {
		return room_img!=null?room_img:"";
	}
	public void setRoom_img(String room_img) {
		this.room_img = room_img;
	}
	/**
	 * Despite the u3d_id name, this pair reads and writes the u3d_url field; there is no separate
	 * id field.
	 */
	public String getU3d_id() {
		return u3d_url;
	}
	public void setU3d_id(String u3d_id) {
		this.u3d_url = u3d_id;
	}
	private String room_status;
	public String getRoom_status() {
		return room_status!=null?room_status:"";
	}
	public void setRoom_status(String room_status) {
		this.room_status = room_status;
	}
	
}
