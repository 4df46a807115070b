/*
 * Describes one subway entry: a city_id link plus its id, content text, sort key and status, all
 * as strings. Accessors pass values through unchanged, and nothing here sorts by subway_sort or
 * parses subway_status.
 */
package com.melnevex.yyaj.bean;

public class SubwayBean {
	private String city_id;
	private String subway_content;
	private String subway_id;
	private String subway_sort;
	private String subway_status;
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getSubway_content() {
		return subway_content;
	}
	public void setSubway_content(String subway_content) {
		this.subway_content = subway_content;
	}
	public String getSubway_id() {
		return subway_id;
	}
	public void setSubway_id(String subway_id) {
		this.subway_id = subway_id;
	}
	public String getSubway_sort() {
		return subway_sort;
	}
	public void setSubway_sort(String subway_sort) {
		this.subway_sort = subway_sort;
	}
	public String getSubway_status() {
		return subway_status;
	}
	public void setSubway_status(String subway_status) {
		this.subway_status = subway_status;
	}
	
}
