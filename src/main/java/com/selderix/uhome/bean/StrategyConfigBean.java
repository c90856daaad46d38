/*
 * Holds a strategy config's name and the URL of its config file.
 */
package com.selderix.uhome.bean;

/**
 * 策略配置 (strategy_config)
 */
public class StrategyConfigBean {
    public String configName;
    public String configFileUrl;
}
