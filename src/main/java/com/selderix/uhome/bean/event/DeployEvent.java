/*
 * Reports one app install result: setData copies the package, version, config code and error from
 * a download-state bean.
 */
package com.selderix.uhome.bean.event;

import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.common.AppConstants;

public class DeployEvent {
    public String configCode;
    public String packageName;
    public String versionCode;
    public String error;
    /**
     * Holds an AppConstants status code and stays INSTALL_SUCCESS until setData replaces it.
     */
    public int installStatus = AppConstants.INSTALL_SUCCESS;

    public void setData(AppDownloadStateBean appDownloadStateBean, int installStatus) {
        this.packageName = appDownloadStateBean.packageName;
        this.versionCode = appDownloadStateBean.versionCode;
        this.configCode = appDownloadStateBean.configCode;
        this.error = appDownloadStateBean.error;
        this.installStatus = installStatus;
    }
}
