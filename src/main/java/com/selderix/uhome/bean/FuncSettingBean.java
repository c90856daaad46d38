package com.selderix.uhome.bean;

/**
 * 功能设置规则 (function_config); for each function 0 and 1 act, other values leave it as it is.
 */
public class FuncSettingBean {
    public String id;
    public String functionConfigCode;
    public int input;
    public int blueTooth;
    public int thirdApp;
    public int adb;
    public int usb;
    public int dropDown;
    public int home;
    public int wifi;
    public int allowUninstall;
    public int allowPermission;
}
