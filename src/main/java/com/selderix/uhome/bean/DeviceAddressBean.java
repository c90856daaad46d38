/*
 * Carries a device's position text and its latitude and longitude, all as strings.
 */
package com.selderix.uhome.bean;

/**
 * 设备定位信息
 */
public class DeviceAddressBean {
    public String position;
    public String lat;
    public String lng;
    public String mapCoordinate;
}
