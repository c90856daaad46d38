/*
 * Data holder for an APN configuration received with a version number, carrying the authentication
 * type both as a string and as an int alongside the MMS, proxy, protocol and carrier code fields.
 */
package com.selderix.uhome.bean;

public class ApnBean {

    public String id;
    public String configCode;
    public String createTime;
    public String updateTime;
    public String apn;
    public long version;//版本号
    public String dvcId;
    public String authenticationType;
    public int authenticationTypeInt;
    public String mmsAgent;
    public String mmsPort;
    public String userName;
    public String passWord;
    public String configName;
    public String mcc;
    public String mnc;
    public String mmsc;
    public String server;
    public String agent;
    public String port;
    public String apnProtocol;
    public String apnType;
    public String apnName;

}
