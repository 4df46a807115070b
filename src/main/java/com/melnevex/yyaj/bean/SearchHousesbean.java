/*
 * Gathers the filters and sort choice of a house search into one serializable object: search text,
 * area and price bounds, and type, status, location and label strings. Each field starts as "" or
 * 0. ccHousesbean writes those starting values back so one instance can serve a new search, though
 * it leaves distance alone. Getters and setters pass values through without checks.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

public class SearchHousesbean implements Serializable{
	private String searchtext="";
	private String room="";
	/**
	 * Area and price bounds are plain ints starting at 0. No setter checks that a minimum stays at
	 * or below its maximum.
	 */
	private int minroomarea=0;
	private int maxroomarea=0;
	private String specials="";
	private String housetype="";
	private String salestatus="";
	private String sorttype="";
	private int minprice=0;
	private int maxprice=0;
	private String searchtype="";
	private String house_circle="";
	private String roommodel="";
	private String distance="";//附近附加的字段
	private String housesubway="";
	private String house_district="";
	private String houseLable="";
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDecoration_model() {
		return decoration_model;
	}
	public void setDecoration_model(String decoration_model) {
		this.decoration_model = decoration_model;
	}
	/**
	 * Declared after its accessors, but Java still runs this initializer when the object is built,
	 * so it starts as "" like the other fields.
	 */
	private String decoration_model="";
	public String getHouseLable() {
		return houseLable;
	}
	public void setHouseLable(String houseLable) {
		this.houseLable = houseLable;
	}
	/**
	 * Resets seventeen fields to the same "" or 0 values they start with. distance is not touched,
	 * so a distance set earlier survives this call.
	 */
	public void ccHousesbean(){
		 roommodel="";
		 searchtext="";
		 room="";
		 minroomarea=0;
		 maxroomarea=0;
		 specials="";
		 housetype="";
		 salestatus="";
		 sorttype="";
		 minprice=0;
		 maxprice=0;
		 searchtype="";
		 housesubway="";
	     house_district="";
		 house_circle="";
		 houseLable="";
		 decoration_model="";
	}
	public String getRoommodel() {
		return roommodel;
	}
	public void setRoommodel(String roommodel) {
		this.roommodel = roommodel;
	}
	public String getHouse_circle() {
		return house_circle;
	}
	public void setHouse_circle(String house_circle) {
		this.house_circle = house_circle;
	}
	public String getHouse_district() {
		return house_district;
	}
	public void setHouse_district(String house_district) {
		this.house_district = house_district;
	}
	public String getHousesubway() {
		return housesubway;
	}
	public void setHousesubway(String housesubway) {
		this.housesubway = housesubway;
	}
	/**
	 * Starts as "" rather than null, so callers reading it before any set get an empty string.
	 */
	public String getSearchtext() {
		return searchtext;
	}
	public void setSearchtext(String searchtext) {
		this.searchtext = searchtext;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getSpecials() {
		return specials;
	}
	public void setSpecials(String specials) {
		this.specials = specials;
	}
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	public String getSalestatus() {
		return salestatus;
	}
	public void setSalestatus(String salestatus) {
		this.salestatus = salestatus;
	}
	public String getSorttype() {
		return sorttype;
	}
	public void setSorttype(String sorttype) {
		this.sorttype = sorttype;
	}
	public int getMinroomarea() {
		return minroomarea;
	}
	public void setMinroomarea(int minroomarea) {
		this.minroomarea = minroomarea;
	}
	public int getMaxroomarea() {
		return maxroomarea;
	}
	public void setMaxroomarea(int maxroomarea) {
		this.maxroomarea = maxroomarea;
	}
	public int getMinprice() {
		return minprice;
	}
	public void setMinprice(int minprice) {
		this.minprice = minprice;
	}
	public int getMaxprice() {
		return maxprice;
	}
	public void setMaxprice(int maxprice) {
		this.maxprice = maxprice;
	}
	public String getSearchtype() {
		return searchtype;
	}
	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}
	
}
