/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.UpdateFenceRequest: a request to
 * change a local circle fence.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class UpdateFenceRequest {
    final int tag;
    final long serviceId;
    final long fenceId;
    final String fenceName;
    final String monitoredPerson;
    final LatLng center;
    final double radius;
    final int denoise;
    final CoordType coordType;

    private UpdateFenceRequest(int tag, long serviceId, long fenceId, String fenceName, String monitoredPerson,
                               LatLng center, double radius, int denoise, CoordType coordType) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.fenceId = fenceId;
        this.fenceName = fenceName;
        this.monitoredPerson = monitoredPerson;
        this.center = center;
        this.radius = radius;
        this.denoise = denoise;
        this.coordType = coordType;
    }

    public static UpdateFenceRequest buildLocalCircleRequest(int tag, long serviceId, long fenceId, String fenceName,
                                                             String monitoredPerson, LatLng center, double radius,
                                                             int denoise, CoordType coordType) {
        return new UpdateFenceRequest(tag, serviceId, fenceId, fenceName, monitoredPerson, center, radius, denoise,
                coordType);
    }
}
