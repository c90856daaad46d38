/*
 * Holds one geofence (scope, latitude, longitude, radius and violation) and converts it to and
 * from JSON through the shared MainApplication.gson instance.
 */
package com.selderix.uhome.bean;

import com.selderix.uhome.application.MainApplication;

public class GeoFanceInfo {
    public int fencescope;
    public double lat;
    public double lng;
    public double radius;
    public String violation;

    @Override
    public String toString() {
       return MainApplication.gson.toJson(this);
    }

    public static GeoFanceInfo forGeoFanceInfo(String data) {
        return MainApplication.gson.fromJson(data,GeoFanceInfo.class);
    }
}
