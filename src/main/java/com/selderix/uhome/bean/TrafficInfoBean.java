package com.selderix.uhome.bean;

/**
 * useFlow is text with a unit suffix, such as 2764K.
 */
public class TrafficInfoBean {
    /**
     * dvcId : D1541041344
     * devType : UNPS-A1-01
     * appPackage : com.selderix.vuid.uiot
     */
    public String dvcId;
    public String devType;
    public String appPackage;
    public String appName;
    /**
     * useFlow : 2764K
     */

    public String useFlow;
}
