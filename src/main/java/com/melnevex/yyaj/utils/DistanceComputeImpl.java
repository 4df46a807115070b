/*
 * Computes distances in kilometres between latitude and longitude pairs given in degrees. The
 * general, long and accurate variants all use the haversine formula, while the short variant uses
 * a flat equirectangular approximation. A synchronized, lazily created instance is shared through
 * getInstance.
 */
package com.melnevex.yyaj.utils;

import com.melnevex.yyaj.myinterface.DistanceComputeInterface;

/**
 * 两点间距离（公里），地球平均半径 6371 km
 */
public class DistanceComputeImpl implements DistanceComputeInterface {
	private static final double R = 6371.0;
	private static DistanceComputeImpl instance;

	public static synchronized DistanceComputeImpl getInstance() {
		if (instance == null) {
			instance = new DistanceComputeImpl();
		}
		return instance;
	}

	/** 半正矢公式 */
	@Override
	public double getDistance(double lat, double lon, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// The atan2 form gives the central angle; e.g. one degree of latitude along a meridian
		// gives 2 * 6371 * pi / 180, about 111.2 km.
		return 2 * R * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	@Override
	public double getLongDistance(double lat, double lon, double lat2, double lon2) {
		return getDistance(lat, lon, lat2, lon2);
	}

	/** 近距离用平面近似（等距圆柱投影） */
	@Override
	public double getShortDistance(double lat, double lon, double lat2, double lon2) {
		// The longitude difference is scaled by the cosine of the mean latitude because meridians
		// converge toward the poles.
		double x = Math.toRadians(lon2 - lon) * Math.cos(Math.toRadians((lat + lat2) / 2));
		double y = Math.toRadians(lat2 - lat);
		return R * Math.sqrt(x * x + y * y);
	}

	@Override
	public double getAccurancyDistance(double lat, double lon, double lat2, double lon2) {
		return getDistance(lat, lon, lat2, lon2);
	}

	/** 按时速（公里/小时）和秒数算路程 */
	@Override
	public double getDistanceBySpeed(double timeInS, double speedInKm) {
		// Dividing by 3600 turns seconds into hours; e.g. 60 km/h for 1800 s gives 30 km.
		return speedInKm * timeInS / 3600;
	}
}
