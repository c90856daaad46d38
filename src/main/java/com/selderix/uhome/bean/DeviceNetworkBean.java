/*
 * Carries a device's network details, such as IMEI, IMSI, IP and SSID, as plain strings.
 */
package com.selderix.uhome.bean;

/**
 * 设备网络信息
 */
public class DeviceNetworkBean {
    public String imei;
    public String imsi;
    public String wlan;
    public String ip;
    public String ssid;
    public String operatorInfo;
}
