/*
 * Plain holder of a row's display name, id string and sort letters. SortAdapter and
 * PinyinComparator call methods on the letters, so they must be set before sorting or binding.
 */
package com.melnevex.yyaj.sortlistview;

/**
 * 城市列表的一行：名称、城市 id 和拼音首字母（A-Z 或 #）。
 */
public class SortModel {
	private String name;
	private String houseId;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
