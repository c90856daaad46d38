/*
 * Plain holder for one stored system app: a nullable Long id plus name and package text. It is
 * filled either by the three-argument constructor or by the empty constructor followed by the
 * setters.
 */
package com.selderix.uhome.bean;

/**
 * A system app, as SystemAppModelDao stores it (table SYSTEM_APP_MODEL).
 */
public class SystemAppModel {

    /**
     * Long rather than long, so the id can stay null until one is set.
     */
    private Long id;
    private String appName;
    private String appPackage;

    public SystemAppModel(Long id, String appName, String appPackage) {
        this.id = id;
        this.appName = appName;
        this.appPackage = appPackage;
    }

    public SystemAppModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
