/*
 * Immutable, serializable pair of int bounds, fixed by the constructor with no check that min is
 * at most max.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

// 一组图片在整个列表中的首尾下标（含两端）
public class MaxMin implements Serializable {
	private int min;
	private int max;

	public MaxMin(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

}
