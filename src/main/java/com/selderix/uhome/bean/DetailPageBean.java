/*
 * Carries an int id together with the detail text and the strategy type, code and date, all as
 * public fields.
 */
package com.selderix.uhome.bean;

/**
 * 通知详情页面
 */
public class DetailPageBean {
    public int id;

    /**
     * 内容
     */
    public String detail;
    /**
     * 策略类型
     */
    public String strategyType;
    /**
     * 策略属性编码
     */
    public String strategyCode;
    /**
     * 策略下发时间
     */
    public String strategyDate;

}
