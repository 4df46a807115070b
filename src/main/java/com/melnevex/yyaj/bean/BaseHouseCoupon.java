/*
 * Coupon for one house. Its fields are read-only apart from chek, the only field with a setter,
 * which holds the selection state.
 */
package com.melnevex.yyaj.bean;

// 楼盘优惠券
public class BaseHouseCoupon {
	private String coupon_id;
	private String coupon_title;
	private String coupon_content;
	private String house_name;
	private String start_time;
	private String end_time;
	private String img_banner;
	/**
	 * Kept as text, so it must be parsed before any arithmetic.
	 */
	private String getcount;// 已领取人数
	/**
	 * Compared as text, so any value other than "1" counts as not valid.
	 */
	private String isExpire;// "1" 有效
	private boolean chek;// 是否选中

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCoupon_title() {
		return coupon_title;
	}

	public String getCoupon_content() {
		return coupon_content;
	}

	public String getHouse_name() {
		return house_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getImg_banner() {
		return img_banner;
	}

	public String getGetcount() {
		return getcount;
	}

	public String getIsExpire() {
		return isExpire;
	}

	public boolean isChek() {
		return chek;
	}

	public void setChek(boolean chek) {
		this.chek = chek;
	}

}
