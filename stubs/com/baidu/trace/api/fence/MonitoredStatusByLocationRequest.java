/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.MonitoredStatusByLocationRequest:
 * a request for the status of a given point against local fences of a monitored entity (all of
 * them when no id is given).
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

import java.util.List;

public class MonitoredStatusByLocationRequest {
    final int tag;
    final long serviceId;
    final String monitoredPerson;
    final List<Long> fenceIds;
    final LatLng location;
    final CoordType coordType;

    private MonitoredStatusByLocationRequest(int tag, long serviceId, String monitoredPerson, List<Long> fenceIds,
                                             LatLng location, CoordType coordType) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.monitoredPerson = monitoredPerson;
        this.fenceIds = fenceIds;
        this.location = location;
        this.coordType = coordType;
    }

    public static MonitoredStatusByLocationRequest buildLocalRequest(int tag, long serviceId, String monitoredPerson,
                                                                     List<Long> fenceIds, LatLng location,
                                                                     CoordType coordType) {
        return new MonitoredStatusByLocationRequest(tag, serviceId, monitoredPerson, fenceIds, location, coordType);
    }
}
