/*
 * Bundles the data for one chart-like display: arrays X, Y and Y_s, a list of XYDate points, a
 * department string, a flag, and the zheXian and zhexians arrays. The three constructors differ
 * only in whether they fill Y_s and Y; fields they skip stay null. No constructor sets zheXian.
 * clone gives a shallow copy that shares every array and list with the original.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;
import java.util.List;

public class TestObj implements Cloneable {

	private String[] Y_s;// 顺序为从上到下
	private String[] zheXian;
	/**
	 * Every constructor overwrites this empty list with its zhexians argument, so passing null
	 * leaves the field null.
	 */
	private ArrayList<String[]> zhexians = new ArrayList<String[]>();
	private String[] Y;
	private String[] X; // 日期名称
	private List<XYDate> dates;
	private String department;
	private boolean flag;

	public TestObj(String[] y_s, String[] y, String[] x, List<XYDate> dates, String department, boolean flag,
			ArrayList<String[]> zhexians) {
		super();
		this.Y_s = y_s;
		this.Y = y;
		this.X = x;
		this.dates = dates;
		this.department = department;
		this.flag = flag;
		this.zhexians = zhexians;
	}

	/**
	 * Leaves Y_s null.
	 */
	public TestObj(String[] y, String[] x, List<XYDate> dates, String department, boolean flag,
			ArrayList<String[]> zhexians) {
		super();
		this.Y = y;
		this.X = x;
		this.dates = dates;
		this.department = department;
		this.flag = flag;
		this.zhexians = zhexians;
	}

	/**
	 * Leaves both Y and Y_s null.
	 */
	public TestObj(String[] x, List<XYDate> dates, String department, boolean flag, ArrayList<String[]> zhexians) {
		super();
		this.X = x;
		this.dates = dates;
		this.department = department;
		this.flag = flag;
		this.zhexians = zhexians;
	}

	public String[] getY_s() {
		return Y_s;
	}

	public void setY_s(String[] y_s) {
		Y_s = y_s;
	}

	public String[] getZheXian() {
		return zheXian;
	}

	public void setZheXian(String[] zheXian) {
		this.zheXian = zheXian;
	}

	public ArrayList<String[]> getZhexians() {
		return zhexians;
	}

	public void setZhexians(ArrayList<String[]> zhexians) {
		this.zhexians = zhexians;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String[] getY() {
		return Y;
	}

	public void setY(String[] y) {
		Y = y;
	}

	public String[] getX() {
		return X;
	}

	public void setX(String[] x) {
		X = x;
	}

	public List<XYDate> getDates() {
		return dates;
	}

	public void setDates(List<XYDate> dates) {
		this.dates = dates;
	}

	/**
	 * 克隆此对象
	 */
	@Override
	public TestObj clone() {
		// If super.clone threw, the stack trace would be printed and null returned. Since the
		// class implements Cloneable, Object.clone does not throw here.
		TestObj address = null;
		try {
			// The copy shares the same arrays, XYDate list and zhexians list. Editing an element
			// through one object shows in the other; only assigning a new array or list through a
			// setter separates them.
			address = (TestObj) super.clone(); // Object类中的clone()识别出你要复制的是哪一个对象
		} catch (CloneNotSupportedException e) // 浅复制
		{
			e.printStackTrace();
		}
		return address;
	}

}
