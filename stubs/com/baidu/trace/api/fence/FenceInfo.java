/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.FenceInfo: one fence of a listing.
 */
package com.baidu.trace.api.fence;

public class FenceInfo {
    private final CircleFence circleFence;

    FenceInfo(CircleFence circleFence) {
        this.circleFence = circleFence;
    }

    public FenceShape getFenceShape() {
        return FenceShape.circle;
    }

    public CircleFence getCircleFence() {
        return circleFence;
    }

    public DistrictFence getDistrictFence() {
        return null;
    }
}
