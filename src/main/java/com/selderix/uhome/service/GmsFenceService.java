/*
 * Registers one circular Play services geofence from a stored fence policy, and a broadcast
 * receiver reacts when the device crosses it. setFenceBean copies the policy into strategy
 * preferences. init reads those values back, sets the centre and radius through setParms and calls
 * createFence, which adds the fence with a cached PendingIntent aimed at
 * GeofenceBroadcastReceiver. The isCreated flag is set from the executor callbacks and decides
 * whether init does anything and whether deleteFence removes the fence. The receiver reads the
 * same preference keys: entering lifts the restrictions, while leaving applies the configured
 * limits, reports to the server and may send a throttled email.
 */
package com.selderix.uhome.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.FenceBean;
import com.selderix.uhome.bean.UploadGeoBean;
import com.selderix.uhome.bean.event.EnableEvent;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.MediaUtil;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class GmsFenceService {
    private final Context context;
    private final GeofencingClient geofencingClient;
    PendingIntent geofencePendingIntent;
    /**
     * Counter behind getTag: the first call returns 1, and each later call returns one more.
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Request id of the only geofence this class builds, so every registration uses the same id.
     */
    String fenceName = "local_circle_ums";
    /**
     * Becomes true only in the success callback, after Play services answers; a read straight
     * after createFence can still see false.
     */
    private boolean isCreated = false;
    private double lat;
    private double lng;
    private double radius;
    private FenceBean fenceBean;
    /**
     * Single thread on which the add-geofence success and failure listeners run, off the caller's
     * thread.
     */
    ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public GmsFenceService(Context context) {
        this.context = context;
        geofencingClient = LocationServices.getGeofencingClient(context);
    }

    public int getTag() {
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * These values take effect only when the next createFence builds its request in
     * getGeofencingRequest.
     */
    public void setParms(double lat, double lng, double radius){
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    /**
     * deleteFence also calls setPreference, so a bean must be set here before deleteFence or
     * updateFence runs.
     */
    public void setFenceBean(FenceBean fenceBean) {
        this.fenceBean = fenceBean;
        setPreference();
    }

    /**
     * Most limits are stored as strings through + "", which is why the receiver reads them with
     * getString and compares them to "1". init reads fence_switch with getInt and the centre and
     * radius with getString, so the values put for those keys must have matching types.
     */
    private void setPreference() {
        StrategyPreferenceUtil.put("fence_switch", fenceBean.fenceSwitch);
        StrategyPreferenceUtil.put("fence_lat", fenceBean.fenceCenterLat);
        StrategyPreferenceUtil.put("fence_lng", fenceBean.fenceCenterLng);
        StrategyPreferenceUtil.put("fence_radius", fenceBean.fenceRadius);
        StrategyPreferenceUtil.put("fence_mobiledata", fenceBean.fenceLimitMobileData + "");
        StrategyPreferenceUtil.put("fence_bt", fenceBean.fenceLimitBlueTooth + "");
        StrategyPreferenceUtil.put("fence_device", fenceBean.fenceLimitScreenOpen + "");
        StrategyPreferenceUtil.put("fence_email", fenceBean.email + "");
        StrategyPreferenceUtil.put("fence_check", fenceBean.checkFrequency + "");
        StrategyPreferenceUtil.put("frequency", fenceBean.frequency + "");
        StrategyPreferenceUtil.put("fenceLimitRestoreFactoryData", fenceBean.fenceLimitRestoreFactoryData + "");
        StrategyPreferenceUtil.put("restoreDataLimitMinute", fenceBean.restoreDataLimitMinute + "");
        StrategyPreferenceUtil.put("restoreDataLimitHour", fenceBean.restoreDataLimitHour + "");
        StrategyPreferenceUtil.put("fenceLimitDeviceBell", fenceBean.fenceLimitDeviceBell + "");
        StrategyPreferenceUtil.put("fenceLimitDeviceBell", fenceBean.fenceLimitDeviceBell + "");
    }

    @SuppressLint("MissingPermission")
    public void createFence() {
        // Without fine location permission the method returns early, leaves isCreated unchanged
        // and registers nothing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DLog.e("GMS 地理围栏 --> 检测到没有定位权限，终止地理围栏创建");
            return;
        }

        // The same cached PendingIntent is used here and in removeGeofences, so removal targets
        // the registration made here.
        geofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                .addOnSuccessListener(mExecutorService, v -> {
                    DLog.d("add geofence success -->");
                    isCreated = true;
                })
                .addOnFailureListener(mExecutorService, e -> {
                    DLog.e("add geofence error --> " + e);
                    isCreated = false;
                });
    }

    private GeofencingRequest getGeofencingRequest() {
        // Radii under 80 are raised to 80 metres: radius 50 gives an 80 m circle, while 120 stays
        // 120. A dwell event fires after 60 * 1000 = 60000 ms inside, and the fence never expires.
        final Geofence geofence = new Geofence.Builder()
                .setRequestId(fenceName)
                .setCircularRegion(lat, lng, (float) (radius < 80 ? 80 : radius))
                .setLoiteringDelay(60 * 1000)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();

        // Logs the stored radius, before the 80 m floor is applied.
        DLog.d("地理围栏信息 --> lat："+lat+"  lng:"+lng+ "  radius:"+radius);
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // An initial trigger lets Play services report the device's current position against the
        // fence right after registration, instead of waiting for a crossing.
        builder.setInitialTrigger(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL);
        builder.addGeofence(geofence);
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        // Built once and reused, so adding and removing always use the same PendingIntent.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one broadcast intent for this receiver
        // across calls. Mutable, as Play services fills in the event; target 31+ refuses a PendingIntent without it.
        geofencePendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return geofencePendingIntent;
    }

    /**
     * 直接调用方式
     */
    public void init() {
        int fenceSwitch = StrategyPreferenceUtil.getInt("fence_switch", 0);
        // Returns when the policy switch is off or a fence is already registered, so repeated
        // calls after a successful add do nothing.
        if (fenceSwitch == 0 || isCreated) {
            return;
        }
        String fenceLat = StrategyPreferenceUtil.getString("fence_lat", "0");
        String fenceLng = StrategyPreferenceUtil.getString("fence_lng", "0");
        String fenceRadius = StrategyPreferenceUtil.getString("fence_radius", "0");

        // Skips only when both latitude and radius still hold their default "0", meaning nothing
        // was stored. A value that is not a number makes Double.parseDouble throw out of init.
        if(fenceLat.equals("0") && fenceRadius.equals("0")) {
            return;
        }
        setParms(Double.parseDouble(fenceLat), Double.parseDouble(fenceLng), Double.parseDouble(fenceRadius));
        createFence();
    }

    /**
     * When a fence exists, deleteFence clears isCreated at once and createFence then re-adds the
     * fence with the current lat, lng and radius. The delete step also lifts restrictions through
     * close.
     */
    public void updateFence() {
        if (!isCreated) {
            createFence();
        } else {
            deleteFence();
            createFence();
        }
    }

    public void deleteFence() {
        // Persists the current bean even when no fence is registered, before the isCreated check.
        setPreference();
        if (!isCreated) return;
        // Removal is not awaited: isCreated is cleared right after the call, whatever Play
        // services reports later.
        geofencingClient.removeGeofences(getGeofencePendingIntent());
        close();
        isCreated = false;
    }

    private void close() {
        // Applies the same restore steps as the receiver's enter branch, so removing the fence
        // leaves the device as if it were inside.
        PreferenceUtil.put("is_in_fence", "in");
        MDMManager.getInstance(MainApplication.getInstance()).enableMobileData();
        // 如果设备已被禁用，则广播解禁消息
        if (TextUtils.equals(PreferenceUtil.getString("device_state", "0"), "0")) {
            //禁用激活界面
            MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
        }
        PreferenceUtil.put("fence_lmt_bt", false);
        PreferenceUtil.put("fence_lmt_mobiledata", false);
        PreferenceUtil.put("fence_lmt_device", false);
        //停止设备响铃的音乐
        if(UHomeService.isRinging == 0) {
            // The ring stops only when UHomeService.isRinging is 0; otherwise the ring is left
            // playing.
            MediaUtil.stopRing();
        }else {
            DLog.e("device_fence_config设备正在执行响铃指令，无法关闭");
        }
    }

    public static class GeofenceBroadcastReceiver extends BroadcastReceiver {
        /**
         * Static, so it lasts across receiver instances but only for the process lifetime; it
         * starts at 0, which lets the first email through.
         */
        private static long lastEmailTime = 0;
        public static final int MIN_EMAIL_DELAY_TIME = 10000;
        @Override
        public void onReceive(Context context, Intent intent) {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            // On an error event the method logs the status text and stops, with nothing posted or
            // changed.
            if (geofencingEvent.hasError()) {
                String errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode());
                Log.e("TAG", errorMessage);
                return;
            }

            // 获取地理围栏状态
            int geofenceTransition = geofencingEvent.getGeofenceTransition();

            // The raw transition code is posted before any branching, so subscribers also receive
            // dwell events, which no branch below handles.
            EventBus.getDefault().post(geofenceTransition);

            DLog.d("接收到地理围栏变化 --> " + geofenceTransition);

            // Entering resets is_in_fence to "in", turns mobile data back on and clears all three
            // limit flags.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                DLog.d("device_fence_config 监控的设备在围栏内");
                PreferenceUtil.put("is_in_fence", "in");
                MDMManager.getInstance(MainApplication.getInstance()).enableMobileData();
                // 如果设备已被禁用，则广播解禁消息
                if (TextUtils.equals(PreferenceUtil.getString("device_state", "0"), "0")) {
                    //禁用激活界面
                    MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
                }
                PreferenceUtil.put("fence_lmt_bt", false);
                PreferenceUtil.put("fence_lmt_mobiledata", false);
                PreferenceUtil.put("fence_lmt_device", false);
                //停止设备响铃的音乐
                if(UHomeService.isRinging == 0) {
                    MediaUtil.stopRing();
                }else {
                    DLog.e("device_fence_config设备正在执行响铃指令，无法关闭");
                }
            } else if(geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                DLog.d("device_fence_config 监控的设备在围栏外");
                // is_in_fence is set to "out" even when the switch is off. The limits below apply
                // only when fence_switch is 1.
                PreferenceUtil.put("is_in_fence", "out");
                if (StrategyPreferenceUtil.getInt("fence_switch", 0) == 1) {
                    // Each limit is on only when its stored string is exactly "1". A missing key
                    // reads as "" and takes the else branch.
                    if (StrategyPreferenceUtil.getString("fence_mobiledata", "").equals("1")) {
                        MDMManager.getInstance(MainApplication.getInstance()).disableMobileData();
                        PreferenceUtil.put("fence_lmt_mobiledata", true);
                    } else {
                        MDMManager.getInstance(MainApplication.getInstance()).enableMobileData();
                        PreferenceUtil.put("fence_lmt_mobiledata", false);
                    }

                    if (StrategyPreferenceUtil.getString("fence_device", "").equals("1")) {
                        // forbiddenDevice is called only when no ForbiddenActivity is open
                        // (isActivityAbsent answers true), but the flag is set regardless.
                        if (MainApplication.getInstance().isActivityAbsent(ForbiddenActivity.class.getName())) {
                            MDMManager.getInstance(MainApplication.getInstance()).forbiddenDevice(context);
                        }
                        PreferenceUtil.put("fence_lmt_device", true);
                    } else {
                        // With the device limit off, an EnableEvent with status true and msg "0"
                        // is posted in place of forbidding the device.
                        PreferenceUtil.put("fence_lmt_device", false);
                        //禁用激活界面
                        EnableEvent enableEvent = new EnableEvent();
                        enableEvent.status = true;
                        enableEvent.msg = "0";
                        EventBus.getDefault().post(enableEvent);
                    }

                    // A bell limit of "1" starts ringing; otherwise a running ring stops unless
                    // UHomeService.isRinging is nonzero.
                    if (StrategyPreferenceUtil.getString("fenceLimitDeviceBell", "").equals("1")) {
                        MDMManager.getInstance(MainApplication.getInstance()).ring(context);
                    } else {
                        if(UHomeService.isRinging == 0) {
                            MediaUtil.stopRing();
                        }else {
                            DLog.e("device_fence_config 设备正在执行响铃指令，无法关闭");
                        }
                    }

                    //上报设备状态
                    try {
                        // Sends the four limit values as ints parsed from their stored strings,
                        // with "0" as the default. A string that does not parse throws, and the
                        // catch below logs it, so no upload is made.
                        HttpUtil.uploadGeoFence(Integer.parseInt(StrategyPreferenceUtil.getString("fenceLimitRestoreFactoryData", "0")), Integer.parseInt(StrategyPreferenceUtil.getString("fence_device", "0")),
                                Integer.parseInt(StrategyPreferenceUtil.getString("fence_mobiledata", "0")), Integer.parseInt(StrategyPreferenceUtil.getString("fenceLimitDeviceBell", "0")), "", new NetListener() {
                            @Override
                            public void netResponse(Object response) {
                                if (response instanceof UploadGeoBean) {
                                    DLog.d("device_fence_config uploadGeoFence " + ((UploadGeoBean) response).recordId);
                                }
                            }
                            @Override
                            public void netError(Object response) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.d("device_fence_config 围栏预警预警上送报错：" + e.getMessage());
                    }

                    // An email goes out only when an address is stored and a frequency string such
                    // as "2h" or "30m" is present.
                    String emailAddress = StrategyPreferenceUtil.getString("fence_email", "");
                    if (!StrategyPreferenceUtil.getString("fence_email", "").isEmpty()) {
                        String stringFrequency = StrategyPreferenceUtil.getString("frequency", "");
                        if (TextUtils.isEmpty(stringFrequency)) {
                            DLog.d("device_fence_config 检测频率为null");
                            // This return leaves onReceive entirely, so the final exit log below
                            // is skipped.
                            return;
                        }
                        try {
                            long oldTime = PreferenceUtil.getLong("old_email_time", 0);
                            // Milliseconds since old_email_time; with the default 0, this is the
                            // whole current epoch time, so the interval check passes.
                            long time = System.currentTimeMillis() - oldTime;
                            // "h" is checked first, so a value holding both letters is read as
                            // hours. "2h" becomes 2 * 60 * 60 * 1000 = 7200000 ms. A value with
                            // neither letter sends nothing.
                            if (stringFrequency.contains("h")) {
                                int intervalMillis = Integer.parseInt(stringFrequency.replace('h', ' ').trim()) * 60 * 60 * 1000;
                                if (time >= intervalMillis) {
                                    long nowTimeStamp = Calendar.getInstance().getTimeInMillis();
                                    // This allows at most one email per 10000 ms, measured against
                                    // lastEmailTime, shared by the receiver's instances (one per broadcast).
                                    if (nowTimeStamp - lastEmailTime > MIN_EMAIL_DELAY_TIME) {
                                        lastEmailTime = nowTimeStamp;
                                        HttpUtil.fenceEmail(emailAddress);
                                        DLog.d("device_fence_config --> time：" + time + "    hm :" + intervalMillis);
                                    } else {
                                        DLog.d("device_fence_config --> 防止重复调用emailWarm");
                                    }
                                }
                            } else if (stringFrequency.contains("m")) {
                                // Minute variant: "30m" becomes 30 * 60 * 1000 = 1800000 ms, then
                                // passes the same 10000 ms gate as the hour branch.
                                int intervalMillis = Integer.parseInt(stringFrequency.replace('m', ' ').trim()) * 60 * 1000;
                                if (time >= intervalMillis) {
                                    long nowTimeStamp = Calendar.getInstance().getTimeInMillis();
                                    if (nowTimeStamp - lastEmailTime > MIN_EMAIL_DELAY_TIME) {
                                        lastEmailTime = nowTimeStamp;
                                        HttpUtil.fenceEmail(emailAddress);
                                        DLog.d("device_fence_config --> time：" + time + "    hm :" + intervalMillis);
                                    } else {
                                        DLog.d("device_fence_config --> 防止重复调用emailWarm");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A frequency whose number does not parse ends up here and only prints
                            // the stack trace.
                            e.printStackTrace();
                        }
                    }
                }
                // Logged after every exit event, whatever the switch value, unless the
                // missing-frequency return above was taken.
                DLog.d("device_fence_config --> 监控的设备在围栏外");
            }
        }
    }


}
