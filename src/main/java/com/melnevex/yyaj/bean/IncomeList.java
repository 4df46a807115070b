/*
 * Wraps a list of IncomeBean in a field named data; the list is null until set and is returned
 * without copying.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class IncomeList {
	private ArrayList<IncomeBean> data;

	public ArrayList<IncomeBean> getData() {
		return data;
	}

	public void setData(ArrayList<IncomeBean> data) {
		this.data = data;
	}
}
