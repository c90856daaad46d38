package com.selderix.uhome.queue;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.FileInfoBean;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.StrategyConfigBean;
import com.selderix.uhome.bean.StrategyConfigDetailBean;
import com.selderix.uhome.bean.WifiConfigBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.bean.event.EnableEvent;
import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.MediaUtil;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.config.ConfigUtil;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 规则执行任务队列
 */

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    private boolean timerInit = false;

    public final ThreadPoolExecutor notificationPool = new ThreadPoolExecutor(
            10, 10, 0L, TimeUnit.MICROSECONDS,
            new LinkedBlockingDeque<>(), Executors.defaultThreadFactory());

    public List<OrderModel> orderModelsList = new ArrayList<>();

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public void jumpToMessageActivity() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.selderix.appmarket",
                    "com.selderix.appmarket.ui.home.MessageActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void executeOrder(OrderModel orderModel, String packageName) {
        notificationPool.execute(() -> {
            try {
                switch (orderModel.getOrderType()) {
                    case 3: // 卸载应用

                        DLog.e("unfinish_order 卸载包名 packageName=" + packageName);

                        mdmManager.uninstallApp(packageName, result -> {
                            DLog.e("unfinish_order 卸载状态 = " + result);
                            if (result) {
                                orderStatusBack(orderModel, 1, false, true);
                            } else {
                                orderModel.setStatusReason(getContext().getString(R.string.uninstall_failed));
                                orderStatusBack(orderModel, 2, false, true);
                            }
                        });
                        break;
                    case 5:

                        orderStatusBack(orderModel, 1, false, true, new myThreadReboot(false, "")::start);
                        break;
                    case 6:

                        orderStatusBack(orderModel, 1, false, true, new myThreadReboot(true, "")::start);
                        break;
                    case 7:
                        mdmManager.unlockDevice();
                        orderStatusBack(orderModel, 1, false, true);
                        break;
                    case 8:

                        DLog.e("unfinish_order 卸载包名 packageName = " + packageName);

                        mdmManager.uninstallApp(packageName, result -> {
                            DLog.e("unfinish_order 卸载状态 = " + result);
                            if (result) {
                                orderStatusBack(orderModel, 1, false, true);
                            } else {
                                orderModel.setStatusReason(getContext().getString(R.string.uninstall_failed));
                                orderStatusBack(orderModel, 2, false, true);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DLog.e("执行指令出错 --> " + Log.getStackTraceString(e));
            }
        });
    }

    private boolean isDownloading(OrderModel orderModel) {
        for (OrderModel item : orderModelsList) {
            if (item.getOrderId().equals(orderModel.getOrderId())) {
                return true;
            }
        }
        return false;
    }

    private void downloadFile(OrderModel orderModel, FileInfoBean fileInfo) {

        if (isDownloading(orderModel)) {
            DLog.e("");
            return;
        }

        orderModelsList.add(orderModel);

        if (TextUtils.isEmpty(fileInfo.targetPath)) {
            DLog.e("保存文件路径为空");

            orderModel.setStatusReason("targetPath is null");
            orderStatusBack(orderModel, 2, false, false);
            return;
        }

        if (TextUtils.isEmpty(fileInfo.filePath)) {
            DLog.e("下载路径为空");

            orderModel.setStatusReason("filePath is null");
            orderStatusBack(orderModel, 2, false, false);
            return;
        }

        if (!fileInfo.targetPath.endsWith("/")) {
            fileInfo.targetPath += "/";
        }

        if ("0".equals(fileInfo.isCover) && FileUtil.isExists(fileInfo.targetPath + fileInfo.fileName)) {
            DLog.e("已经下载过此文件");

            orderStatusBack(orderModel, 2, false, false);
            return;
        }


        try {

            File file = new File(fileInfo.targetPath + fileInfo.fileName);
            if (file.isDirectory()) {
                throw new Exception("Illegal path: 路径是个文件夹");
            }
            if (!file.exists()) {
                if (null != file.getParentFile() && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    throw new Exception("can not create parent directory");
                }
                if (!file.createNewFile()) {
                    throw new Exception("can not create file in path");
                }
            } else if (!file.canWrite()) {
                throw new Exception("file only cannot write!");
            }

        } catch (Exception ex) {

            DLog.d("文件路径不合法：" + ex.getMessage());

            orderModel.setStatusReason("filePath is Illegal");
            orderStatusBack(orderModel, 2, false, false);
            return;
        }

        String url;

        if (fileInfo.filePath.startsWith("http")) {
            url = fileInfo.filePath;
        } else {
            url = ConfigUtil.fileUrl() + "/" + fileInfo.filePath;
        }

        DLog.e();

        DEvent dEvent = new DEvent("event_download_task_add");
        dEvent.extra1 = "file_download";
        dEvent.url = orderModel.getOrderId() + "-" + url;
        dEvent.folder = fileInfo.targetPath;
        dEvent.appName = fileInfo.fileName;
        dEvent.fileName = fileInfo.fileName;
        dEvent.extra2 = new Gson().toJson(fileInfo);
        dEvent.extra3 = new Gson().toJson(orderModel);

        EventBus.getDefault().post(dEvent);

    }

    @Override
    public void doAfterTaskFinished(Long taskId) {
        AppDbHelper.getInstance().deleteTaskRule(taskId);
    }

    @Override
    public void enqueue(Long taskId, RuleTaskBean ruleTaskBean) {
        AppDbHelper.getInstance().getTaskRuleList();

        AppDbHelper.getInstance().upgradeTaskRule(ruleTaskBean);

        DLog.d(" 新任务添加到队列 --> " + ruleTaskBean.getRuleType() + " " + taskId + " " + ruleTaskBean.getExecuteMode());
        super.enqueue(taskId, ruleTaskBean);

    }

    private static class myThreadReboot extends Thread {
        boolean reboot;
        String type;

        public myThreadReboot(boolean reboot, String type) {
            this.reboot = reboot;
            this.type = type;
        }

        @Override
        public void run() {
            super.run();
            try {
                sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeviceFactory.get().getDeviceControl().shutdown(reboot);
        }
    }

    private void ring(OrderModel order) {
        try {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            if (streamVolume != streamMaxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, streamMaxVolume, 0);
            }

            MediaUtil.playRing(getContext());
            UHomeService.isRinging = 1;
            orderStatusBack(order, 1, false, true);
        } catch (Exception | Error ignore) {
            ignore.printStackTrace();

            orderStatusBack(order, 2, false, true);
        }
    }

    public void uploadSystemLog(OrderModel orderModel) {
        // 开启日志系统
        Intent startIntent = new Intent("action.LOG_CONTROL_SERVICE");
        startIntent.putExtra("option", 1);
        startIntent.putExtra("android", true);
        startIntent.putExtra("kernel", false);
        getContext().sendBroadcast(startIntent);

        try {
            // 抓取30s的日志
            Thread.sleep(1000 * 30);

            // 停止日志抓取
            Intent stopIntent = new Intent("action.LOG_CONTROL_SERVICE");
            stopIntent.putExtra("option", 0);
            stopIntent.putExtra("android", true);
            stopIntent.putExtra("kernel", true);
            getContext().sendBroadcast(stopIntent);

            File file = new File("sdcard/Ulog");
            if (!file.exists() || !file.canRead()) {
                orderStatusBack(orderModel, 2, false, true);
                return;
            }

            File[] matchedFiles = FileUtil.getAllFilesFromDir("sdcard/Ulog");
            List<File> fileLists = new ArrayList<>();
            Collections.addAll(fileLists, matchedFiles);
            File[] filePaths = new File[fileLists.size()];
            for (int i = 0; i < fileLists.size(); i++) {
                filePaths[i] = fileLists.get(i);
            }
            String zipPath = Environment.getExternalStorageDirectory().getPath() + "/" +
                    System.currentTimeMillis() + ".zip";
            File saveFile = new File(zipPath);
            FileUtil.zipFiles(filePaths, saveFile);
            boolean isSuccess = HttpUtil.uploadFile(orderModel.getOrderId(), saveFile);

            DLog.e("log_record 日志管理上传执行状态 --> " + isSuccess);

            if (isSuccess) {
                orderStatusBack(orderModel, 1, false, true);
                if (saveFile.exists()) {
                    AllUtils.deleteSingleFile(getContext(), saveFile.getAbsolutePath());
                }
            } else {
                orderStatusBack(orderModel, 2, false, true);
            }

        } catch (Exception e) {
            orderStatusBack(orderModel, 2, false, true);
        }
    }

    private void startZXWifiListAction(List<WifiConfigBean> wifiBeanList) {
        for (WifiConfigBean wifiBean : wifiBeanList) {
            if (wifiBean.onlyssid == 1) {
                try {
                    zhongxinSetWifiWhiteList(wifiBean.ssid, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        for (WifiConfigBean wifiBean : wifiBeanList) {
            HttpUtil.uploadExecuteStatus(null, wifiBean.wifiCode, 1);
        }
    }

    public void zhongxinSetWifiWhiteList(String ssid, int type, int enable) throws Exception {

        Class<?> c = Class.forName("android.os.ServiceManager");
        Method get = c.getMethod("getService", String.class);
        Object service = get.invoke(null, "DeviceManager");
        Class<?> stub = Class.forName("android.os.IDeviceManagerService$Stub");
        Method asInterface = stub.getMethod("asInterface", IBinder.class);
        Object DeviceManager = asInterface.invoke(null, service);
        if (null != DeviceManager) {
            Method setWifiWhiteList = DeviceManager.getClass().getMethod("setWifiWhiteList", String.class, int.class, int.class);
            setWifiWhiteList.invoke(DeviceManager, ssid, type, enable);
        }
    }

    // 删除配置规则
    private void strategyDelete(String ruleId) {
        AppDbHelper.getInstance().deleteConfigRule(ruleId);
    }

    // 删除配置规则
    private void appDeployDelete(String ruleId) {
        AppDbHelper.getInstance().deleteConfigRule(ruleId);
    }


    private boolean compareAppDeployRules(String oldRuleApps, String newRuleApps) {

        Type type = new TypeToken<List<String>>() {
        }.getType();

        List<String> oldAppList = new Gson().fromJson(oldRuleApps, type);
        List<String> newAppList = new Gson().fromJson(newRuleApps, type);

        if (oldAppList != null && oldAppList.size() >= 1 && newAppList != null) {
            for (String newItem : newAppList) {
                if (newItem.equals(oldAppList.get(0))) {
                    return true;
                }
            }
        }

        return false;
    }

    public void enqueue(Long taskId) {
        super.enqueue(taskId, null);
    }

    private void startRemote() {
        Intent intent = new Intent();
        intent.setClassName("com.selderix.remotecontrol", "com.selderix.remotecontrol.MainActivity");
        ComponentName cn = new ComponentName("com.selderix.remotecontrol", "com.selderix.remotecontrol.MainActivity");
        intent.setComponent(cn);
        intent.putExtra("flag", "1");
        String remote_useid = PreferenceUtil.getString("remote_use_id", "");
        if (!TextUtils.isEmpty(remote_useid)) {
            intent.putExtra("flag2", remote_useid);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    private void startConfigImportAction(StrategyConfigBean bean) {
        String configFileUrl = bean.configFileUrl;
        if (TextUtils.isEmpty(configFileUrl)) {
            return;
        }
        boolean appInstalled = isAppInstalled(getContext(), "");
        if (appInstalled) {
            DLog.e("" + HttpUtil.uploadSyncFeedback(bean.configName, "1"));

            StrategyConfigDetailBean data = HttpUtil.getConfigString(configFileUrl);
            if (data != null) {
                String jsonString = new Gson().toJson(data);

                DLog.e("strategy_config" + "com.obrovik.ustage收到的配置信息：" + jsonString);

                String config = data.getConfig();
                String configName = data.getName();
                boolean uStageExsit = isAppInstalled(getContext(), "");
                if (uStageExsit) {
                    Intent intent = new Intent();
                    intent.putExtra("config", config);
                    intent.putExtra("configName", configName);
                    intent.setComponent(new ComponentName("", "com.obrovik.ustage.ui.home.UmsImportActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    DLog.e("" + HttpUtil.uploadSyncFeedback(bean.configName, "-1"));
                }

            }
        } else {
            DLog.e("" + HttpUtil.uploadSyncFeedback(bean.configName, "-1"));
        }
    }

    public boolean isAppInstalled(Context context, String packagename) {
        //获取所有已安装程序的包信息
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> name = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                name.add(installedPackages.get(i).packageName);//将所有已安装应用包名加入到集合中
            }
        }
        return name.contains(packagename);
    }

    private void ownDvc() {
        timerInit = true;
        try {
            CommonModel model = HttpUtil.getJudgeStatus();
            if (model != null) {
                MainApplication.statusConnect = model.code + "" + model.data + "" + model.msg + "" + format.format(System.currentTimeMillis());

                if (TextUtils.equals(model.code, "0")) {

                    DLog.d("");


                    sendUEvent("event_bind_success");
                } else {
                    DLog.d("");
                }
            } else {

                timerInit = false;

                MainApplication.statusConnect = "" + format.format(System.currentTimeMillis());

                DLog.e("ownerDvc 失败 --> request onError");
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();

            DLog.e("ownerDvc 出错 --> " + ex.getMessage());
        }
    }

    private void checkBind(CommonModel<ConfigStatusBean> model) {

        if ("0".equals(model.code)) {
            if (!TextUtils.isEmpty(model.data.status)) {
                if ("0".equals(model.data.status)) {
                    unForbiddenDevice();
                } else if ("1".equals(model.data.status)) {
                    forbiddenDevice(model.data.prohibitedMsg);
                }
            }
        } else if ("618".equals(model.code)) {

            sendUEvent("event_alarm_stop");

            MainApplication.statusConnect = "" + format.format(System.currentTimeMillis());
        }
    }

    private void sendUEvent(String type) {
        UEvent uEvent = new UEvent();
        uEvent.type = type;
        EventBus.getDefault().post(uEvent);
    }

    private void unForbiddenDevice() {

        PreferenceUtil.put("device_state", "0");

        EnableEvent event = new EnableEvent();
        event.status = true;
        event.msg = "0";
        EventBus.getDefault().post(event);

        String app = PreferenceUtil.getString("BPapp", "");
        String pwd = PreferenceUtil.getString("BPpassword", "");
        if (PreferenceUtil.getBoolean("bp_tmp", false) && !TextUtils.isEmpty(app)) {
            DLog.d("拉起霸屏应用");
            PreferenceUtil.put("bp_tmp", false);
            PackageManager packageManager = getContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(app);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                DeviceFactory.get().getDeviceControl().setLockTaskMode(app, true);
                DeviceFactory.get().getDeviceControl().setLockTaskModePassword(pwd);
            }
        }
    }

    private void forbiddenDevice(String prohibitedMsg) {

        DLog.d("unfinish_order 设备处于禁用状态");

        PreferenceUtil.put("device_state", "1");

        if (!TextUtils.isEmpty(prohibitedMsg)) {
            PreferenceUtil.put("prohibitedMsg", StringEscapeUtils.unescapeHtml4(prohibitedMsg));
        }
        if (MainApplication.getInstance().isContainsActivity(ForbiddenActivity.class.getName())) {
            String app = PreferenceUtil.getString("BPapp", "");
            if (!TextUtils.isEmpty(app)) {
                DeviceFactory.get().getDeviceControl().setLockTaskMode(app, false);
                PreferenceUtil.put("bp_tmp", true);
            }
            try {
                // 取消霸屏
                DeviceFactory.get().getDeviceControl().setAutoRunningApp(null, 0);
            } catch (Exception e) {
                DLog.d(UHomeService.class, e.toString());
            }
            addDisposable(Observable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        mdmManager.forbiddenDevice(getContext());
                    }, throwable -> {
                        mdmManager.forbiddenDevice(getContext());
                    }));
        }
    }

    private void startAllConfigAction() {
        List<ConfigRuleBean> localRules = AppDbHelper.getInstance().getConfigRuleList();
        ArrayList<ConfigRuleBean> serverRuleList = HttpUtil.getConfigRuleList();
        if (serverRuleList != null) {
            requestDataFromServer(chooseAndDeleteRequest(serverRuleList, localRules), true);
        }
    }
}
