/*
 * Carries a device's system, baseband, kernel and Android version strings plus its MAC address.
 */
package com.selderix.uhome.bean;

/**
 * 设备系统信息
 */
public class DeviceSystemBean {
    public String sysVersion;
    public String seVersion;
    public String baseBandVersion;
    public String kernelVersion;
    public String androidVersion;
    public String mac;
}
