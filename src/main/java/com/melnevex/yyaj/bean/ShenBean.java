/*
 * Represents one province entry: id, name, status, sort key, country id and a linked list of
 * CityBean entries. The empty constructor leaves every field null for filling through setters. The
 * five-argument constructor fills everything except province_id, which only setProvince_id can
 * set.
 */
package com.melnevex.yyaj.bean;

import java.util.LinkedList;

public class ShenBean {
	private String province_id;
	private LinkedList<CityBean> city;
	private String province_status;
	private String province_name;
	private String country_id;
	private String province_sort;
	public ShenBean(){
		super();
		}
	/**
	 * Keeps the given city list by reference, and province_id stays null until set.
	 */
	public ShenBean(LinkedList<CityBean> city, String province_status, String province_name,
			String country_id, String province_sort) {
		super();
		this.city = city;
		this.province_status = province_status;
		this.province_name = province_name;
		this.country_id = country_id;
		this.province_sort = province_sort;
	}
	
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	/**
	 * Returns the stored list itself, so a caller's edits change this province's cities.
	 */
	public LinkedList<CityBean> getCity() {
		return city;
	}
	public void setCity(LinkedList<CityBean> city) {
		this.city = city;
	}
	public String getProvince_status() {
		return province_status;
	}
	public void setProvince_status(String province_status) {
		this.province_status = province_status;
	}
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public String getCountry_id() {
		return country_id;
	}
	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}
	public String getProvince_sort() {
		return province_sort;
	}
	public void setProvince_sort(String province_sort) {
		this.province_sort = province_sort;
	}
	
}
