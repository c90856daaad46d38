/*
 * Mirrors a device policy payload that is filled from JSON by Gson. Its string switch fields cover
 * battery, operator, wifi, camera, usb, gps and so on. Its app lists all use the inner type App
 * (name and package). Phone entries use the inner type phoneList, which holds one value. Most
 * fields are public and also have getters and setters over the same field, so both routes see the
 * same state. Under Gson's default naming each field name is also its JSON key. A @SerializedName
 * annotation pins a key explicitly.
 */
package com.selderix.uhome.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceBean {
    /**
     * Every switch here is a String, not a boolean, so the exact values to compare against come
     * from the JSON source and from the code that reads this bean.
     */
    public String battery;
    public String operator;
    public String dataFlow;
    public String imsi;
    public String imei;
    public String memory;
    public String wifi;
    public String bluetooth;
    public String nfc;
    public String camera;
    public String home;
    /**
     * The JSON key is "stateBar", while the Java field and its accessors say statusBar. Renaming
     * the field leaves parsing intact, but changing this annotation changes which key is read.
     */
    @SerializedName("stateBar")
    public String statusBar;
    public String mobileData;
    public String hotspot;
    public String vpn;
    public String usb;
    public String applimit;
    public String remoteControl;
    public String app;
    public String gps;
    public String geo;
    public String mustInstallFeedback;
    public String mustInstallOtaUpdate;
    public String necessaryTip;
    /**
     * The annotation value equals the field name, so it only pins the key: the field could be
     * renamed and "deskAppList" would still be read.
     */
    @SerializedName("deskAppList")
    public List<App> deskAppList;
    public String deskTip;
    /**
     * As with deskAppList, this annotation keeps the "hideAppList" key fixed even if the field is
     * renamed.
     */
    @SerializedName("hideAppList")
    public List<App> hideAppList;
    /**
     * No annotation here, so the JSON key is the field name itself, spelled "hidedTip"; renaming
     * the field changes which key fills it.
     */
    public String hidedTip;
    public String appBlankTip;
    public String phoneTip;

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    /**
     * Declared between methods but still an ordinary public field, parsed by its own name like the
     * unannotated fields above.
     */
    public String callTime;

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    /**
     * The annotation pins the "appBlankList" key; appBlankTip holds the matching tip text.
     */
    @SerializedName("appBlankList")
    public List<App> appBlankList;

    /**
     * Element type shared by deskAppList, hideAppList, appBlankList and appNecessary. It is
     * non-static, so code that builds one needs an enclosing DeviceBean, as in outer.new App().
     */
    public class App{
        private String appName;
        private String appPackageName;

        public String getAppPackageName() {
            return appPackageName;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }

    /**
     * Pins the "appNecessary" key; necessaryTip and the mustInstall fields sit alongside it in the
     * payload.
     */
    @SerializedName("appNecessary")
    public List<App> appNecessary;
    /**
     * Each element is the inner class phoneList, wrapping one string value; phoneTip holds the
     * accompanying text.
     */
    @SerializedName("phoneList")
    public List<phoneList> phoneList;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getDataFlow() {
        return dataFlow;
    }

    public void setDataFlow(String dataFlow) {
        this.dataFlow = dataFlow;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    /**
     * Returns the value parsed from the "stateBar" key, not from a key named statusBar.
     */
    public String getStatusBar() {
        return statusBar;
    }

    public void setStatusBar(String statusBar) {
        this.statusBar = statusBar;
    }

    public String getNfc() {
        return nfc;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }

    public String getMobileData() {
        return mobileData;
    }

    public void setMobileData(String mobileData) {
        this.mobileData = mobileData;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getHotspot() {
        return hotspot;
    }

    public void setHotspot(String hotspot) {
        this.hotspot = hotspot;
    }

    public String getVpn() {
        return vpn;
    }

    public void setVpn(String vpn) {
        this.vpn = vpn;
    }

    public String getUsb() {
        return usb;
    }

    public void setUsb(String usb) {
        this.usb = usb;
    }

    public String getApplimit() {
        return applimit;
    }

    public void setApplimit(String applimit) {
        this.applimit = applimit;
    }

    /**
     * DeviceBean.phoneList is the same inner type the field uses, written in qualified form.
     */
    public List<DeviceBean.phoneList> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<DeviceBean.phoneList> phoneList) {
        this.phoneList = phoneList;
    }

    public String getPhoneTip() {
        return phoneTip;
    }

    public void setPhoneTip(String phoneTip) {
        this.phoneTip = phoneTip;
    }

    public String getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(String remoteControl) {
        this.remoteControl = remoteControl;
    }

    public List<App> getAppBlankList() {
        return appBlankList;
    }

    public void setAppBlankList(List<App> appBlankList) {
        this.appBlankList = appBlankList;
    }

    public String getAppBlankTip() {
        return appBlankTip;
    }

    public void setAppBlankTip(String appBlankTip) {
        this.appBlankTip = appBlankTip;
    }

    public List<App> getAppNecessary() {
        return appNecessary;
    }

    public void setAppNecessary(List<App> appNecessary) {
        this.appNecessary = appNecessary;
    }

    public String getNecessaryTip() {
        return necessaryTip;
    }

    public void setNecessaryTip(String necessaryTip) {
        this.necessaryTip = necessaryTip;
    }

    public String getMustInstallFeedback() {
        return mustInstallFeedback;
    }

    public void setMustInstallFeedback(String mustInstallFeedback) {
        this.mustInstallFeedback = mustInstallFeedback;
    }

    public String getMustInstallOtaUpdate() {
        return mustInstallOtaUpdate;
    }

    public void setMustInstallOtaUpdate(String mustInstallOtaUpdate) {
        this.mustInstallOtaUpdate = mustInstallOtaUpdate;
    }

    public List<App> getDeskAppList() {
        return deskAppList;
    }

    public void setDeskAppList(List<App> deskAppList) {
        this.deskAppList = deskAppList;
    }

    public String getDeskTip() {
        return deskTip;
    }

    public void setDeskTip(String deskTip) {
        this.deskTip = deskTip;
    }

    public List<App> getHideAppList() {
        return hideAppList;
    }

    public void setHideAppList(List<App> hideAppList) {
        this.hideAppList = hideAppList;
    }

    public String getHidedTip() {
        return hidedTip;
    }

    public void setHidedTip(String hidedTip) {
        this.hidedTip = hidedTip;
    }

    /**
     * This lowercase inner class shares its name with the field that holds the list. Java keeps
     * type names and field names apart, so phoneList means the type where a type is expected and
     * the field where a value is.
     */
    public class phoneList{
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
