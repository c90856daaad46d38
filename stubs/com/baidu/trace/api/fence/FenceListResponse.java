/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.FenceListResponse: a listing of
 * fences.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

public class FenceListResponse extends BaseResponse {
    private final List<FenceInfo> fenceInfos;

    FenceListResponse(int tag, String message, List<FenceInfo> fenceInfos) {
        super(tag, message);
        this.fenceInfos = fenceInfos;
    }

    public int getSize() {
        return fenceInfos.size();
    }

    public List<FenceInfo> getFenceInfos() {
        return fenceInfos;
    }
}
