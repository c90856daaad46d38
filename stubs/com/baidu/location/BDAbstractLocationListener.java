/*
 * Replacement for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (the SDK is
 * not served by any registry): what LocationClient tells each location it gets.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
