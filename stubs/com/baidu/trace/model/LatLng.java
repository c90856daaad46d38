/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.model.LatLng: a point by latitude and
 * longitude in degrees.
 */
package com.baidu.trace.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
