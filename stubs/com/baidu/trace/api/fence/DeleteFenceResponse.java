/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.DeleteFenceResponse: the answer to
 * a delete, with the ids of the fences deleted.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

public class DeleteFenceResponse extends BaseResponse {
    private final List<Long> fenceIds;

    DeleteFenceResponse(int tag, String message, List<Long> fenceIds) {
        super(tag, message);
        this.fenceIds = fenceIds;
    }

    public List<Long> getFenceIds() {
        return fenceIds;
    }
}
