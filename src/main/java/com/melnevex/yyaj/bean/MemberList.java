/*
 * Wraps a list of MemberBean in a data field, null until set and returned without copying.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class MemberList {
	private ArrayList<MemberBean> data;

	public ArrayList<MemberBean> getData() {
		return data;
	}

	public void setData(ArrayList<MemberBean> data) {
		this.data = data;
	}
	
}
