/*
 * Plain holder for a start time, end time, tag and detail, all kept as strings.
 */
package com.selderix.uhome.bean;

public class StrategyInfo {
    public String startTime;
    public String endTime;
    public String tag;

    public String detail;

}
