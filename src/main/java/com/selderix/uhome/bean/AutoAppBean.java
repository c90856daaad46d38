/*
 * Holds one auto-start app entry: a package and config code that are only read, plus a done flag,
 * the one field that can be set.
 */
package com.selderix.uhome.bean;

/**
 * 默启应用配置 (silent_app_config)
 */
public class AutoAppBean {
    private String appPackage;
    private String configCode;
    private boolean done;//已设置

    public String getAppPackage() {
        return appPackage;
    }

    public String getConfigCode() {
        return configCode;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
