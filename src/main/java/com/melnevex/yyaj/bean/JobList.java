/*
 * Wraps a list of JobBean in a data field, returned as stored and null until set.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class JobList {
	private ArrayList<JobBean> data;

	public ArrayList<JobBean> getData() {
		return data;
	}

	public void setData(ArrayList<JobBean> data) {
		this.data = data;
	}
}
