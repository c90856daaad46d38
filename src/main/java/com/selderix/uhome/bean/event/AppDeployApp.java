/*
 * Describes one app deployment for a device: ids, name, configuration code, target device, a mode
 * and the list of apps it covers, each a DeployApp. The public fields also have getters and
 * setters. The class implements Serializable, so the whole object graph, including the app list,
 * goes through Java serialization together.
 */
package com.selderix.uhome.bean.event;

import java.io.Serializable;
import java.util.List;

public class AppDeployApp  implements Serializable{

    /**
     * A fixed 1L keeps streams written before a field was added readable; the new field is then
     * left at its default.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id : 5a020d7b-1516247417932
     * detailId : 91e71f83-54a0-46af-90df-95c91b904059
     * deployName : 77test
     * configCode : 30ddc4fa7ab840988a6861126feb5599
     * dvcId : S1200PF164011
     * deployMode : 0
     * createTime : 1515118071081
     * updateTime : 1515115482037
     */

    public String id;//部署id
    public String detailId;//部署应用详情id
    public String deployName;//部署名称
    public String configCode;//配置编码
    public String dvcId;//设备ID
    /**
     * Integer rather than int, so an absent mode stays null; unboxing getDeployMode into an int
     * then throws NullPointerException.
     */
    public Integer deployMode;//部署模式 1: 指定应用 0:白名单 2:黑名单
    /**
     * May be null when no apps were set; serializing it requires each element to be Serializable,
     * which DeployApp is.
     */
    public List<DeployApp> appDeployApps;
    public String createTime;
    public String updateTime;
    /**
     * A plain int, so it reads 0 until set; it has no sample value above.
     */
    public int canUninstall;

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

    /**
     * Returns the field itself, so changes made through the returned list change this object.
     */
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

    /**
     * Non-static inner class: it holds a hidden reference to its AppDeployApp, so serializing a
     * DeployApp also writes that enclosing object, and creating one needs an outer instance.
     */
    public class DeployApp implements Serializable{
        /**
         * id : 287
         * appLogo : ic_thirdapp
         * appVersionCode : 88
         * detailId : 6d0a2a8b-03fb-45f7-af0c-151b66190eb7
         * configCode : 9fc426442166405399a541450b8bde17
         * deployMode : 1
         * appVersionName :
         * appName : com.android.vending
         * createTime : 1511252315000
         * updateTime : 1510288748000
         */
        public String appPackage;
        public String appUrl;
        public String appVersionName;//应用版本名称
        public String appLogo;
        public String appLogoUrl;
        public String appVersionCode;//应用版本编码
        /**
         * The sample value here is a package name.
         */
        public String appName;//包名

        public String detailId;//部署应用详情id
        public String configCode;//配置编码
        /**
         * Repeated per app with the same codes as the outer deployMode; null when absent.
         */
        public Integer deployMode;//部署模式 1: 指定应用 0:白名单 2:黑名单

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

}
