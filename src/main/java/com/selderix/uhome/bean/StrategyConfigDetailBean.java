package com.selderix.uhome.bean;

/**
 * 策略配置内容: the config file the server serves, and what the device uploads.
 */
public class StrategyConfigDetailBean {
    private String code;
    private String name;
    private String config;

    public StrategyConfigDetailBean(String code, String name, String config) {
        this.code = code;
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }
}
