/*
 * Holds one review as eighteen text fields plus two lists of Protal items, all with plain getters
 * and setters that return values as set. Unlike the other fields, the two lists have package
 * access. Code in this package can therefore read or replace them directly, without going through
 * the accessors.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class ReviewBy {
	private String fraction;
	private String create_date;
	private String content;
	private String user_avatar;
	private String id;
	/**
	 * up and down are text, not numbers, so any tally or comparison needs parsing first.
	 */
	private String up;
	private String user_nickname;
	/**
	 * The six image fields are declared out of numeric order, but each accessor reads and writes
	 * only its own field.
	 */
	private String img_4;
	private String img_1;
	private String img_2;
	private String img_3;
	private String img_6;
	private String img_5;
	private String down;
	private String house_id;
	/**
	 * review_category has the same name and type as the field in ReViewCount.
	 */
	private String review_status;
	private String review_category;
	private String house_name;
	
	/**
	 * plist and portals are two independent lists of the same type. Setting one does not change
	 * the other, and both are null until set.
	 */
	ArrayList<Protal> plist;
	ArrayList<Protal> portals;
	
	/**
	 * Returns the stored list itself, so adding to it changes this object's contents.
	 */
	public ArrayList<Protal> getPlist() {
		return plist;
	}

	public void setPlist(ArrayList<Protal> plist) {
		this.plist = plist;
	}

	public ArrayList<Protal> getPortals() {
		return portals;
	}

	public void setPortals(ArrayList<Protal> portals) {
		this.portals = portals;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getImg_2() {
		return img_2;
	}

	public void setImg_2(String img_2) {
		this.img_2 = img_2;
	}

	public String getImg_3() {
		return img_3;
	}

	public void setImg_3(String img_3) {
		this.img_3 = img_3;
	}

	public String getImg_1() {
		return img_1;
	}

	public void setImg_1(String img_1) {
		this.img_1 = img_1;
	}

	public String getImg_6() {
		return img_6;
	}

	public void setImg_6(String img_6) {
		this.img_6 = img_6;
	}

	public String getImg_4() {
		return img_4;
	}

	public void setImg_4(String img_4) {
		this.img_4 = img_4;
	}

	public String getImg_5() {
		return img_5;
	}

	public void setImg_5(String img_5) {
		this.img_5 = img_5;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getReview_status() {
		return review_status;
	}

	public void setReview_status(String review_status) {
		this.review_status = review_status;
	}

	public String getReview_category() {
		return review_category;
	}

	public void setReview_category(String review_category) {
		this.review_category = review_category;
	}
	
	
}
