package com.selderix.uhome.queue;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppDeployApp;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.FileInfoBean;
import com.selderix.uhome.bean.LocalInstalledAppInfo;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.UninstallModel;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.bean.event.DeployEvent;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.listener.CallBack;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.dialoag.UNotification;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.net.NetUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.greenrobot.eventbus.EventBus;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    /**
     * Shared across instances and keyed "configCode-package". Entries are added only when the key
     * is absent, so the first bean for a key keeps its isDownloaded and isTiming flags across
     * later passes.
     */
    public static Map<String, AppDownloadStateBean> downloadAppMap = new HashMap<>();
    private boolean uploadTimerInit = false;
    /**
     * Waits 10 seconds before wiping. An interrupted sleep is caught and the wipe still runs;
     * errors from the device control are caught too.
     */
    private static class myThreadWipeData extends Thread {
        public void run() {
            super.run();
            try {
                //延迟10秒
                sleep(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                DeviceFactory.get().getDeviceControl().wipeData();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isAppDeployFirst = true;

    private Long orderTimeStamp = 0L;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    //版本上传
    private void uploadVersion() {
        boolean b = HttpUtil.uploadVersion();
        DLog.d("开机上传设备OS信息执行状态 --> " + b);
        uploadTimerInit = b;
    }

    private void reUpload() {
        HttpUtil.reUpload(AppDbHelper.getInstance().getUploadMsgList());
    }

    /**
     * Without a network no request is made. Only code "0" is acted on: status "0" lifts the block,
     * "1" applies it, and any other or empty status changes nothing.
     */
    public void initInfo() {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            DLog.d("initInfo --> 网络不可用");
            return;
        }
        //查询设备禁用状态
        HttpUtil.judgeStatus(new CallBack<CommonModel<ConfigStatusBean>>() {
            @Override
            public void onSuccess(CommonModel<ConfigStatusBean> commonModel) {
                // A null data field throws here and is only logged by the catch below.
                try {
                    if (commonModel != null && "0".equals(commonModel.code)) {
                        if (!TextUtils.isEmpty(commonModel.data.status)) {
                            if ("0".equals(commonModel.data.status)) {
                                unForbiddenDevice();
                            } else if ("1".equals(commonModel.data.status)) {
                                forbiddenDevice(commonModel.data.prohibitedMsg);
                            }
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    DLog.e("initInfo error:" + e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {

                if (!TextUtils.isEmpty(msg)) {
                    DLog.d("camera", msg);
                }
            }
        });
    }

    //应用部署
    private void startDeployAppAction(List<String> list) {
        for (String configId : list) {
            String content = AppDbHelper.getInstance().getConfigRule(configId).getConfigDetail();
            AppDeployApp app = new Gson().fromJson(content, AppDeployApp.class);
            List<AppDeployApp.DeployApp> apps = app.getAppDeployApps();
            for (int i = 0; i < apps.size(); i++) {
                AppDeployApp.DeployApp app1 = apps.get(i);
                DLog.d("app_deploy_config 应用部署信息 --> " + new Gson().toJson(app1));
                // On the first pass, entries with finished 0 or -2 are taken up again. On later
                // passes, -2 is taken only if its key is not already queued, and anything else
                // must be 0.
                if (isAppDeployFirst) {
                    if (app1.getFinished() != 0 && app1.getFinished() != -2) {
                        DLog.d("app_deploy_config " + app.configCode + " 执行完成过");
                        continue;
                    }
                } else {
                    if (app1.getFinished() == -2) {
                        if (!downloadAppMap.isEmpty()
                                && downloadAppMap.containsKey(app.getConfigCode() + "-" + app1.getAppPackage())) {
                            DLog.e("app_deploy_config " + app1.configCode + " 下载列表已存在相同任务");
                            continue;
                        }

                    } else {
                        if (app1.getFinished() != 0) {
                            DLog.e("app_deploy_config " + app1.configCode + " 任务已经执行过或者正在执行");
                            continue;
                        }
                    }

                }
                // canUse drops to 0 when an unfinished entry has an equal or higher version code.
                // An unfinished entry with a lower code has its stats reset to 0 instead. For
                // example, an existing 12 against a new 15 resets the existing stats and keeps
                // canUse 1. An existing 15 against a new 12 gives canUse 0. Both version codes
                // must parse as int, or NumberFormatException is thrown.
                int canUse = 1;
                for (String key : downloadAppMap.keySet()) {
                    if (key.equals(app1.getAppPackage())) {
                        AppDownloadStateBean appDownloadStateBean = downloadAppMap.get(key);
                        if (appDownloadStateBean != null) {
                            if (Integer.parseInt(appDownloadStateBean.versionCode) < Integer.parseInt(app1.getAppVersionCode())) {
                                //下载版本号小
                                if (!appDownloadStateBean.isFinish) {
                                    appDownloadStateBean.stats = 0;
                                    downloadAppMap.put(key, appDownloadStateBean);
                                }
                            } else {
                                if (!appDownloadStateBean.isFinish) {
                                    canUse = 0;
                                }
                            }
                        }
                    }
                }

                AppDownloadStateBean appDownloadStateBean = new AppDownloadStateBean();
                appDownloadStateBean.appName = app1.getAppName();
                appDownloadStateBean.packageName = app1.getAppPackage();
                appDownloadStateBean.versionName = app1.getAppVersionName();
                appDownloadStateBean.appUrl = app1.getAppUrl();
                appDownloadStateBean.deployTime = app.deployTime;
                appDownloadStateBean.versionCode = app1.getAppVersionCode();
                appDownloadStateBean.deployMode = app.deployMode;
                appDownloadStateBean.configCode = app.configCode;
                appDownloadStateBean.canDownload = canUse;

                String key = app.getConfigCode() + "-" + app1.getAppPackage();
                // Existing keys are not overwritten, so a repeated config does not clear the flags
                // that guard against a second download or alarm.
                if (!downloadAppMap.containsKey(key)) {
                    downloadAppMap.put(app.getConfigCode() + "-" + app1.getAppPackage(), appDownloadStateBean);
                }
            }
        }
        // Flipped after the first full call, even when the list is empty.
        isAppDeployFirst = false;

        for (Map.Entry<String, AppDownloadStateBean> appDownloadStateBean : downloadAppMap.entrySet()) {
            AppDownloadStateBean appDownloadState = appDownloadStateBean.getValue();
            if (appDownloadState.isFinish) {

                continue;
            }
            if (appDownloadState.canDownload == 1) {
                // A positive result goes on to download or schedule. Zero reports
                // R.string.version_euq and a negative result reports R.string.version_low; both
                // set stats 3.
                int rst = AppUtils.isAppInstalled(getContext(), appDownloadState.packageName, appDownloadState.versionCode);
                if (rst > 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // deployTime is read as "yyyy-MM-dd HH:mm:ss" in GMT+8, so "12:00:00" means
                    // 04:00:00 UTC. If parsing fails, timeStamp stays 0, the time counts as past,
                    // and the download starts at once.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                    long timeStamp = 0;
                    try {
                        Date date = dateFormat.parse(appDownloadState.deployTime);
                        if (date != null) {
                            timeStamp = date.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (AllUtils.getGMTTime() > timeStamp) {
                        // isDownloaded keeps repeated passes from posting the same download again.
                        if (!appDownloadState.isDownloaded) {
                            downloadDeployApp(appDownloadState);
                        }
                    } else {
                        // isTiming limits each entry to one alarm. Every alarm uses request code 0
                        // with FLAG_UPDATE_CURRENT, so a new one reuses the same PendingIntent.
                        // Its config extra replaces the earlier one, and so does the alarm.
                        if (!appDownloadState.isTiming) {
                            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(getContext(), UHomeService.class);
                            intent.setAction("com.selderix.uhome.deploy");
                            intent.putExtra("config", appDownloadState.configCode);
                            PendingIntent operation = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The remaining delay is moved onto elapsed realtime, so later
                                // wall-clock changes do not shift it. A time already reached
                                // becomes 5000 ms. For example, 90000 ms left schedules at
                                // elapsedRealtime() + 90000.
                                long l = timeStamp - (System.currentTimeMillis());
                                if (l <= 0) {
                                    l = 5000;
                                }
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, l + (SystemClock.elapsedRealtime()), operation);
                            } else {
                                // Before M the absolute wall-clock time is used, with no 5 second
                                // floor.
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeStamp, operation);
                            }
                            appDownloadState.isTiming = true;
                        }
                    }
                } else if (rst == 0) {
                    appDownloadState.stats = 3;
                    appDownloadState.error = getContext().getString(R.string.version_euq);
                    DeployEvent deployEvent = new DeployEvent();
                    deployEvent.setData(appDownloadState, appDownloadState.stats);
                    EventBus.getDefault().post(deployEvent);
                } else if (rst < 0) {
                    appDownloadState.stats = 3;
                    appDownloadState.error = getContext().getString(R.string.version_low);
                    DeployEvent deployEvent = new DeployEvent();
                    deployEvent.setData(appDownloadState, appDownloadState.stats);
                    EventBus.getDefault().post(deployEvent);
                }
            } else if (appDownloadState.canDownload == 0) {
                appDownloadState.stats = 3;
                appDownloadState.error = getContext().getString(R.string.task_exist);
                DeployEvent deployEvent = new DeployEvent();
                deployEvent.setData(appDownloadState, appDownloadState.stats);
                EventBus.getDefault().post(deployEvent);
            }
        }
    }

    /**
     * Marks the bean downloaded after posting both events, so callers must check isDownloaded
     * first to avoid duplicate tasks.
     */
    public void downloadDeployApp(AppDownloadStateBean appDownloadStateBean) {
        List<String> list = new ArrayList<>();
        try {
            list = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The package is added to the allow-install list only when the list is non-empty and lacks
        // it. A null or empty list, or a failed query, leaves the list untouched.
        if (list != null && !list.isEmpty()) {
            if (!list.contains(appDownloadStateBean.packageName)) {
                try {
                    DeviceFactory.get().getDeviceControl().setAllowInstallApps(appDownloadStateBean.packageName, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This logs the list as read, before any addition.
        DLog.d("app_deploy_config 修改后的设备白名单 --> " + new Gson().toJson(list));
        DLog.d("app_deploy_config 新增下载任务");
        DEvent event = new DEvent("event_download_task_add");
        event.extra1 = "app_deploy_config";
        // The download url is prefixed with "configCode-", for example "C1-" + appUrl.
        event.url = appDownloadStateBean.configCode + '-' + (appDownloadStateBean.appUrl);
        event.appName = appDownloadStateBean.appName;
        event.versionName = appDownloadStateBean.versionName;
        event.extra2 = new Gson().toJson(appDownloadStateBean);
        EventBus.getDefault().post(event);

        DeployEvent deployEvent = new DeployEvent();
        deployEvent.packageName = appDownloadStateBean.packageName;
        deployEvent.versionCode = appDownloadStateBean.versionCode;
        deployEvent.configCode = appDownloadStateBean.configCode;
        // Posted with installStatus -2 as soon as the download task is queued.
        deployEvent.installStatus = -2;
        EventBus.getDefault().post(deployEvent);
        appDownloadStateBean.isDownloaded = true;
    }

    //日志上传
    private void startLogRecordAction(List<LogRecordBean> logRecordList) {
        for (LogRecordBean logRecordBean : logRecordList) {
            uploadLog(logRecordBean, false);
        }
    }

    //获取本地指令
    private void getOrderList() {
        // At most one order is executed per call. Orders with callback 1 are deleted. Status 1 or
        // 2 only re-sends feedback. The first remaining order is executed, and the loop then
        // stops.
        List<OrderModel> orderModels = AppDbHelper.getInstance().getOrderList();
        if (orderModels.size() == 0) {
            // With nothing to run, the queue is released with orderTimeStamp, and the timestamp is
            // then reset to 0.
            taskFinished(orderTimeStamp);
            orderTimeStamp = 0L;
            return;
        }
        boolean b = false;
        for (OrderModel orderModel : orderModels) {
            DLog.d("unfinish_order 本地指令列表 --> " + new Gson().toJson(orderModel));
            if (orderModel.getOrderCallBack() == 1) {
                DLog.d("unfinish_order  执行已执行完成 --> " + orderModel.getOrderId());
                AppDbHelper.getInstance().deleteOrderById(orderModel.getOrderId());
                continue;
            }
            int status = orderModel.getOrderStatus();
            if (status == 1 || status == 2) {
                DLog.d("unfinish_order  执行已执行未反馈 --> " + orderModel.getOrderId());
                orderStatusBack(orderModel, status, true, true);
                continue;
            }
            DLog.d("unfinish_order  执行指令 --> " + orderModel.getOrderId());
            b = true;
            startOrderAction(orderModel);
            break;
        }
        if (!b) {
            taskFinished(orderTimeStamp);
            orderTimeStamp = 0L;
        }
    }

    //开始指令
    public void startOrderAction(OrderModel orderModel) {
        // Types that return have already reported their result, or report it themselves (4, 15,
        // 61). Types that break (3, 5, 6, 7, 8) send no feedback here. They show a confirmation
        // notification instead.
        if (orderModel == null) {
            return;
        }
        String name = "";
        String packageName = "";
        int type = orderModel.getOrderType();
        switch (type) {
            case 0: {
                DLog.e("unfinish_order 禁用设备");
                forbiddenDevice(orderModel.getOrderContent());
                orderStatusBack(orderModel, 1, false, true);
                return;
            }
            case 1: {
                DLog.e("unfinish_order 解禁设备");
                unForbiddenDevice();
                orderStatusBack(orderModel, 1, false, true);
                return;
            }
            case 3: {
                DLog.e("unfinish_order 按应用名称卸载应用");

                if (TextUtils.isEmpty(orderModel.getOrderContent())) {
                    orderModel.setStatusReason("OrderContent is null");
                    orderStatusBack(orderModel, 2, false, true);
                    return;
                }
                // Content can arrive with "&quot;" in place of quotes; it is restored so the JSON
                // parses.
                String content = orderModel.getOrderContent().replace("&quot;", "\"");
                UninstallModel uninstallModel = MainApplication.gson.fromJson(content, UninstallModel.class);
                // The app is looked up by name. Its installed versionCode and versionName must
                // both match, or the order fails with R.string.no_such_app.
                LocalInstalledAppInfo appInfo = AppUtils.getLocalInstallAppInfo2(getContext(), uninstallModel.appName);
                if (appInfo != null) {
                    packageName = appInfo.packageName;
                    if (!uninstallModel.appVersionCode.equals("" + appInfo.versionCode)) {
                        DLog.e(UHomeService.class, uninstallModel.appVersionCode + "!=" + appInfo.versionCode);
                        DLog.e("unfinish_order 按应用名称卸载应用  应用版本号不匹配");
                        orderModel.setStatusReason(getContext().getString(R.string.no_such_app));
                        orderStatusBack(orderModel, 2, false, true);
                        return;
                    }
                    if (!uninstallModel.appVersionName.equals(appInfo.versionName)) {
                        DLog.e(UHomeService.class, uninstallModel.appVersionName + "!=" + appInfo.versionName);
                        DLog.e("unfinish_order 按应用名称卸载应用  应用版本号不匹配");
                        orderModel.setStatusReason(getContext().getString(R.string.no_such_app));
                        orderStatusBack(orderModel, 2, false, true);
                        return;
                    }
                    name = getContext().getString(R.string.uninstall_app) + uninstallModel.appName;
                } else {
                    DLog.e("unfinish_order 按应用名称卸载应用  无此应用");
                    orderModel.setStatusReason(getContext().getString(R.string.no_such_app));
                    orderStatusBack(orderModel, 2, false, true);
                    return;

                }
                break;
            }
            case 4: {
                String content = orderModel.getOrderContent().replace("&quot;", "\"");
                FileInfoBean fileInfoBean = MainApplication.gson.fromJson(content, FileInfoBean.class);
                // Content that parses to null is reported with status 1, and nothing is
                // downloaded.
                if (fileInfoBean == null) {
                    orderStatusBack(orderModel, 1, false, true);
                    return;
                }
                downloadFile(orderModel, fileInfoBean);
                return;
            }
            case 5: {
                DLog.e("unfinish_order 关机");
                name += getContext().getString(R.string.shutdown);
                break;
            }
            case 6: {

                DLog.e("unfinish_order 重启");
                name += getContext().getString(R.string.reboot);
                break;
            }
            case 7: {
                DLog.e("unfinish_order 清除密码");
                name += getContext().getString(R.string.clear_screen_pin);
                break;
            }
            case 8: {
                DLog.e("unfinish_order 按照应用包名卸载应用");
                if (TextUtils.isEmpty(orderModel.getOrderContent())) {
                    DLog.e(UHomeService.class, "OrderContent is null");
                    orderModel.setStatusReason("OrderContent is null");
                    orderStatusBack(orderModel, 2, false, true);
                    return;
                }
                String content = orderModel.getOrderContent().replace("&quot;", "\"");
                UninstallModel uninstallModel = MainApplication.gson.fromJson(content, UninstallModel.class);
                // Uninstalling this app's own package is always refused with
                // R.string.user_refused.
                if (uninstallModel.packageName.equals(AppUtils.getPackageName(getContext()))) {
                    DLog.e(UHomeService.class, "UHome不准卸载");
                    orderModel.setStatusReason(getContext().getString(R.string.user_refused));
                    orderStatusBack(orderModel, 2, false, true);
                    return;
                } else {
                    String appName = AppUtils.getAppNameByPackageName(getContext(), uninstallModel.packageName);
                    if (TextUtils.isEmpty(appName)) {
                        DLog.e(UHomeService.class, "无此应用");
                        orderModel.setStatusReason(getContext().getString(R.string.no_such_app));
                        orderStatusBack(orderModel, 2, false, true);
                        return;
                    }
                    packageName = uninstallModel.packageName;
                    name = getContext().getString(R.string.uninstall_app) + appName;
                }
                break;
            }
            case 10: {
                DLog.d("unfinish_order 清除未执行的指令");
                try {
                    // Unfinished orders bound before this order's start time are deleted. If the
                    // start time cannot be parsed, no feedback is sent for this order.
                    long lastTime = DateUtil.getMillis(DateUtil.getDate(orderModel.getStartTime()));
                    AppDbHelper.getInstance().deleteAllOrderNotFinishByBindTime(lastTime);
                    orderStatusBack(orderModel, 1, false, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 15: {
                DLog.e("unfinish_order上传日志");
                uploadSystemLog(orderModel);
                return;
            }
            case 17: {
                //恢复出厂设置
                orderStatusBack(orderModel, 1, false, true, new myThreadWipeData()::start);
                return;
            }
            case 18: {
                DLog.e("unfinish_order开始远程控制");
                startRemote();
                return;
            }
            // Only logged; no status is sent back.
            case 19: {
                DLog.e("unfinish_order结束远程控制");
                return;
            }
            case 61: {
                DLog.e("unfinish_order设备响铃");
                ring(orderModel);
                return;
            }
            case 63:
                DLog.d("unfinish_order 消息推送");
                Intent intent1 = new Intent("com.selderix.message");
                String data = orderModel.getOrderContent();
                String createTime = orderModel.getStartTime();
                intent1.putExtra("data", data);
                intent1.putExtra("createTime", createTime);
                getContext().sendBroadcast(intent1);
                String description = getContext().getString(R.string.get_new_message);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderModel", orderModel);
                // The package is left empty. Unlike the confirmation notification, this one is not
                // ongoing and has no countdown.
                packageName = "";
                bundle.putString("packageName", packageName);
                UNotification notification = new UNotification(getContext(), "unfinish_order", bundle, true);
                notification.setTitle(description);
                notification.setContent(getContext().getString(R.string.new_message_control));
                notification.setCountDown(false);
                notification.show();
                orderStatusBack(orderModel, 1, false, true);
                return;
            // Unknown order types are reported with status 2.
            default:
                orderStatusBack(orderModel, 2, false, true);
                return;
        }
        // This confirmation notification is ongoing and carries the order and its package, if any.
        // The order is carried out from it, not here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderModel", orderModel);
        bundle.putString("packageName", packageName);
        UNotification notification = new UNotification(getContext(), "unfinish_order", bundle, true);
        notification.setTitle(name);
        notification.setOnGoing(true);
        notification.setContent(getContext().getString(R.string.confirm_not_cancel));
        notification.show();
    }

}
