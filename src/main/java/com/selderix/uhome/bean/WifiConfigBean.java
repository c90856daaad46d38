package com.selderix.uhome.bean;

/**
 * These flags are ints here, while WifiDataBean carries the same flags as strings.
 */
public class WifiConfigBean {
    public String wifiCode;
    public String ssid;
    //加密方式
    public String safeType;
    //隐藏ssid
    public int hideNetwork;
    //只限定ssid,不校验密码
    public int onlyssid;
    public String password;
    //自动连接
    public int autoJoin;
    //数据id
    public String id;
    //安全类型 通用宏数字表示
    public int safeTypeInt;

}
