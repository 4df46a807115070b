/*
 * Filter option whose id and name are fixed at construction, while flag can be toggled.
 */
package com.melnevex.yyaj.bean;

/**
 * 一个筛选项：id 为提交的值，name 为显示的名称，flag 表示已选中。
 */
public class StringItem {
	private String id;
	private String name;
	/**
	 * Starts false, so a new item stays unselected until setFlag(true) is called.
	 */
	private boolean flag;

	public StringItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
