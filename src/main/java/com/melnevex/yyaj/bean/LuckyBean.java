/*
 * Describes one entry with an amount, begin, end and receive times, a house name, an id and an
 * expiry marker, all as strings; the constructor fills only two of them and the rest come from
 * setters.
 */
package com.melnevex.yyaj.bean;

public class LuckyBean {
	private String luck_money;// 红包金额
	private String id ;// ID
	private String begin_date ;// 开始时间
	private String end_date ;// 结束时间
	private String receive_time ;// 领取时间
	private String house_byname ;//楼盘的名字
	/**
	 * As a string, test it with "2".equals(isExpire); a value that is neither "1" nor "2", or
	 * null, matches neither case and needs its own handling.
	 */
	private String isExpire ;//是否过期  1未过期   2已经过期
	
	/**
	 * The only constructor, so no no-argument one exists; it sets luck_money and isExpire and
	 * leaves id, the dates, receive_time and house_byname null.
	 */
	public LuckyBean(String luck_money, String isExpire) {
		super();
		this.luck_money = luck_money;
		this.isExpire = isExpire;
	}
	
	public String getIsExpire() {
		return isExpire;
	}



	public void setIsExpire(String isExpire) {
		this.isExpire = isExpire;
	}



	public String getHouse_byname() {
		return house_byname;
	}

	public void setHouse_byname(String house_byname) {
		this.house_byname = house_byname;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getReceive_time() {
		return receive_time;
	}
	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public String getLuck_money() {
		return luck_money;
	}
	public void setLuck_money(String luck_money) {
		this.luck_money = luck_money;
	}
	
	
}
