/*
 * Part of the Baidu trace SDK replacement: the store of local circle fences behind LBSTraceClient.
 * Fences are created, updated and deleted here, and a point's status against a fence is "in" when
 * its great-circle distance to the centre is at most the radius, else "out". Both points are taken
 * in the request's own coordinate type.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;
import com.baidu.trace.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalFences {
    private static final String NOT_FOUND = "围栏不存在";
    private static final String BAD_RADIUS = "半径必须大于0";
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final Map<Long, CircleFence> fences = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized CreateFenceResponse create(CreateFenceRequest r) {
        if (r.center == null || !(r.radius > 0)) {
            return new CreateFenceResponse(r.tag, BAD_RADIUS, 0);
        }
        long id = nextId++;
        fences.put(id, new CircleFence(id, r.serviceId, r.fenceName, r.monitoredPerson, r.center, r.radius,
                r.denoise, r.coordType));
        return new CreateFenceResponse(r.tag, BaseResponse.SUCCESS, id);
    }

    public synchronized UpdateFenceResponse update(UpdateFenceRequest r) {
        if (find(r.serviceId, r.monitoredPerson, r.fenceId) == null) {
            return new UpdateFenceResponse(r.tag, NOT_FOUND, r.fenceId);
        }
        if (r.center == null || !(r.radius > 0)) {
            return new UpdateFenceResponse(r.tag, BAD_RADIUS, r.fenceId);
        }
        fences.put(r.fenceId, new CircleFence(r.fenceId, r.serviceId, r.fenceName, r.monitoredPerson, r.center,
                r.radius, r.denoise, r.coordType));
        return new UpdateFenceResponse(r.tag, BaseResponse.SUCCESS, r.fenceId);
    }

    public synchronized DeleteFenceResponse delete(DeleteFenceRequest r) {
        List<Long> deleted = new ArrayList<>();
        for (Iterator<CircleFence> it = fences.values().iterator(); it.hasNext(); ) {
            CircleFence f = it.next();
            if (owned(f, r.serviceId, r.monitoredPerson)
                    && (r.fenceIds == null || r.fenceIds.isEmpty() || r.fenceIds.contains(f.getFenceId()))) {
                it.remove();
                deleted.add(f.getFenceId());
            }
        }
        return new DeleteFenceResponse(r.tag, deleted.isEmpty() ? NOT_FOUND : BaseResponse.SUCCESS, deleted);
    }

    public synchronized MonitoredStatusByLocationResponse status(MonitoredStatusByLocationRequest r) {
        List<MonitoredStatusInfo> infos = new ArrayList<>();
        for (CircleFence f : fences.values()) {
            if (owned(f, r.serviceId, r.monitoredPerson)
                    && (r.fenceIds == null || r.fenceIds.isEmpty() || r.fenceIds.contains(f.getFenceId()))) {
                boolean inside = distance(f.getCenter(), r.location) <= f.getRadius();
                infos.add(new MonitoredStatusInfo(f.getFenceId(), inside ? MonitoredStatus.in : MonitoredStatus.out));
            }
        }
        return new MonitoredStatusByLocationResponse(r.tag, infos.isEmpty() ? NOT_FOUND : BaseResponse.SUCCESS, infos);
    }

    private CircleFence find(long serviceId, String monitoredPerson, long fenceId) {
        CircleFence f = fences.get(fenceId);
        return f != null && owned(f, serviceId, monitoredPerson) ? f : null;
    }

    private static boolean owned(CircleFence f, long serviceId, String monitoredPerson) {
        return f.getServiceId() == serviceId && f.getMonitoredPerson().equals(monitoredPerson);
    }

    /**
     * Haversine distance in metres.
     */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
