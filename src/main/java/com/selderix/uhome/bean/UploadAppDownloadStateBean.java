/*
 * Builds one deployment feedback item. It copies the five descriptive fields of an
 * AppDownloadStateBean and pairs them with a status that is passed in separately.
 */
package com.selderix.uhome.bean;

/**
 * 应用部署结果反馈项; status 3 stopped, 4 failed.
 */
public class UploadAppDownloadStateBean {
    public String appName;
    public String packageName;
    public String versionCode;
    public String versionName;
    public String error;
    public int status;

    /**
     * bean must not be null, because its fields are read directly.
     */
    public UploadAppDownloadStateBean(AppDownloadStateBean bean, int status) {
        this.appName = bean.appName;
        this.packageName = bean.packageName;
        this.versionCode = bean.versionCode;
        this.versionName = bean.versionName;
        this.error = bean.error;
        this.status = status;
    }
}
