/*
 * Stores one city row as six string fields, each with a getter and setter, and has no constructor
 * logic, so every field is null until its setter runs; nothing here validates or converts the
 * values.
 */
package com.melnevex.yyaj.bean;

/**
 * Only the implicit no-argument constructor exists, so instances are built empty and filled field
 * by field.
 */
public class CityBaseBean {
	private String union_id;
	private String city_name;
	private String city_sort;
	private String city_id;
	private String city_status;
	private String city_union;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_sort() {
		return city_sort;
	}

	public void setCity_sort(String city_sort) {
		this.city_sort = city_sort;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_status() {
		return city_status;
	}

	public void setCity_status(String city_status) {
		this.city_status = city_status;
	}

	public String getCity_union() {
		return city_union;
	}

	public void setCity_union(String city_union) {
		this.city_union = city_union;
	}

	public String getUnion_id() {
		return union_id;
	}

	public void setUnion_id(String union_id) {
		this.union_id = union_id;
	}
}
