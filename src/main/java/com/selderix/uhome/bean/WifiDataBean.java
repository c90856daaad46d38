package com.selderix.uhome.bean;

public class WifiDataBean {

    /**
     * version : 0_1572237741114
     * lastUpdate : 1570609736544
     * wifiName : 测试
     * sendTime : 1572237741114
     * safeType : WPA2-Personal
     * hideNetwork : 1
     * onlyssid : 1
     * autoJoin : 1
     */

    public long version;
    public String wifiCode;
    public String lastUpdate;
    public String wifiName;
    public String id;
    public String sendTime;
    public String safeType;//加密方式
    public String ssid;
    public String password;//密码
    /**
     * The flags in this class are strings (the sample shows "1"), so convert them before using
     * them where WifiConfigBean expects ints.
     */
    public String hideNetwork;//隐藏wifi
    public String onlyssid;
    public String autoJoin;//自动连接

}
