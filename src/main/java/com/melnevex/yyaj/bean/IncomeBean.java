/*
 * Holds the id, name and default-state strings of one income option through plain getters and
 * setters.
 */
package com.melnevex.yyaj.bean;

public class IncomeBean {
	private String income_id ;// 收入id
	private String income_content ;// 收入名称
	/**
	 * Stored as raw text; this class gives it no fixed set of values and never checks it.
	 */
	private String income_state ;// 默认状态
	
	
	public String getIncome_state() {
		return income_state;
	}

	public void setIncome_state(String income_state) {
		this.income_state = income_state;
	}

	public String getIncome_content() {
		return income_content;
	}

	public void setIncome_content(String income_content) {
		this.income_content = income_content;
	}

	public String getIncome_id() {
		return income_id;
	}

	public void setIncome_id(String income_id) {
		this.income_id = income_id;
	}

	
}
