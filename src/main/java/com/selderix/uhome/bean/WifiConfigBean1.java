/*
 * Holds one Wi-Fi network's settings: SSID, security type as text and as int, int flags, password
 * and code.
 */
package com.selderix.uhome.bean;

public class WifiConfigBean1 {
    public String id;

    public String ssid;
    /**
     * wifi安全类型
     * 	SAFE_1("OPEN"), SAFE_2("WPA"), SAFE_3("WEP")";
     */
    public String safeType;
    public int safeTypeInt;
    public int autoJoin;//是否自动连接
    public int onlyssid;//是否仅限SSID被改变
    public int hideNetwork;//是否隐藏网络
    public String password;

    public String wifiCode;
}
