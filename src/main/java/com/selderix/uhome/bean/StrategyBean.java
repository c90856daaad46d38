/*
 * Holds a strategy and converts it to and from JSON with the shared MainApplication.gson, so
 * toString output can be parsed back with forStrategyBean.
 */
package com.selderix.uhome.bean;

import com.selderix.uhome.application.MainApplication;

public class StrategyBean {
    public String fence;//围栏策略

    public String fenceStatus;//是否启用围栏策略

    public String appCenterConfig;//app中心配置

    // sim卡运营商
    public int operator;
    public int imsi;
    //地理位置
    public int geo;
    public int app;
    public int dataflow;
    public String id;
    public int callTime;
    public int battery;
    public String time;
    public String strategyMD5;

    @Override
    public String toString() {
        // Serializes every field of this object to JSON rather than a hand-built text.
        return MainApplication.gson.toJson(this);
    }

    public static StrategyBean forStrategyBean(String json) {
        // Gson leaves any field missing from the JSON at its Java default, 0 for the ints and null
        // for the strings.
        return MainApplication.gson.fromJson(json, StrategyBean.class);
    }

}
