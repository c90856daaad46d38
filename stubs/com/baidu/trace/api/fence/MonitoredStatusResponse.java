/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.MonitoredStatusResponse: the
 * answer type of a status query by the entity's own track, which the local replacement never makes.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class MonitoredStatusResponse extends BaseResponse {
    MonitoredStatusResponse(int tag, String message) {
        super(tag, message);
    }
}
