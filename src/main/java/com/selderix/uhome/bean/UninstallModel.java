package com.selderix.uhome.bean;

/**
 * 卸载指令内容 (order 3 by app name and versions, order 8 by package name)
 */
public class UninstallModel {
    public String appName;
    public String packageName;
    public String appVersionCode;
    public String appVersionName;
}
