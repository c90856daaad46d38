package com.selderix.uhome.bean;

/**
 * 设备设置规则 (device_config); otherConfig is JSON text of BatterAndNetConfigBean.
 */
public class DeviceConfigBean {
    public String id;
    public String updateTime;
    public String appInstall;
    public String usbDebug;
    public String otherConfig;
    public String mqttPwd;//mqtt 密码
}
