/*
 * Wraps a map from Integer keys to MaxMin values in a Serializable holder that keeps the map by
 * reference.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;
import java.util.Map;

public class MyMap implements Serializable {
	private Map<Integer, MaxMin> map;

	public MyMap(Map<Integer, MaxMin> map) {
		this.map = map;
	}

	public Map<Integer, MaxMin> getMap() {
		return map;
	}

	public void setMap(Map<Integer, MaxMin> map) {
		this.map = map;
	}

}
