/*
 * Keeps descriptive facts about a housing project as text fields plus two lists, with one getter
 * and one setter per field and no other logic. Every value, including dates, fees, areas and
 * ratios, is a String, so nothing here parses, checks or formats it. Callers that need numbers
 * must convert the text themselves and handle text that does not parse. All fields start as null
 * and stay null until their setter runs, and only the implicit no-argument constructor exists.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class HousePropertyInfo {
	
	private String fix_model;//装修情况
	private String room_total_number;//户型总数
	private String final_date;//交房时间
	/**
	 * Stored and returned by reference, so changes a caller makes to this list after setting or
	 * getting it are seen through every holder of this object; it is null until setCategorylist
	 * runs.
	 */
	private ArrayList<Category> categorylist;

	/**
	 * Each element is an ImgList, which groups its own list of HouseImage under a c_id, so this
	 * field holds groups of images rather than a flat list of images.
	 */
	private ArrayList<ImgList> imglist;


	private String property_category;//物业类别
	private String property_nature;//物业性质
	private String property_management;//物业公司
	private String management_fee;//物业费
	private String house_opening_date_str;//开盘时间
	private String house_developer;//开发商
	private String presale_name;//预售证
	private String age_limit;//产权年限
	private String building_area;//建筑面积

	private String land_area;//占地面积
	private String parking_space;//停车位    
	/**
	 * A value such as "2.5" stays as those three characters; arithmetic needs Double.parseDouble
	 * first, which gives 2.5 but throws NumberFormatException on empty or non-numeric text.
	 */
	private String floor_area_ratio;//容积率
	private String green_present;//绿化率
	
	public String getFix_model() {
		return fix_model;
	}

	public void setFix_model(String fix_model) {
		this.fix_model = fix_model;
	}

	public String getRoom_total_number() {
		return room_total_number;
	}

	public void setRoom_total_number(String room_total_number) {
		this.room_total_number = room_total_number;
	}

	public String getFinal_date() {
		return final_date;
	}

	public void setFinal_date(String final_date) {
		this.final_date = final_date;
	}

	/**
	 * Returns the stored list itself, not a copy, so removing items from the result also removes
	 * them here.
	 */
	public ArrayList<ImgList> getImglist() {
		return imglist;
	}

	public void setImglist(ArrayList<ImgList> imglist) {
		this.imglist = imglist;
	}

	public String getProperty_category() {
		return property_category;
	}

	public void setProperty_category(String property_category) {
		this.property_category = property_category;
	}

	public String getProperty_nature() {
		return property_nature;
	}

	public void setProperty_nature(String property_nature) {
		this.property_nature = property_nature;
	}

	public String getProperty_management() {
		return property_management;
	}

	public void setProperty_management(String property_management) {
		this.property_management = property_management;
	}

	public String getManagement_fee() {
		return management_fee;
	}

	public void setManagement_fee(String management_fee) {
		this.management_fee = management_fee;
	}

	public String getHouse_opening_date_str() {
		return house_opening_date_str;
	}

	public void setHouse_opening_date_str(String house_opening_date_str) {
		this.house_opening_date_str = house_opening_date_str;
	}

	public String getHouse_developer() {
		return house_developer;
	}

	public void setHouse_developer(String house_developer) {
		this.house_developer = house_developer;
	}

	public String getPresale_name() {
		return presale_name;
	}

	public void setPresale_name(String presale_name) {
		this.presale_name = presale_name;
	}

	public String getAge_limit() {
		return age_limit;
	}

	public void setAge_limit(String age_limit) {
		this.age_limit = age_limit;
	}

	public String getBuilding_area() {
		return building_area;
	}

	public void setBuilding_area(String building_area) {
		this.building_area = building_area;
	}

	public String getLand_area() {
		return land_area;
	}

	public void setLand_area(String land_area) {
		this.land_area = land_area;
	}

	public String getParking_space() {
		return parking_space;
	}

	public void setParking_space(String parking_space) {
		this.parking_space = parking_space;
	}

	public String getFloor_area_ratio() {
		return floor_area_ratio;
	}

	public void setFloor_area_ratio(String floor_area_ratio) {
		this.floor_area_ratio = floor_area_ratio;
	}

	public String getGreen_present() {
		return green_present;
	}

	public void setGreen_present(String green_present) {
		this.green_present = green_present;
	}

	public ArrayList<Category> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(ArrayList<Category> categorylist) {
		this.categorylist = categorylist;
	}
	
}
