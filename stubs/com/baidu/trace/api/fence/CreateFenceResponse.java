/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.CreateFenceResponse: the answer to
 * a create, with the new fence's id.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class CreateFenceResponse extends BaseResponse {
    private final long fenceId;

    CreateFenceResponse(int tag, String message, long fenceId) {
        super(tag, message);
        this.fenceId = fenceId;
    }

    public long getFenceId() {
        return fenceId;
    }
}
