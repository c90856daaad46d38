/*
 * Mutable holder for the four values an MQTT connection uses: broker address, client id, user name
 * and device secret. Each has its own getter and setter, and none of them is checked.
 */
package com.selderix.uhome.net.mqtt;

/**
 * MQTT 连接参数
 */
public class MqttParams {
    private String broker;
    private String clientId;
    private String userName;
    private String deviceSecret;

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }
}
