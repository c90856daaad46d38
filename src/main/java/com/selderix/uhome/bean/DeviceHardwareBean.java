/*
 * Carries four hardware readings, from screen resolution to storage, each as a plain string.
 */
package com.selderix.uhome.bean;

/**
 * 设备硬件信息
 */
public class DeviceHardwareBean {
    public String screenResolution;
    public String electricity;
    public String memory;
    public String storage;
}
