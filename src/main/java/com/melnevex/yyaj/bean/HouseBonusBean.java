/*
 * A Serializable pair of strings, an id and text content, both null until set; a House holds one
 * in its houseBonus field.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

public class HouseBonusBean implements Serializable {

	private String lucky_money_id;
	private String content; // 红包的内容

	public String getContent() {
		return content;
	}

	/**
	 * Stores the text as given, null included.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the lucky_money_id
	 */
	public String getLucky_money_id() {
		return lucky_money_id;
	}

	/**
	 * @param lucky_money_id the lucky_money_id to set
	 */
	public void setLucky_money_id(String lucky_money_id) {
		this.lucky_money_id = lucky_money_id;
	}

}
