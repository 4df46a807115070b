/*
 * Holds six figures about orders and applications, all kept as strings with no parsing. The fields
 * are public and also have getter/setter pairs. Both routes read and write the same storage, so
 * direct writes skip nothing.
 */
package com.melnevex.yyaj.bean;

public class StatiBean {
	public String order_count;

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getToday_apply_pesons() {
		return today_apply_pesons;
	}

	public void setToday_apply_pesons(String today_apply_pesons) {
		this.today_apply_pesons = today_apply_pesons;
	}

	public String getToday_apply_waiting() {
		return today_apply_waiting;
	}

	public void setToday_apply_waiting(String today_apply_waiting) {
		this.today_apply_waiting = today_apply_waiting;
	}

	public String getToday_apply_amount() {
		return today_apply_amount;
	}

	public void setToday_apply_amount(String today_apply_amount) {
		this.today_apply_amount = today_apply_amount;
	}

	public String getApply_order_count() {
		return apply_order_count;
	}

	public void setApply_order_count(String apply_order_count) {
		this.apply_order_count = apply_order_count;
	}

	public String getApply_amount() {
		return apply_amount;
	}

	public void setApply_amount(String apply_amount) {
		this.apply_amount = apply_amount;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows; each starts
	 * as null.
	 */
	public String today_apply_pesons;
	public String today_apply_waiting;
	public String today_apply_amount;
	public String apply_order_count;
	public String apply_amount;
}
