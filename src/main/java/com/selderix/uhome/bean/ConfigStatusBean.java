/*
 * Holds a status snapshot: string settings and texts, int fields for battery, operator, imsi, data
 * flow, app, call time and geo, and a list of third-party app configs.
 */
package com.selderix.uhome.bean;

import java.util.List;

public class ConfigStatusBean {
    public String status;
    public String appCenterConfig;
    public String prohibitedMsg;
    public String alias;
    public String nodeName;
    public String tag;
    public String lockPwd;
    public String forbiddenDetail;
    public int battery;
    public int operator;
    public int imsi;
    public int dataflow;
    public int app;
    public int callTime;
    public int geo;
    public List<String> thirdAppConfig;
    /**
     * Starts as "" rather than null, so reading it before it is set never gives null.
     */
    public String fences = "";
    public String fenceStatus;
}
