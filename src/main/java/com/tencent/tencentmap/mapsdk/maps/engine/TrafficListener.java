/*
 * Callbacks for the start of traffic updates, each successful data arrival with its timestamp, and
 * the stop.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface TrafficListener {

	void onUpdateStart();

	void onUpdateSuccess(String timestamps);

	void onUpdateStop();

}
