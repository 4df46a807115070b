/*
 * Holds one saved-house record: house id, name, address, district, features, picture, counters,
 * status and average price with its unit, plus favorite_date and rtc_id. house_avg_price has two
 * readers. getHouse_avg_price builds a display label that may end with the unit or be a
 * placeholder. getHouse_avg returns the raw stored string. A caller that needs the number should
 * read it through getHouse_avg.
 */
package com.melnevex.yyaj.bean;

public class ShouCangBean {
	private String id;
	private String favorite_date;
	private String house_id;
	private String rtc_id;
	private String house_name;
	private String house_address;
	private String house_feature;
	private String house_avg_price;
	private String house_district;
    private String contraction_pic;
    private String icon_status;
    /**
     * The two counters are stored as strings; nothing here parses or checks them.
     */
    private String h3d_count;
    private String h_720count;
    private String house_preferential;
    private String price_unit;
    private String house_status;
	

	public String getHouse_status() {
		return house_status;
	}
	public void setHouse_status(String house_status) {
		this.house_status = house_status;
	}
	public String getPrice_unit() {
		return price_unit;
	}
	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}
	public String getHouse_preferential() {
		return house_preferential;
	}
	public void setHouse_preferential(String house_preferential) {
		this.house_preferential = house_preferential;
	}
	public String getIcon_status() {
		return icon_status;
	}
	public void setIcon_status(String icon_status) {
		this.icon_status = icon_status;
	}
	public String getH3d_count() {
		return h3d_count;
	}
	public void setH3d_count(String h3d_count) {
		this.h3d_count = h3d_count;
	}
	public String getH_720count() {
		return h_720count;
	}
	public void setH_720count(String h_720count) {
		this.h_720count = h_720count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFavorite_date() {
		return favorite_date;
	}
	public void setFavorite_date(String favorite_date) {
		this.favorite_date = favorite_date;
	}
	public String getHouse_id() {
		return house_id;
	}
	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}
	public String getRtc_id() {
		return rtc_id;
	}
	public void setRtc_id(String rtc_id) {
		this.rtc_id = rtc_id;
	}
	public String getHouse_name() {
		return house_name;
	}
	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}
	public String getHouse_address() {
		return house_address;
	}
	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}
	public String getHouse_feature() {
		return house_feature;
	}
	public void setHouse_feature(String house_feature) {
		this.house_feature = house_feature;
	}
	/**
	 * Returns "暂无报价" when house_avg_price is null, empty or parses to an integer part of 0 or below, otherwise the
	 * price followed by price_unit. Example: "0" gives the placeholder; "15000" gives "15000" plus
	 * the unit.
	 */
	public String  getHouse_avg_price() {
		// A non-numeric string makes Float.parseFloat throw NumberFormatException, which leaves
		// this method rather than giving the placeholder.
		if(house_avg_price==null || "".equals(house_avg_price)
				||(int)Float.parseFloat(house_avg_price)<=0){	
			return "暂无报价";		
		}else{
		// Unlike SaleRooms.getTotal_price, there is no null check on the unit. Java string
		// concatenation turns a null price_unit into the text "null", so "15000" gives
		// "15000null".
		return house_avg_price+price_unit;
		}
	}
	/**
	 * Returns house_avg_price unformatted, null included.
	 */
	public String  getHouse_avg() {
		return house_avg_price;
	}
	public void setHouse_avg_price(String house_avg_price) {
		this.house_avg_price = house_avg_price;
	}
	public String getHouse_district() {
		return house_district;
	}
	public void setHouse_district(String house_district) {
		this.house_district = house_district;
	}
	public String getContraction_pic() {
		return contraction_pic;
	}
	public void setContraction_pic(String contraction_pic) {
		this.contraction_pic = contraction_pic;
	}
	
}
