/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.CircleFence: one local circle
 * fence as LocalFences keeps it.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class CircleFence {
    private final long fenceId;
    private final long serviceId;
    private final String fenceName;
    private final String monitoredPerson;
    private final LatLng center;
    private final double radius;
    private final int denoise;
    private final CoordType coordType;

    CircleFence(long fenceId, long serviceId, String fenceName, String monitoredPerson, LatLng center,
                double radius, int denoise, CoordType coordType) {
        this.fenceId = fenceId;
        this.serviceId = serviceId;
        this.fenceName = fenceName;
        this.monitoredPerson = monitoredPerson;
        this.center = center;
        this.radius = radius;
        this.denoise = denoise;
        this.coordType = coordType;
    }

    public long getFenceId() {
        return fenceId;
    }

    long getServiceId() {
        return serviceId;
    }

    public String getMonitoredPerson() {
        return monitoredPerson;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getDenoise() {
        return denoise;
    }
}
