/*
 * Read-only bar-chart series; the values stay Strings and must be parsed before drawing.
 */
package com.melnevex.yyaj.bean;

// 柱状图的一组数据
public class XYDate {
	private String[] xyDate;// 每列的数值
	private boolean flag;// 是否绘制

	public String[] getXyDate() {
		return xyDate;
	}

	public boolean isFlag() {
		return flag;
	}

}
