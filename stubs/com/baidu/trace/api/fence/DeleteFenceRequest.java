/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.DeleteFenceRequest: a request to
 * delete local fences of a monitored entity by id (all of them when no id is given).
 */
package com.baidu.trace.api.fence;

import java.util.List;

public class DeleteFenceRequest {
    final int tag;
    final long serviceId;
    final String monitoredPerson;
    final List<Long> fenceIds;

    private DeleteFenceRequest(int tag, long serviceId, String monitoredPerson, List<Long> fenceIds) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.monitoredPerson = monitoredPerson;
        this.fenceIds = fenceIds;
    }

    public static DeleteFenceRequest buildLocalRequest(int tag, long serviceId, String monitoredPerson,
                                                       List<Long> fenceIds) {
        return new DeleteFenceRequest(tag, serviceId, monitoredPerson, fenceIds);
    }
}
