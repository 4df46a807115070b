/*
 * Declares distance calculations between two latitude/longitude points: four variants take the
 * same lat, lon, lat2, lon2 order, and one works from elapsed seconds and a speed in km.
 */
package com.melnevex.yyaj.myinterface;

/**
 * 此接口为距离计算的接口，主要实现两点之间的距离计算
 *
 */
public interface DistanceComputeInterface {
	
	double getDistance(double lat, double lon, double lat2, double lon2);

	double getLongDistance(double lat, double lon, double lat2, double lon2);

	double getShortDistance(double lat, double lon, double lat2, double lon2);

	double getAccurancyDistance(double lat, double lon, double lat2, double lon2);

	double getDistanceBySpeed(double timeInS, double speedInKm);
	
}
