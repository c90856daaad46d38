/*
 * Replacement for the Baidu location SDK's com.baidu.location.LocationClientOption: how
 * LocationClient locates (which of Android's providers), how often, in which coordinate type, and
 * whether it looks up an address.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        /** GPS and network providers. */
        Hight_Accuracy,
        /** Network provider only. */
        Battery_Saving,
        /** GPS provider only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "wgs84";
    int scanSpan = 0;
    boolean openGps = true;
    boolean needAddress = false;
    boolean needLocationDescribe = false;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /**
     * "wgs84", "gcj02" or "bd09ll".
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * Milliseconds between locations; below 1000 locates once.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
