/*
 * Describes one app as strings: package, version, name, size, version name and type.
 */
package com.selderix.uhome.bean;

public class DeviceAppBean {
    public String appPackageName;
    public String appVersion;
    public String appName;
    public String appSize;
    public String appVersionName;
    public String appType;
}
