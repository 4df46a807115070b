/*
 * Stand-in of the Tencent location SDK (not served here), written from this app's callers.
 */
package com.tencent.map.geolocation;

/** 一次定位结果。 */
public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String streetNo;

    /**
     * A concrete class with fixed fields here, whereas in the Tencent SDK TencentLocation is an
     * interface.
     */
    TencentLocation(double latitude, double longitude, String province, String city, String district, String streetNo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.streetNo = streetNo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreetNo() {
        return streetNo;
    }
}
