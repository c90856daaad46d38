/*
 * Holds the name, version, package and user-or-system flag of one app. Only the name has a getter,
 * so the other fields can be read only through toString.
 */
package com.selderix.uhome.bean;

/**
 * @功能描述 App 信息
 */
public class AppInfoBean {
    /**
     * app  name
     */
    private String appName;
    /**
     * app  version
     */
    private String appVersion;
    /**
     * app package name
     */
    private String appPackageName;
    /**
     * app type flag
     * true 用户级应用
     * false 系统级应用
     */
    private boolean appTypeFlag;

    public AppInfoBean() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /**
     * Writes appTypeFlag: true marks a user app, false a system app.
     */
    public void setUserApp(boolean userApp) {
        this.appTypeFlag = userApp;
    }

    /**
     * Example output: [appName=Demo, appVersion=1.0, appPackageName=a.b, appTypeFlag=true].
     */
    @Override
    public String toString() {
        return "[appName=" + appName + ", appVersion=" + appVersion + ", appPackageName=" + appPackageName + ", appTypeFlag=" + appTypeFlag + "]";
    }

}
