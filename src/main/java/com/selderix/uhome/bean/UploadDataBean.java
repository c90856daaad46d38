package com.selderix.uhome.bean;

import java.util.List;

/**
 * Carries both dvcId and id; the sample above lists the device value under id.
 */
public class UploadDataBean {

    /**
     * id : D1541041344
     * devType : UNPS-A1-01
     * sysVersion : S1200PC_CN_1.9.201705121203
     * operatorInfo : null
     * imei : 111111111111111
     */

    public String dvcId;
    public String devType;
    public String sysVersion;
    public String operatorInfo;
    public String imei;

    /**
     * id : null
     * baseBandVersion : UNPS-A1-01_CN_2.0.1711
     * androidVersion : 7.1.2
     * kernelVersion : 3.18.63+
     * imsi : null
     * seVersion : SE V2.8 [MF59-VF6], S1200HW_V01R02B05D001_TRP,S1200HW_V02R01B02D001_UFS4_NATOTP,S1200HW_V02R01B03D003_Q
     * lat : null
     * lng : null
     * position : null
     * electricity : 88
     * wlan : null
     * screenResolution : null
     * mapCoordinate : null
     * storage : null
     * memory : null
     * startTime : null
     * account : null
     */

    public String id;
    public String baseBandVersion;
    public String androidVersion;
    public String kernelVersion;
    public String imsi;
    public String seVersion;
    public String lat;
    public String lng;
    public String position;
    /**
     * Battery level arrives as text, for example "88", and must be parsed before numeric use.
     */
    public String electricity;
    public String wlan;
    public String screenResolution;
    public String mapCoordinate;
    public String storage;
    public String memory;
    public String startTime;
    public String account;
    /**
     * updateTime : 1523931215302
     * ip : null
     * orderType : 1
     * ssid : null
     * statusReason : null
     * mac : null
     * orderStatus : 1
     */

    public String updateTime;
    public String ip;
    /**
     * orderType and orderStatus are Integer, so they stay null when unset, unlike the int fields
     * elsewhere; compare with equals.
     */
    public Integer orderType;
    public String ssid;
    public String statusReason;
    public String mac;
    public Integer orderStatus;
    /**
     * Stays null unless assigned; no empty list is created here.
     */
    public List<DeviceAppBean> dvcApps;


}
