/*
 * Keeps one local circular geofence through the trace client and applies device restrictions
 * depending on whether the stored position lies inside it. setFenceBean saves the strategy to
 * StrategyPreferenceUtil, and init or querybyPoint read the centre and radius back to create the
 * fence. All results come back asynchronously through mFenceListener: the create callback stores
 * the fence id, sets isCreated and queries the last stored position, and the status callback
 * applies the inside or outside actions. isCreated, mFenceId and the lat, lng and radius fields
 * are shared between the public methods and those callbacks, and setParms must run before
 * createFence or updateFence.
 */
package com.selderix.uhome.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.fence.CircleFence;
import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.DeleteFenceRequest;
import com.baidu.trace.api.fence.DeleteFenceResponse;
import com.baidu.trace.api.fence.FenceInfo;
import com.baidu.trace.api.fence.FenceListResponse;
import com.baidu.trace.api.fence.HistoryAlarmResponse;
import com.baidu.trace.api.fence.MonitoredStatus;
import com.baidu.trace.api.fence.MonitoredStatusByLocationRequest;
import com.baidu.trace.api.fence.MonitoredStatusByLocationResponse;
import com.baidu.trace.api.fence.MonitoredStatusInfo;
import com.baidu.trace.api.fence.MonitoredStatusResponse;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.fence.UpdateFenceRequest;
import com.baidu.trace.api.fence.UpdateFenceResponse;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.FenceBean;
import com.selderix.uhome.bean.UploadGeoBean;
import com.selderix.uhome.bean.event.EnableEvent;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.MediaUtil;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class FenceService {
    private double lat, lng, radius;
    private FenceBean fenceBean;
    private final Context context;
    /**
     * Source of request tags; each request made by this instance gets the next value, starting at
     * 1.
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    private LBSTraceClient mTraceClient = null;
    private final Object objLock = new Object();
    /**
     * Id of the fence this instance manages; 0 until a create or update succeeds, and reset to 0
     * when a delete reports it.
     */
    private long mFenceId = 0;
    String fenceName = "local_circle";
    // 被监控的实体名称
    private final String monitoredPerson = "mdmTrace";
    // 轨迹服务ID
    private long serviceId = 0;

    private final int denoise = 200;

    // 坐标类型
    private final CoordType coordType = CoordType.bd09ll;
    /**
     * Set only by a successful create or update callback and cleared by a delete callback that
     * lists mFenceId, so it trails the requests that change it.
     */
    private boolean isCreated = false;

    /**
     * mTraceClient is always null in a new instance, so the block always builds the client and
     * picks serviceId. The PDA id becomes the service id when it parses as a long, for example
     * "12345" gives 12345; an empty or non-numeric id falls back to the fixed value.
     */
    public FenceService(Context context) {
        this.context = context;
        synchronized (objLock) {
            if (mTraceClient == null) {
                mTraceClient = new LBSTraceClient(context);
                if (!TextUtils.isEmpty(AppUtils.getPdaId())) {
                    try {
                        serviceId = Long.parseLong(AppUtils.getPdaId());
                    } catch (Exception e) {
                        serviceId = 1234567890L;
                    }
                } else {
                    serviceId = 1234567890L;
                }
            }
        }
    }

    /**
     * Tags are unique within this instance, which lets each request be told apart.
     */
    public int getTag() {
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Only stores the values; nothing reaches the trace client until createFence or updateFence
     * reads them.
     */
    public void setParms(double lat, double lng, double radius) {
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    /**
     * Every field is written to preferences at once, and most are stored as strings through string
     * concatenation, so readers fetch them with getString and parse them.
     */
    public void setFenceBean(FenceBean fenceBean) {
        this.fenceBean = fenceBean;
        setPreference();
    }

    private void setPreference() {
        StrategyPreferenceUtil.put("fence_switch", fenceBean.fenceSwitch);
        StrategyPreferenceUtil.put("fence_lat", fenceBean.fenceCenterLat);
        StrategyPreferenceUtil.put("fence_lng", fenceBean.fenceCenterLng);
        StrategyPreferenceUtil.put("fence_radius", fenceBean.fenceRadius);
        StrategyPreferenceUtil.put("fence_mobiledata", "" + fenceBean.fenceLimitMobileData);
        StrategyPreferenceUtil.put("fence_bt", "" + fenceBean.fenceLimitBlueTooth);
        StrategyPreferenceUtil.put("fence_device", "" + fenceBean.fenceLimitScreenOpen);
        StrategyPreferenceUtil.put("fence_email", "" + fenceBean.email);
        StrategyPreferenceUtil.put("fence_check", "" + fenceBean.checkFrequency);
        StrategyPreferenceUtil.put("frequency", "" + fenceBean.frequency);
        StrategyPreferenceUtil.put("fenceLimitRestoreFactoryData", "" + fenceBean.fenceLimitRestoreFactoryData);
        StrategyPreferenceUtil.put("restoreDataLimitMinute", "" + fenceBean.restoreDataLimitMinute);
        StrategyPreferenceUtil.put("restoreDataLimitHour", "" + fenceBean.restoreDataLimitHour);
        StrategyPreferenceUtil.put("fenceLimitDeviceBell", "" + fenceBean.fenceLimitDeviceBell);
        StrategyPreferenceUtil.put("fenceLimitDeviceBell", "" + fenceBean.fenceLimitDeviceBell);
    }

    /**
     * The request uses the current lat, lng and radius fields with a denoise value of 200.
     * isCreated is not set here but only in onCreateFenceCallback, so each call made before that
     * callback sends another create request.
     */
    public void createFence() {
        int tag = getTag();
        // 圆形围栏的圆心位置
        LatLng center = new LatLng(lat, lng);
        // 创建本地圆形围栏请求，通过回调获取结果
        CreateFenceRequest request = CreateFenceRequest.buildLocalCircleRequest(tag, serviceId, fenceName, monitoredPerson,
                center, radius, denoise, coordType);
        mTraceClient.createFence(request, mFenceListener);
    }

    /**
     * A position of exactly (0, 0) is treated as having no fix and is ignored.
     */
    public void querybyPoint(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return;
        }
        // Without a fence, the centre and radius are restored from the saved strategy; only lat
        // and radius are compared with "0", and a non-numeric saved value makes parseDouble throw
        // to the caller.
        if (!isCreated) {
            String fence_lat = StrategyPreferenceUtil.getString("fence_lat", "0");
            String fence_lng = StrategyPreferenceUtil.getString("fence_lng", "0");
            String fence_radius = StrategyPreferenceUtil.getString("fence_radius", "0");
            if (fence_lat.equals("0") && fence_radius.equals("0")) {
                return;
            } else {
                setParms(Double.parseDouble(fence_lat), Double.parseDouble(fence_lng), Double.parseDouble(fence_radius));
                createFence();
            }
        }
        // The query goes out straight after, with mFenceId as it stands now. A create sent just
        // above only finishes later in onCreateFenceCallback, which calls this method again with
        // the stored position.
        int tag = getTag();
        // 查询围栏
        List<Long> fenceIdList = new ArrayList<>();
        fenceIdList.add(mFenceId);
        // 指定位置坐标
        LatLng location = new LatLng(lat, lng);
        // 指定位置查询实体围栏触发的围栏状态及相关围栏信息
        MonitoredStatusByLocationRequest request = MonitoredStatusByLocationRequest.buildLocalRequest(tag, serviceId
                , monitoredPerson, fenceIdList, location, coordType);
        mTraceClient.queryMonitoredStatusByLocation(request, mFenceListener);
    }

    /**
     * Recreates the fence from saved preferences when fence_switch is any nonzero value and no
     * fence exists yet; it does nothing when the saved lat and radius are both "0".
     */
    public void init() {
        if (StrategyPreferenceUtil.getInt("fence_switch", 0) != 0) {
            if (!isCreated) {
                String fence_lat = StrategyPreferenceUtil.getString("fence_lat", "0");
                String fence_lng = StrategyPreferenceUtil.getString("fence_lng", "0");
                String fence_radius = StrategyPreferenceUtil.getString("fence_radius", "0");
                if (fence_lat.equals("0") && fence_radius.equals("0")) {
                    return;
                } else {
                    setParms(Double.parseDouble(fence_lat), Double.parseDouble(fence_lng), Double.parseDouble(fence_radius));
                    createFence();
                }
            }
        }
    }

    /**
     * With no fence yet this creates one from the current fields; otherwise it moves the existing
     * fence, keeping mFenceId, to the current lat, lng and radius.
     */
    public void updateFence() {
        if (!isCreated) {
            createFence();
            return;
        }
        int tag = getTag();
        // 圆形围栏的圆心位置
        LatLng center = new LatLng(lat, lng);
        // 更新本地圆形围栏请求，通过回调获取结果
        UpdateFenceRequest request = UpdateFenceRequest.buildLocalCircleRequest(tag, serviceId, mFenceId, fenceName, monitoredPerson,
                center, radius, denoise, coordType);
        mTraceClient.updateFence(request, mFenceListener);

    }

    /**
     * The strategy is saved before the isCreated check, so preferences change even when there is
     * no fence to delete. isCreated and mFenceId change only later, in onDeleteFenceCallback.
     */
    public void deleteFence() {
        setPreference();
        if (!isCreated) {
            return;
        }
        setPreference();
        int tag = getTag();
        List<Long> fenceIdList = new ArrayList<>();
        fenceIdList.add(mFenceId);
        DeleteFenceRequest request = DeleteFenceRequest.buildLocalRequest(tag, serviceId, monitoredPerson, fenceIdList);
        mTraceClient.deleteFence(request, mFenceListener);
    }

    /**
     * A null or empty list sends no request.
     */
    public void deleteOtherFence(List<Long> fenceIdList) {
        if (fenceIdList == null || fenceIdList.size() == 0) {
            return;
        }
        DeleteFenceRequest request = DeleteFenceRequest.buildLocalRequest(getTag(), serviceId, monitoredPerson, fenceIdList);
        mTraceClient.deleteFence(request, mFenceListener);
    }

    /**
     * Handles every trace-client result for this instance; lastEmailTime lives in this listener
     * only.
     */
    OnFenceListener mFenceListener = new OnFenceListener() {
        // Minimum gap between two fence emails sent through this listener: 10000 ms, that is 10
        // seconds.
        private static final int MIN_EMAIL_DELAY_TIME = 10000;
        private long lastEmailTime = 0;

        @Override
        public void onMonitoredStatusCallback(MonitoredStatusResponse response) {

        }

        @Override
        public void onMonitoredStatusByLocationCallback(MonitoredStatusByLocationResponse response) {
            if ("成功".equals(response.getMessage())) {
                DLog.d("device_fence_config 指定位置查询成功");
            }
            // Each status entry for the managed fence applies the in, out or unknown actions;
            // entries for any other fence id are gathered for deletion.
            List<MonitoredStatusInfo> infos = response.getMonitoredStatusInfos();
            if (infos == null) {
                return;
            }
            List<Long> list = new ArrayList<>();
            for (MonitoredStatusInfo info : infos) {
                if (info.getFenceId() == mFenceId) {
                    switch (info.getMonitoredStatus()) {
                        // allStatus needs no action.
                        case allStatus:
                            break;
                        // Inside the fence: record it, turn mobile data back on, close
                        // ForbiddenActivity when device_state is "0", and clear the three limit
                        // flags.
                        case in:
                            DLog.d("device_fence_config 监控的设备在围栏内");
                            PreferenceUtil.put("is_in_fence", "in");
                            // 开启移动数据
                            MDMManager.getInstance(MainApplication.getInstance()).enableMobileData();
                            // 设备在围栏内解除设备锁屏
                            String device_state = PreferenceUtil.getString("device_state", "0");
                            if (TextUtils.equals(device_state, "0")) {
                                MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
                            }
                            PreferenceUtil.put("fence_lmt_bt", false);
                            PreferenceUtil.put("fence_lmt_mobiledata", false);
                            PreferenceUtil.put("fence_lmt_device", false);
                            // A nonzero UHomeService.isRinging marks a ringing command in
                            // progress, so the ring is left running.
                            if (UHomeService.isRinging == 0) {
                                MediaUtil.stopRing();
                            } else {
                                DLog.e("device_fence_config" + "设备正在执行响铃指令，无法关闭");
                            }
                            break;
                        // Outside the fence. The restrictions below apply only when fence_switch
                        // is exactly 1, while init accepts any nonzero value.
                        case out:
                            DLog.d("device_fence_config 监控的设备在围栏外");
                            PreferenceUtil.put("is_in_fence", "out");

                            int fence_switch = StrategyPreferenceUtil.getInt("fence_switch", 0);
                            if (fence_switch == 1) {
                                // 限制移动数据传输
                                if (StrategyPreferenceUtil.getString("fence_mobiledata", "").equals("1")) {
                                    MDMManager.getInstance(MainApplication.getInstance()).disableMobileData();
                                    PreferenceUtil.put("fence_lmt_mobiledata", true);
                                } else {
                                    // 开启移动数据
                                    MDMManager.getInstance(MainApplication.getInstance()).enableMobileData();
                                    PreferenceUtil.put("fence_lmt_mobiledata", false);
                                }
                                // 限制设备功能
                                if (StrategyPreferenceUtil.getString("fence_device", "").equals("1")) {
                                    // 锁屏禁止功能
                                    if (MainApplication.getInstance().isActivityAbsent(ForbiddenActivity.class.getName())) {
                                        MDMManager.getInstance(MainApplication.getInstance()).forbiddenDevice(context);
                                    }
                                    PreferenceUtil.put("fence_lmt_device", true);
                                } else {
                                    PreferenceUtil.put("fence_lmt_device", false);
                                    // Without the device limit, an EnableEvent with status true
                                    // and msg "0" goes out on the default EventBus.
                                    EnableEvent event = new EnableEvent();
                                    event.status = true;
                                    event.msg = "0";
                                    EventBus.getDefault().post(event);
                                }
                                // 设备响铃状态
                                if (StrategyPreferenceUtil.getString("fenceLimitDeviceBell", "").equals("1")) {
                                    MDMManager.getInstance(MainApplication.getInstance()).ring(context);
                                } else {
                                    if (UHomeService.isRinging == 0) {
                                        MediaUtil.stopRing();
                                    } else {
                                        DLog.e("device_fence_config" + "设备正在执行响铃指令，无法关闭");
                                    }
                                }
                                // 上报围栏预警
                                try {
                                    // All four values are parsed before the upload call, so a
                                    // non-numeric preference throws NumberFormatException into the
                                    // catch below and no upload is made.
                                    HttpUtil.uploadGeoFence(Integer.parseInt(StrategyPreferenceUtil.getString("fenceLimitRestoreFactoryData", "0"))
                                            , Integer.parseInt(StrategyPreferenceUtil.getString("fence_device", "0"))
                                            , Integer.parseInt(StrategyPreferenceUtil.getString("fence_mobiledata", "0"))
                                            , Integer.parseInt(StrategyPreferenceUtil.getString("fenceLimitDeviceBell", "0"))
                                            , "", new NetListener() {
                                                @Override
                                                public void netResponse(Object response) {
                                                    if (response instanceof UploadGeoBean) {
                                                        UploadGeoBean geoBean = (UploadGeoBean) response;
                                                        DLog.d("device_fence_config" + "uploadGeoFence " + geoBean.recordId);
                                                    }
                                                }

                                                @Override
                                                public void netError(Object response) {

                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DLog.d("device_fence_config" + "围栏预警预警上送报错：" + e.getMessage());
                                }
                                // 预警到邮箱
                                String email = StrategyPreferenceUtil.getString("fence_email", "");
                                // Email warnings need both an address and a frequency such as "2h"
                                // or "30m".
                                if (!StrategyPreferenceUtil.getString("fence_email", "").isEmpty()) {
                                    String frequency = StrategyPreferenceUtil.getString("frequency", "");
                                    if (TextUtils.isEmpty(frequency)) {
                                        DLog.d("device_fence_config" + "检测频率为null");
                                        // This return leaves the whole callback, so
                                        // deleteOtherFence at the end is not reached.
                                        return;
                                    } else {
                                        try {
                                            long old_time = PreferenceUtil.getLong("old_email_time", 0);
                                            // old_email_time defaults to 0, so with no saved time
                                            // the elapsed value is the whole epoch time and the
                                            // interval check passes.
                                            long time = System.currentTimeMillis() - old_time;
                                            if (frequency.contains("h")) {
                                                String amount = frequency.replace('h', ' ');
                                                // "2h" becomes "2 " after the replace, then 2 after
                                                // trim and parse, giving 2 * 3600000 = 7200000 ms.
                                                // The product is an int, so an amount of 597 or more
                                                // wraps to a negative interval and any non-negative
                                                // elapsed time passes.
                                                int intervalMillis = Integer.parseInt(amount.trim()) * 60 * 60 * 1000;
                                                if (time >= intervalMillis) {
                                                    long currentTime = Calendar.getInstance().getTimeInMillis();
                                                    // lastEmailTime lives in this listener instance and
                                                    // is not persisted.
                                                    if (currentTime - lastEmailTime > MIN_EMAIL_DELAY_TIME) {
                                                        lastEmailTime = currentTime;
                                                        HttpUtil.fenceEmail(email);
                                                        DLog.d("device_fence_config" + "--> time：" + time + "    hm :" + intervalMillis);
                                                    } else {
                                                        DLog.d("device_fence_config" + "--> 防止重复调用emailWarm");
                                                    }
                                                }
                                            } else if (frequency.contains("m")) {
                                                String amount = frequency.replace('m', ' ');
                                                int intervalMillis = Integer.parseInt(amount.trim()) * 60 * 1000;
                                                if (time >= intervalMillis) {
                                                    long currentTime = Calendar.getInstance().getTimeInMillis();
                                                    if (currentTime - lastEmailTime > MIN_EMAIL_DELAY_TIME) {
                                                        lastEmailTime = currentTime;
                                                        HttpUtil.fenceEmail(email);
                                                        DLog.d("device_fence_config" + "--> time：" + time + "    hm :" + intervalMillis);
                                                    } else {
                                                        DLog.d("device_fence_config" + "--> 防止重复调用emailWarm");
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            DLog.d("device_fence_config" + "--> 监控的设备在围栏外");
                            // Returning here skips deleteOtherFence for the ids collected in this
                            // call.
                            return;

                        case unknown:
                            // The unknown state is recorded but the restrictions already in force
                            // stay as they are.
                            PreferenceUtil.put("is_in_fence", "unknown");
                            DLog.d("device_fence_config" + "--> 监控的设备状态未知");
                            break;
                    }
                } else {
                    list.add(info.getFenceId());
                }
            }
            // Every other fence the service reports for this entity is deleted, leaving only
            // mFenceId.
            deleteOtherFence(list);
        }

        @Override
        public void onCreateFenceCallback(CreateFenceResponse response) {
            // A failed create leaves isCreated false, so the next init or querybyPoint sends a
            // create again.
            if ("成功".equals(response.getMessage())) {
                isCreated = true;
                mFenceId = response.getFenceId();
                DLog.d("device_fence_config 创建围栏回调成功");
                // These are the last stored position under "lat" and "lng", not the saved fence
                // centre.
                String lat = PreferenceUtil.getString("lat", "");
                String lng = PreferenceUtil.getString("lng", "");
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    querybyPoint(Double.parseDouble(lat), Double.parseDouble(lng));
                }
            }
        }

        @Override
        public void onUpdateFenceCallback(UpdateFenceResponse response) {
            if ("成功".equals(response.getMessage())) {
                isCreated = true;
                mFenceId = response.getFenceId();
                DLog.d("device_fence_config 更新围栏回调成功");
            } else {
                DLog.d("device_fence_config 更新围栏失败");
            }

            // The position query runs whether or not the update succeeded.
            String lat = PreferenceUtil.getString("lat", "");
            String lng = PreferenceUtil.getString("lng", "");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {

                querybyPoint(Double.parseDouble(lat), Double.parseDouble(lng));
            }
        }

        @Override
        public void onDeleteFenceCallback(DeleteFenceResponse response) {
            // Restrictions are lifted on every delete result, whatever the outcome and whichever
            // fence was deleted, including fences removed by deleteOtherFence.
            close();
            if ("成功".equals(response.getMessage())) {
                List<Long> fenceIds = response.getFenceIds();
                if (fenceIds != null) {
                    for (Long id : fenceIds) {
                        // The local state is cleared only when the deleted ids include the managed
                        // fence.
                        if (mFenceId == id) {
                            isCreated = false;
                            mFenceId = 0;
                            break;
                        }
                    }
                }
                DLog.d("device_fence_config 删除围栏回调成功");
            }

        }

        @Override
        public void onFenceListCallback(FenceListResponse response) {
            if ("成功".equals(response.getMessage())) {
                DLog.d("device_fence_config 围栏列表回调成功");
            }
            int total = response.getSize();
            List<FenceInfo> infos = response.getFenceInfos();
            for (FenceInfo info : infos) {
                switch (info.getFenceShape()) {
                    case circle:
                        CircleFence circleFence = info.getCircleFence();
                        long fenceId = circleFence.getFenceId();
                        LatLng center = circleFence.getCenter();
                        double radius = circleFence.getRadius();
                        int denoise = circleFence.getDenoise();
                        String monitoredPerson = circleFence.getMonitoredPerson();
                        break;
                    case district:
                        String district = info.getDistrictFence().getDistrict();
                        break;
                }
            }
        }

        @Override
        public void onHistoryAlarmCallback(HistoryAlarmResponse response) {
            if ("成功".equals(response.getMessage())) {
                DLog.d("device_fence_config 历史报警回调成功");
            }

        }
    };

    /**
     * Puts the device back into its inside-fence state: marks it in, turns mobile data on, closes
     * ForbiddenActivity when device_state is "0", clears the limit flags, and stops the ring
     * unless a ringing command is running.
     */
    private void close() {
        PreferenceUtil.put("is_in_fence", "in");
        // 开启移动数据
        MDMManager.getInstance(MainApplication.getInstance()).enableMobileData();
        // 设备在围栏内解除设备锁屏
        String device_state = PreferenceUtil.getString("device_state", "0");
        if (TextUtils.equals(device_state, "0")) {
            MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
        }
        PreferenceUtil.put("fence_lmt_bt", false);
        PreferenceUtil.put("fence_lmt_mobiledata", false);
        PreferenceUtil.put("fence_lmt_device", false);
        if (UHomeService.isRinging == 0) {
            MediaUtil.stopRing();
        } else {
            DLog.e("device_fence_config" + "设备正在执行响铃指令，无法关闭");
        }
    }
}
