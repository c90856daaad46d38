/*
 * Public-field data holder for a Wi-Fi whitelist entry and its version, with no behaviour.
 */
package com.selderix.uhome.bean;

public class WhiteWifiBean {

    public int dataSource;
    /**
     * sendTime :
     * wifiWhitelistCode : 01
     * version     版本号
     * id
     */

    public String sendTime;
    public String wifiWhitelistName;
    public String wifiWhitelist;
    public String wifiWhitelistCode;
    public long version;
    public String id;

}
