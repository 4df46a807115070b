/*
 * Wraps a LinkedList of ListStringBean; the list is stored and returned by reference and is null
 * until set.
 */
package com.melnevex.yyaj.bean;

import java.util.LinkedList;

public class ListBeanString {
	private LinkedList<ListStringBean>  list;

	public LinkedList<ListStringBean> getList() {
		return list;
	}

	public void setList(LinkedList<ListStringBean> list) {
		this.list = list;
	}
	
}
