/*
 * Holds one fence's settings in public fields: a centre point and radius kept as text, on/off
 * limits as ints, audit times and users, and check frequencies. toString renders the fields as one
 * line of text.
 */
package com.selderix.uhome.bean;

public class FenceBean {
    /**
     * id : 215678846488551425
     * deviceGroupId : 215679049742041089
     * fenceCenterLng : -71.0588426
     * fenceCenterLat : 42.3602529
     * fenceRadius : 500
     * fenceSwitch : 1
     * fenceLimitMobileData : 1
     * fenceLimitScreenOpen : 1
     * fenceLimitBlueTooth : 1
     * handleStatus : 0
     * updateTime : 1517798400000
     * createTime : 1517798400000
     * createUser : user
     * updateUser : user
     * useMap : 1
     * frequency : 1
     * checkFrequency : 1
     * fenceLimitRestoreFactoryData : 1
     * restoreDataLimitMinute : 35
     * restoreDataLimitHour : 8
     */

    public String id;
    public String deviceGroupId;
    /**
     * Coordinates are Strings, so any distance math must parse them first; the sample shows signed
     * decimal degrees.
     */
    public String fenceCenterLng;
    public String fenceCenterLat;
    /**
     * Also text; the sample radius is 500, with no unit stated in code.
     */
    public String fenceRadius;
    /**
     * Int flags left unset stay 0, which cannot be told apart from an explicit 0.
     */
    public int fenceSwitch;
    public int fenceLimitMobileData;
    public int fenceLimitScreenOpen;
    public int fenceLimitBlueTooth;
    public int handleStatus;
    /**
     * The sample holds epoch milliseconds as text, not a parsed date.
     */
    public String updateTime;
    public String createTime;
    public String createUser;
    public String updateUser;
    public String useMap;
    public String email;
    public String frequency;
    public String checkFrequency;
    public int fenceLimitRestoreFactoryData;
    public int restoreDataLimitMinute;
    public int restoreDataLimitHour;
    public int fenceLimitDeviceBell;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, so a null id prints as
        // id='null' and an unset fenceSwitch as fenceSwitch=0.
        return "FenceBean{" +
                "id='" + id + '\'' +
                ", deviceGroupId='" + deviceGroupId + '\'' +
                ", fenceCenterLng='" + fenceCenterLng + '\'' +
                ", fenceCenterLat='" + fenceCenterLat + '\'' +
                ", fenceRadius='" + fenceRadius + '\'' +
                ", fenceSwitch=" + fenceSwitch +
                ", fenceLimitMobileData=" + fenceLimitMobileData +
                ", fenceLimitScreenOpen=" + fenceLimitScreenOpen +
                ", fenceLimitBlueTooth=" + fenceLimitBlueTooth +
                ", handleStatus=" + handleStatus +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", createUser='" + createUser + '\'' +
                ", updateUser='" + updateUser + '\'' +
                ", useMap='" + useMap + '\'' +
                ", email='" + email + '\'' +
                ", frequency='" + frequency + '\'' +
                ", checkFrequency='" + checkFrequency + '\'' +
                ", fenceLimitRestoreFactoryData=" + fenceLimitRestoreFactoryData +
                ", restoreDataLimitMinute=" + restoreDataLimitMinute +
                ", restoreDataLimitHour=" + restoreDataLimitHour +
                '}';
    }
}
