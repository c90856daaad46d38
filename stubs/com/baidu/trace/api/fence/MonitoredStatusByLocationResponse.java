/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.MonitoredStatusByLocationResponse:
 * the status of a given point against each asked fence.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

public class MonitoredStatusByLocationResponse extends BaseResponse {
    private final List<MonitoredStatusInfo> monitoredStatusInfos;

    MonitoredStatusByLocationResponse(int tag, String message, List<MonitoredStatusInfo> monitoredStatusInfos) {
        super(tag, message);
        this.monitoredStatusInfos = monitoredStatusInfos;
    }

    public List<MonitoredStatusInfo> getMonitoredStatusInfos() {
        return monitoredStatusInfos;
    }
}
