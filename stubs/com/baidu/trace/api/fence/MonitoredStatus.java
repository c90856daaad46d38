/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.MonitoredStatus: whether a
 * monitored point is inside or outside a fence.
 */
package com.baidu.trace.api.fence;

public enum MonitoredStatus {
    allStatus,
    in,
    out,
    unknown
}
