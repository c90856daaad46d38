/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.DistrictFence: an administrative
 * district fence as a listing names it. Local fences are circles only, so none is ever made here.
 */
package com.baidu.trace.api.fence;

public class DistrictFence {
    private String district;

    public String getDistrict() {
        return district;
    }
}
