/*
 * One filter category: a key and its option list. The list starts empty and is returned as is, so
 * callers add options to it directly. position and flag hold the selection state.
 */
package com.melnevex.yyaj.bean;

import java.util.LinkedList;

/**
 * 一类筛选条件：key 为类别名称，name 为可选项；position 为选中项，flag 表示已选了"不限"以外的项。
 */
public class ListStringBean {
	private String key;
	private LinkedList<StringItem> name = new LinkedList<StringItem>();
	/**
	 * Defaults to 0, the first option.
	 */
	private int position;
	private boolean flag;

	public String getKey() {
		return key;
	}

	public LinkedList<StringItem> getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
