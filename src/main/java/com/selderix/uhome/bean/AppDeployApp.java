/*
 * Serializable deployment record: the outer fields describe one deployment, and appDeployApps
 * lists the apps in it, each with its URL, version and a per-app finished download state. The
 * outer deployMode codes are documented on the field; canUninstall uses 0 and 1. Getters and
 * setters only read and write the fields, and the fields are also public.
 */
package com.selderix.uhome.bean;

import java.io.Serializable;
import java.util.List;

public class AppDeployApp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Non-static inner class: each instance holds a reference to its enclosing AppDeployApp, so it
     * has to be created as outer.new DeployApp(), and serialising one also writes the enclosing
     * record.
     */
    public class DeployApp implements Serializable {
        public String appPackage;
        public String appUrl;
        public String appLogo;
        public String appLogoUrl;
        /**
         * Kept as a String, so comparing it numerically with an installed version code needs
         * parsing first.
         */
        public String appVersionCode;
        public String appVersionName;
        public String detailId;
        public String configCode;
        public Integer deployMode;
        public String appName;
        /**
         * Starts at 0 in every new object; only getFinished and setFinished read and write it.
         */
        public int finished = 0;

        //读取当前下载状态
        public int getFinished() {
            return finished;
        }

        //存储任务状态
        public void setFinished(int finished) {
            this.finished = finished;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getAppLogo() {
            return appLogo;
        }

        public void setAppLogo(String appLogo) {
            this.appLogo = appLogo;
        }

        public String getAppLogoUrl() {
            return appLogoUrl;
        }

        public void setAppLogoUrl(String appLogoUrl) {
            this.appLogoUrl = appLogoUrl;
        }

        public String getAppVersionCode() {
            return appVersionCode;
        }

        public void setAppVersionCode(String appVersionCode) {
            this.appVersionCode = appVersionCode;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getConfigCode() {
            return configCode;
        }

        public void setConfigCode(String configCode) {
            this.configCode = configCode;
        }

        public Integer getDeployMode() {
            return deployMode;
        }

        public void setDeployMode(Integer deployMode) {
            this.deployMode = deployMode;
        }

        public String getAppVersionName() {
            return appVersionName;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }

    public String id;//部署应用id
    public String detailId;
    public String deployName;
    public String configCode;
    public String dvcId;
    public String deployTime;
    public Integer deployMode;//0:静默安装 1:用户安装 2:隐藏安装 3:用户卸载 4:隐藏卸载
    public String createTime;
    public String updateTime;
    /**
     * May be null when no apps are set. getAppDeployApps returns this same list, so changes made
     * through it change this record.
     */
    public List<DeployApp> appDeployApps;
    public int canUninstall;//是否可卸载 0 不可卸载 1 可卸载
    public long version;

    public String getId() {
        return id;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDeployName() {
        return deployName;
    }


    public String getConfigCode() {
        return configCode;
    }

    public String getDvcId() {
        return dvcId;
    }

    public Integer getDeployMode() {
        return deployMode;
    }

    public List<DeployApp> getAppDeployApps() {

        return appDeployApps;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDeployName(String deployName) {
        this.deployName = deployName;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setDvcId(String dvcId) {
        this.dvcId = dvcId;
    }

    public void setDeployMode(Integer deployMode) {
        this.deployMode = deployMode;
    }

    public void setAppDeployApps(List<DeployApp> appDeployApps) {
        this.appDeployApps = appDeployApps;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getCanUninstall() {
        return canUninstall;
    }

    public void setCanUninstall(int canUninstall) {
        this.canUninstall = canUninstall;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getDeployTime() {
        return deployTime;
    }

    public void setDeployTime(String deployTime) {
        this.deployTime = deployTime;
    }
}
