/*
 * Holds one installed app's name, package, version code and version name.
 */
package com.selderix.uhome.bean;

/**
 * 本地已安装应用信息
 */
public class LocalInstalledAppInfo {
    public String appName;
    public String packageName;
    public int versionCode;
    public String versionName;
}
