package com.selderix.uhome.bean;

/**
 * MQTT 推送消息: a config push (configCode, configType, version), an order push (orderType) or an
 * order of the given type.
 */
public class MqttReceiveBean {
    private String configCode;
    private String configType;
    private int version;
    private String type;
    private String orderType;

    public String getConfigCode() {
        return configCode;
    }

    public String getConfigType() {
        return configType;
    }

    public int getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getOrderType() {
        return orderType;
    }
}
