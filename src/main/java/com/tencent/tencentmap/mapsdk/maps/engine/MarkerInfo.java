/*
 * Holds a marker's name and geographic position, both fixed by the constructor.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class MarkerInfo {
	private GeoPoint position;
	private String name;

	public MarkerInfo(String name, GeoPoint position) {
		this.position = position;
		this.name = name;
	}
}
