/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.UpdateFenceResponse: the answer to
 * an update, with the updated fence's id.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class UpdateFenceResponse extends BaseResponse {
    private final long fenceId;

    UpdateFenceResponse(int tag, String message, long fenceId) {
        super(tag, message);
        this.fenceId = fenceId;
    }

    public long getFenceId() {
        return fenceId;
    }
}
