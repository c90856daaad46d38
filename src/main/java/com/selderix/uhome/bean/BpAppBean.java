/*
 * Holds an unlock password and package for one app, tagged with a config code and version.
 */
package com.selderix.uhome.bean;

public class BpAppBean {

    /**
     * unLockPwd : 1234
     * appPackage : 1234
     * version : 1
     * configCode : 1234
     */

    public String unLockPwd;
    public String appPackage;
    public long version;
    public String configCode;
}
