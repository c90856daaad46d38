/*
 * Replacement for the Baidu location SDK's com.baidu.location.BDLocation: one location as
 * LocationClient makes it from Android's LocationManager, with its kind (the SDK's public type
 * codes), coordinates in the asked coordinate type, whether it lies in China, and the address
 * Android's Geocoder gives when one was asked for.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public static final int LOCATION_WHERE_OUT_CN = 0;
    public static final int LOCATION_WHERE_IN_CN = 1;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String coorType;
    private final int locationWhere;
    private final String addrStr;
    private final String locationDescribe;

    BDLocation(int locType, double latitude, double longitude, String coorType, int locationWhere,
               String addrStr, String locationDescribe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
        this.locationWhere = locationWhere;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Double.MIN_VALUE when no location could be had.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
