/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.FenceShape: the shapes a fence
 * listing names.
 */
package com.baidu.trace.api.fence;

public enum FenceShape {
    circle,
    district
}
