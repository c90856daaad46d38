/*
 * Serializable per-app download and install state, keyed by configCode and packageName, with
 * progress in stats (0 initial, 1 running, 2 done) and flags for finished and timed tasks.
 */
package com.selderix.uhome.bean;

import java.io.Serializable;

public class AppDownloadStateBean implements Serializable {
    /**
     * isDownloaded true 下载完成
     */
    public String configCode;
    public String packageName;
    public int stats;//0(初态), 1(执行中), 2(完成)
    /**
     * Boxed Boolean that starts as false; it is null only if it is set to null.
     */
    public Boolean isDownloaded = false;
    public String appUrl;
    public String deployTime;
    public String versionCode;
    public String versionName;
    public int deployMode;
    public String appName;
    public String error = "";
    public boolean isFinish = false;//当前执行任务是否完成
    public boolean isTiming = false;//当前是否执行定时任务
    public int canDownload = 0;//是否可以下载 0) 否 1) 是

    /**
     * Leaves out configCode, error, isFinish, isTiming and canDownload, so they do not show in log
     * output.
     */
    @Override
    public String toString() {
        return "AppDownloadStateBean{" +
                "packageName='" + packageName + '\'' +
                ", stats=" + stats +
                ", isDownloaded=" + isDownloaded +
                ", appUrl='" + appUrl + '\'' +
                ", deployTime='" + deployTime + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", deployMode=" + deployMode +
                ", appName='" + appName + '\'' +
                '}';
    }
}
