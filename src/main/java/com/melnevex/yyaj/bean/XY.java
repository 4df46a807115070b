/*
 * Mutable chart point with an int x and a float y.
 */
package com.melnevex.yyaj.bean;

// 图表上的一个点
public class XY {
	private int x;
	private float y;
	private boolean flag;// 数值达到80

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Callers set this flag; the class never derives it from y itself.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
