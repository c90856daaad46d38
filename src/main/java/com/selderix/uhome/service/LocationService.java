/*
 * Wraps one of two location back ends, chosen by the constructor. The one-argument constructor
 * builds a Baidu LocationClient with default options; the two-argument one only obtains a fused
 * location client. On the Baidu path, registerListener comes before start. On the GMS path,
 * initGmsLocation must come before GmsStart, which otherwise returns without requesting anything.
 * Both paths share SCAN_SPAN as their update interval. stop tears down whichever back end is
 * active, so it can be called on either kind of instance.
 */
package com.selderix.uhome.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selderix.uhome.utills.log.DLog;

/**
 * 定位服务：设备没有谷歌服务时用百度 LocationClient，有谷歌服务时用 GMS 的融合定位。
 * MainApplication 按 AllUtils.useBaidu 选择构造方法，UHomeService.initLbs 注册回调并启动。
 */
public class LocationService {
    // 定位间隔
    private static final int SCAN_SPAN = 60 * 1000;

    private LocationClient client = null;
    private LocationClientOption mOption;
    private final Object objLock = new Object();

    private FusedLocationProviderClient fusedLocationClient = null;
    private LocationCallback mLocationCallback;
    private boolean isGmsStart = false;

    /**
     * 百度定位
     */
    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                // Options are set before any start. getDefaultLocationClientOption builds them
                // lazily and caches them in mOption.
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * GMS 定位
     */
    public LocationService(Context locationContext, boolean isGms) {
        // isGms is not read; the extra parameter only selects this constructor. client stays null
        // on this instance.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(locationContext);
    }

    /**
     * Dereferences client, so this and setLocationOption only work on instances built with the
     * Baidu constructor.
     */
    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认参数：高精度、百度经纬度坐标、每分钟一次、需要地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once; later calls return the same cached object.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll requests BD-09 latitude and longitude, which is the same system
            // GpsCoordinateUtils converts GPS readings into.
            mOption.setCoorType("bd09ll");
            // SCAN_SPAN is 60 × 1000 = 60000 ms, so one fix a minute.
            mOption.setScanSpan(SCAN_SPAN);
            mOption.setOpenGps(true);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            // The isStarted check makes repeated start calls do nothing. On a GMS instance client
            // is null, so this does nothing at all.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
            // GMS updates are removed only if GmsStart succeeded. The flag is then cleared so a
            // later GmsStart can request updates again.
            if (fusedLocationClient != null && mLocationCallback != null && isGmsStart) {
                fusedLocationClient.removeLocationUpdates(mLocationCallback);
                isGmsStart = false;
            }
        }
    }

    public boolean isStart() {
        // Reports the Baidu client only; GMS instances use isGmsStart.
        return client != null && client.isStarted();
    }

    public void initGmsLocation(LocationCallback callback) {
        // Only stores the callback; no updates are requested until GmsStart.
        mLocationCallback = callback;
    }

    @SuppressLint("MissingPermission")
    public void GmsStart() {
        if (fusedLocationClient == null || mLocationCallback == null) {
            return;
        }
        // High accuracy, with the same one-minute interval as the Baidu option.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(SCAN_SPAN);
        try {
            // Location callbacks are delivered on the main thread's Looper.
            fusedLocationClient.requestLocationUpdates(request, mLocationCallback, Looper.getMainLooper());
            isGmsStart = true;
        } catch (SecurityException e) {
            DLog.e("GMS 定位 --> 没有定位权限：" + e.getMessage());
        }
    }

    public boolean isGmsStart() {
        return isGmsStart;
    }
}
