/*
 * Immutable chart tooltip point: an int position and a label, all fixed at construction.
 */
package com.melnevex.yyaj.bean;

// 走势图上点中的点：提示框的位置和文字
public class ItenEntity {
	private int x;
	private int y;
	private String name;

	public ItenEntity(int x, int y, String name) {
		this.x = x;
		this.y = y;
		this.name = name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getName() {
		return name;
	}

}
