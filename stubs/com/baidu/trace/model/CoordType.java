/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.model.CoordType: the coordinate type of the
 * points in a request.
 */
package com.baidu.trace.model;

public enum CoordType {
    wgs84,
    gcj02,
    bd09ll
}
