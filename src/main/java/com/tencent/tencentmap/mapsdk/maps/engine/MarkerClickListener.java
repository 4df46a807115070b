/*
 * Callback that receives the MarkerInfo of a clicked marker.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface MarkerClickListener {
	public void onMarkerClick(MarkerInfo markerInfo);
}
