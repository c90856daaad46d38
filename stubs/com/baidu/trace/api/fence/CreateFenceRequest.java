/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.CreateFenceRequest: a request to
 * create a local circle fence for a monitored entity.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class CreateFenceRequest {
    final int tag;
    final long serviceId;
    final String fenceName;
    final String monitoredPerson;
    final LatLng center;
    final double radius;
    final int denoise;
    final CoordType coordType;

    private CreateFenceRequest(int tag, long serviceId, String fenceName, String monitoredPerson, LatLng center,
                               double radius, int denoise, CoordType coordType) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.fenceName = fenceName;
        this.monitoredPerson = monitoredPerson;
        this.center = center;
        this.radius = radius;
        this.denoise = denoise;
        this.coordType = coordType;
    }

    public static CreateFenceRequest buildLocalCircleRequest(int tag, long serviceId, String fenceName,
                                                             String monitoredPerson, LatLng center, double radius,
                                                             int denoise, CoordType coordType) {
        return new CreateFenceRequest(tag, serviceId, fenceName, monitoredPerson, center, radius, denoise, coordType);
    }
}
