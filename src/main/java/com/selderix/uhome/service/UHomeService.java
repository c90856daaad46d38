/*
 * Runs as a long-lived Android background service that, 30 seconds after creation, registers for
 * EventBus events, checks device ownership and, once a bind succeeds, starts MQTT push, location
 * tracking and two repeating alarms, one for rule polling and one for daily message and flow
 * uploads. Most work becomes RuleTaskBean items on the static RuleExecuteQueue or DownloadQueue,
 * or runs on a single-thread pool, so event handlers run one at a time in arrival order. Poll
 * times are kept in preferences ("time_polling", "time_polling_upload"), and a zero "time_polling"
 * is read as a fresh boot, which resets stored device data and re-enqueues stored tasks.
 * App-deploy progress arrives as DeployEvent and is gathered per config code before the result is
 * reported to the server. The nested NotificationReceiver handles the user's answers to
 * notifications through the same static queues.
 */
package com.selderix.uhome.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.DeviceManager;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppDeployApp;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.DownloadTaskBean;
import com.selderix.uhome.bean.FileInfoBean;
import com.selderix.uhome.bean.FuncSettingBean;
import com.selderix.uhome.bean.LauncherSettingBean;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.MqttReceiveBean;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.UploadAppDownloadStateBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.bean.event.DeployEvent;
import com.selderix.uhome.bean.event.REvent;
import com.selderix.uhome.bean.event.ToBeEvent;
import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.common.AppConstants;
import com.selderix.uhome.common.MqttType;
import com.selderix.uhome.common.PollConfig;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.core.receive.TimeTickReceiver;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.config.NetConfig;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.net.mqtt.MqttManager;
import com.selderix.uhome.net.mqtt.MqttMessageListener;
import com.selderix.uhome.queue.DownloadQueue;
import com.selderix.uhome.queue.RuleExecuteQueue;
import com.selderix.uhome.ui.PermissionActivity;
import com.selderix.uhome.ui.ToBeInstallActivity;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.alarm.AlarmReceiver;
import com.selderix.uhome.utills.alarm.AlarmTask;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.config.ConfigUtil;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.dialoag.UNotification;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.net.NetUtil;
import com.selderix.uhome.utills.sp.DeviceConfigPreferenceUtil;
import com.selderix.uhome.utills.sp.DeviceMsgUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class UHomeService extends Service {
    /**
     * Provider strings that initGps compares with the system's allowed-providers setting; the
     * combined value must match exactly, in this order, to map to mode 3.
     */
    private static final String MODE_GPS = "gps";
    private static final String MODE_NETWORK = "network";
    private static final String MODE_NETWORK_GPS = "gps,network";
    private AlarmTask alarmTask;
    private AlarmTask uploadAlarmTask;
    /**
     * One worker and an unbounded queue: each task handed to pool runs alone and in submission
     * order, so EventBus handlers, MQTT dispatch and log cleanup never overlap, and a slow task
     * (such as the 3-second sleep on bind success) delays every later one.
     */
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MICROSECONDS, new LinkedBlockingDeque<>(), Executors.defaultThreadFactory());
    /**
     * Static so the nested NotificationReceiver can reach it; it is assigned in onCreate, so it
     * stays null until a UHomeService instance in this process has been created.
     */
    private static RuleExecuteQueue ruleQueue;
    private static DownloadQueue downloadQueue;
    /**
     * Stored rule tasks loaded once in onCreate; only the boot path of startConfigRuleImport reads
     * them, re-enqueueing each one by its timestamp.
     */
    List<RuleTaskBean> ruleTaskBeans = new ArrayList<>();
    /**
     * Refers to the same map object that RuleExecuteQueue.nb_package_url holds when this class is
     * initialized, so entries put in under either name show up under both.
     */
    public static HashMap<String, String> nb_package_url = RuleExecuteQueue.nb_package_url;
    /**
     * Deploy apps the user postponed from a notification; NotificationReceiver appends to this
     * plain ArrayList.
     */
    public static List<AppDownloadStateBean> toBeInstalledApp = new ArrayList<>();

    public static int isRinging = 0;
    public static int TIME_TICK = 0;
    private final TimeTickReceiver timeTickReceiver = new TimeTickReceiver();
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000); initService compares it with the
     * uptime captured in onCreate, only to log a start soon after boot.
     */
    public static final Long TIME_BOOT_LIMIT = 5 * 60 * 1000L;
    /**
     * -1 means no pending-install notification is showing; NotificationReceiver creates one only
     * while the value is -1 and then stores the real id, so later postponed apps share that
     * notification.
     */
    public static int NOTIFICATION_ID_TO_BE_INSTALL = -1;
    private NotificationManager mNotificationManager;

    LocationService locationService;
    public int notificationId = 1;
    /**
     * Milliseconds since boot, captured in onCreate before the 30-second delay, so the boot-window
     * check in initService sees the uptime at creation rather than 30 seconds later.
     */
    long elapsedRealtime;

    /**
     * Creates the queues and loads stored tasks at once but defers network-facing startup by 30
     * seconds; the Handler is created on the main thread, so initService runs there. EventBus
     * registration happens only in initService, so events posted during the first 30 seconds do
     * not reach this service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DLog.d("UHomeService creating...");
        checkIgnorePowerSettings();
        // Both queues get the application context rather than the service, and they live in static
        // fields shared with NotificationReceiver.
        ruleQueue = new RuleExecuteQueue(MainApplication.getInstance());
        downloadQueue = new DownloadQueue(MainApplication.getInstance());
        ruleTaskBeans = AppDbHelper.getInstance().getTaskRuleList();
        elapsedRealtime = SystemClock.elapsedRealtime();
        new Handler().postDelayed(this::initService, 30 * 1000L);
        // Registered here and unregistered first thing in onDestroy, so the pair stays balanced
        // even if initService never ran.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * On Android M and above, opens PermissionActivity when the app is not exempt from battery
     * optimizations; NEW_TASK is needed because a Service has no activity task to start into.
     * Nothing happens below M or when the power service is unavailable.
     */
    private void checkIgnorePowerSettings() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    Intent intent = new Intent(UHomeService.this, PermissionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * On a fresh boot it saves the current server and MQTT endpoints and resets stored device
     * messages. It then clears stored downloads, publishes itself on MainApplication, registers
     * for events and creates the MqttManager before any handler can call initMqtt. The ownership
     * check, and on a fresh boot the version upload, run only when mobile data or Wi-Fi is
     * connected; otherwise the event_network_connected handler in onUEvent can queue them later.
     */
    private void initService() {
        if (isReboot()) {
            DLog.d("接收到开机广播，上传完全的设备信息");
            // The server address is stored as host and port joined by a colon, e.g. host h and
            // port 8080 give "h:8080".
            PreferenceUtil.put("device_url", NetConfig.getBaseHost() + ":" + NetConfig.getBasePort());
            PreferenceUtil.put("device_mqtt_ip", NetConfig.getMqttBaseIp());
            PreferenceUtil.put("device_mqtt_port", NetConfig.getMqttBasePort());
            DeviceMsgUtil.reset();
        }
        // Clears every stored download record on each start of the service, before any new
        // download task can be queued.
        AppDbHelper.getInstance().deleteAllDownload();
        MainApplication.getInstance().service = UHomeService.this;
        EventBus.getDefault().register(UHomeService.this);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must exist before initMqtt runs; initMqtt is reached only from EventBus handlers, which
        // can fire only after the registration above.
        mqttManager = new MqttManager();

        if (elapsedRealtime <= TIME_BOOT_LIMIT) {
            DLog.d("开机时间在5分钟以内 " + elapsedRealtime);
        }

        checkDevice();
        if (NetUtil.isMobileConnected(this) || NetUtil.isWifiConnected(this)) {
            // isReboot is read a second time here; nothing between the two checks writes
            // time_polling, so both checks give the same answer.
            if (isReboot()) {
                uploadVersion();
            }
            ownerDvc();
        } else {
            DLog.e("当前网络连接状态异常，不进行设备归属查询，检测到网络后再进行");
        }
        // Log cleanup goes to the single-thread pool, which keeps file I/O off the main thread
        // that runs initService.
        pool.execute(this::deleteLogFile);
    }

    /**
     * A zero or absent time_polling preference counts as a fresh boot; startConfigRuleImport and
     * startPolling write the current time into it, after which this returns false.
     */
    private boolean isReboot() {
        return PreferenceUtil.getLong("time_polling", 0) == 0;
    }

    /**
     * Queues an own_dvc task and starts the queue; the outcome of the ownership check is handled
     * inside RuleExecuteQueue, not in this class.
     */
    private void ownerDvc() {
        DLog.d("ownerDvc --> 设备归属检查");
        RuleTaskBean task = this.getEmptyTask("own_dvc");
        ruleQueue.enqueue(task);
        ruleQueue.startTask();
    }

    @SuppressLint("HardwareIds")
    private void checkDevice() {
        DLog.d("移动数据连接状况：" + NetUtil.isMobileConnected(MainApplication.getInstance()));
        DLog.d("WIFI连接状况：" + NetUtil.isWifiConnected(MainApplication.getInstance()));
        // Only logs connectivity and the serial reported by the vendor DeviceManager. Error is
        // caught as well as Exception, so a missing vendor class or native link failure (which
        // surfaces as an Error such as NoClassDefFoundError) does not stop startup.
        try {
            DeviceManager deviceManager = new DeviceManager();
            String serial = deviceManager.getDeviceId();
            DLog.d("设备SN号(DeviceManager)：" + serial);
        } catch (Error error) {
            DLog.d("设备SN号(DeviceManager) Error：" + error);
        } catch (Exception exception) {
            DLog.d("设备SN号(DeviceManager) Exception：" + exception);
        }
    }

    /**
     * Creates the daily message/flow upload alarm once and arms it. Its callback records the run
     * time, queues the upload tasks and re-arms itself for one day, so the chain goes on only as
     * long as each run reaches start().
     */
    private void initUploadAlarm(Context context) {
        if (uploadAlarmTask == null) {
            uploadAlarmTask = new AlarmTask(context, "com.obrovik.alarm.upload.message.poll", new AlarmReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DLog.d("信息上传轮询 --> 到达轮询时间点，执行新指令");
                    PreferenceUtil.put("time_polling_upload", System.currentTimeMillis());
                    addUploadTask();
                    uploadAlarmTask.start(AlarmManager.INTERVAL_DAY);
                }
            });
        }
        // First run ever: upload at once and schedule the next upload a day later.
        if (PreferenceUtil.getLong("time_polling_upload", 0) == 0) {
            PreferenceUtil.put("time_polling_upload", System.currentTimeMillis());
            addUploadTask();
            DLog.d("开机，信息上传轮询 延时执行 time --> " + AlarmManager.INTERVAL_DAY);
            uploadAlarmTask.start(AlarmManager.INTERVAL_DAY);
        } else {
            // Otherwise wait out the rest of the day since the last upload: a last upload 20 hours
            // ago gives 24 h − 20 h = 4 h (14,400,000 ms). An overdue upload yields a negative
            // value, which becomes 10 ms so it fires almost at once.
            long time = (PreferenceUtil.getLong("time_polling_upload", 0) + AlarmManager.INTERVAL_DAY) - System.currentTimeMillis();
            if (time < 0) {
                time = 10L;
            }
            DLog.d("非开机，信息上传轮询 延时执行 time --> " + time);
            uploadAlarmTask.start(time);
        }
    }

    // 新增流量、消息上传任务
    private void addUploadTask() {
        // message_upload and flow_upload are both queued before startTask is called once.
        RuleTaskBean messageTask = this.getEmptyTask("message_upload");
        ruleQueue.enqueue(messageTask);

        RuleTaskBean flowTask = this.getEmptyTask("flow_upload");
        ruleQueue.enqueue(flowTask);

        ruleQueue.startTask();
    }

    /**
     * Creates the rule-poll alarm once; its callback imports rules without the boot step and
     * re-arms itself for the configured interval in minutes, e.g. 30 min → 30 × 60 × 1000 =
     * 1,800,000 ms.
     */
    private void initAlarm(Context context) {
        if (alarmTask == null) {
            alarmTask = new AlarmTask(context, "com.obrovik.alarm.configRule.list.poll", new AlarmReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DLog.d("规则轮询，到达轮询时间点");
                    startConfigRuleImport(false);
                    long time = PollConfig.getAllConfigPollTime() * 60L * 1000L;
                    DLog.d("规则轮询，开始延时，轮询时间 --> " + PollConfig.getAllConfigPollTime() + " min");
                    alarmTask.start(time);
                }
            });
        }
        // On a fresh boot the import runs now, including the re-enqueueing of stored tasks, and
        // the next poll is a full interval away; startConfigRuleImport stores the poll time first,
        // so later isReboot calls return false.
        if (isReboot()) {
            startConfigRuleImport(true);
            long time = PollConfig.getAllConfigPollTime() * 60L * 1000L;
            DLog.d("开机，规则轮询，开始延时，轮询时间 --> " + PollConfig.getAllConfigPollTime() + " min");
            alarmTask.start(time);
        } else {
            // Not a fresh boot: wait for the rest of the interval since the last stored poll, e.g.
            // a 30-minute interval last run 10 minutes ago gives 20 minutes (1,200,000 ms); if the
            // poll is already overdue, the negative result becomes 10 ms.
            long time = (PreferenceUtil.getLong("time_polling", 0) + PollConfig.getAllConfigPollTime() * 60 * 1000) - System.currentTimeMillis();
            if (time < 0) {
                time = 10L;
            }
            DLog.d("非开机，规则轮询，开始延时，轮询时间 --> " + time);
            alarmTask.start(time);
        }
    }

    /**
     * Writes the poll time before queuing anything, which is what turns isReboot false from then
     * on. With isBoot set, each stored rule task loaded in onCreate is re-enqueued by its
     * timestamp. One config task is then queued, all_config when the network is available and
     * local_all_config (the locally stored rules) when it is not, and the queue is started.
     */
    public void startConfigRuleImport(boolean isBoot) {
        PreferenceUtil.put("time_polling", System.currentTimeMillis());
        if (isBoot) {
            if (ruleTaskBeans != null) {
                for (RuleTaskBean ruleTaskBean : ruleTaskBeans) {
                    ruleQueue.enqueue(ruleTaskBean.getTimeStamp());
                }
            }
        }

        String configType;
        if (!NetUtil.isNetworkAvailable(this)) {
            DLog.d("获取指令详情 --> 网络不可用，同步本地存储的指令");
            configType = "local_all_config";
        } else {
            configType = "all_config";
        }
        ruleQueue.enqueue(this.getEmptyTask(configType));
        ruleQueue.startTask();
    }

    /**
     * Removes logs older than the cutoff that DateUtil.getDate returns for the negated retention
     * setting, from two folders on external storage. An exception outside the per-file handlers
     * ends the sweep and is only logged, so the pool thread carries on.
     */
    @SuppressLint("SimpleDateFormat")
    private void deleteLogFile() {
        try {
            Date date = DateUtil.getDate(-PollConfig.getLogSaveTime());
// 删除UMS日志
            String fileReference = android.os.Environment.getExternalStorageDirectory() + File.separator + "UHome" + File.separator + "Log" + File.separator;
            File file = new File(fileReference);
            if (file.exists()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File logFile : fileList) {
                        String fileName = logFile.getName();

                        // Only names containing .txt are considered; the part before the first
                        // .txt must parse as yyyy-MM-dd, and names that fail to parse are logged
                        // and kept. Files dated before the cutoff are deleted.
                        int extensionIndex = fileName.indexOf(".txt");
                        if (extensionIndex != -1) {
                            try {
                                String originTime = fileName.substring(0, extensionIndex); // 文件创建日期
                                Date fileDate = new SimpleDateFormat("yyyy-MM-dd").parse(originTime);
                                long fileTime = fileDate != null ? fileDate.getTime() : 0L;
                                if (fileTime < date.getTime()) {
                                    Log.v("deleteLog 删除UMS日志 --> ", "fileName:" + fileName + " result:" + logFile.delete());
                                }
                            } catch (ParseException e) {
                                DLog.d("deleteLog 删除UMS日志 --> 日期转换报错:" + e.getMessage());
                            }
                        }

                    }
                }
            }

// 删除系统日志
            String logReference = android.os.Environment.getExternalStorageDirectory() + File.separator + "log" + File.separator;
            // The second folder is judged by last-modified time rather than by name, and each file
            // gets its own try so one failure does not stop the rest.
            File logDir = new File(logReference);
            if (logDir.exists()) {
                File[] fileList = logDir.listFiles();
                if (fileList != null) {
                    for (File logFile : fileList) {
                        try {
                            long fileTime = logFile.lastModified();
                            if (fileTime < date.getTime()) {
                                boolean result = logFile.delete();
                                Log.v("deleteLog 删除系统日志 --> ", "fileName:" + logFile.getName() + " result:" + result);
                            }
                        } catch (Exception e) {
                            DLog.d("deleteLog 删除系统日志报错 --> " + e.getMessage());
                        }
                    }
                }

            }
        } catch (Exception e) {
            DLog.d("deleteFile --> error:" + e.getMessage());
        }

    }


    /**
     * Handles three start actions; any other action, or the null intent a sticky restart delivers,
     * falls through to the base implementation.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Deploy request: builds an app_deploy_config task for the single code in the "config"
            // extra, with execute mode 1 and rule details as a one-element JSON array (code X
            // gives ["X"]). The task is saved with upgradeTaskRule and queued. Any exception is
            // printed and the request is dropped.
            if (TextUtils.equals(intent.getAction(), "com.selderix.uhome.deploy")) {
                try {
                    String code = intent.getStringExtra("config");
                    ConfigRuleBean rule = AppDbHelper.getInstance().getConfigRule(code);
                    AppDeployApp bean = new Gson().fromJson(rule.getConfigDetail(), AppDeployApp.class);
                    List<String> ruleCodes = new ArrayList<>();
                    ruleCodes.add(code);
                    RuleTaskBean config = this.getEmptyTask("app_deploy_config");
                    config.setExecuteMode(1);
                    config.setRuleDetails(new Gson().toJson(ruleCodes));
                    AppDbHelper.getInstance().upgradeTaskRule(config);
                    ruleQueue.enqueue(config);
                    ruleQueue.startTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(intent.getAction(), "com.obrovik.ums.deleteLogFile")) {
                pool.execute(this::deleteLogFile);
            } else if (TextUtils.equals(intent.getAction(), "com.obrovik.ums.ACTION_SYSTEM_LOG")) {
                // Scheduled system-log upload: the bundle carries the LogRecordBean and a flag,
                // true by default, that is passed to uploadLog as isLastLog. The record is first
                // removed from the queue's pending logList by id, and both steps run on the pool.
                DLog.d("log_record --> 到达定时执行时间，开始获取系统日志");
                Bundle bundle = intent.getBundleExtra("bundle");
                LogRecordBean logRecordBean = (LogRecordBean) bundle.getSerializable("logRecord");
                boolean isLastLog = bundle.getBoolean("flag", true);
                pool.execute(() -> {
                    try {
                        ruleQueue.logList.remove(logRecordBean.getId());
                        ruleQueue.uploadLog(logRecordBean, isLastLog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        // The base Service implementation supplies the restart mode returned to the system.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Startup sequence after a successful bind: re-upload, MQTT, location, then both alarms.
     * Failures in reUpload or in the location setup are printed and passed over so the alarms
     * still start; initMqtt sits outside those try blocks.
     */
    private void checkBind() {
        try {
            reUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initMqtt();
        try {
            initGps();
            initLbs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAlarm(this);
        initUploadAlarm(this);
    }

    /**
     * initService queues this only on a fresh boot with a network; onUEvent queues it on network
     * connect when the queue's upload timer is not initialized.
     */
    private void uploadVersion() {
        RuleTaskBean task = this.getEmptyTask("version_upload");
        ruleQueue.enqueue(task);
        ruleQueue.startTask();
    }

    private void reUpload() {
        RuleTaskBean task = this.getEmptyTask("re_upload");
        ruleQueue.enqueue(task);
        ruleQueue.startTask();
    }


    /**
     * Builds a task holding only a rule type and its creation time in milliseconds; callers add
     * any other fields, as the deploy path does with execute mode and rule details.
     */
    private RuleTaskBean getEmptyTask(String type) {
        RuleTaskBean bean = new RuleTaskBean();
        bean.setRuleType(type);
        bean.setTimeStamp(System.currentTimeMillis());
        return bean;
    }

    /**
     * Maps the allowed-providers setting to a location mode: gps → "1", network → "2",
     * "gps,network" → "3"; any other value, including null or the order "network,gps", → "1". The
     * mode is written back through the vendor device control.
     */
    private void initGps() {
        // 根据允许的定位提供者设置定位模式
        String gpsMode = DeviceFactory.get().getDeviceControl().getSettingProperty("Secure-location_providers_allowed");
        String mode;
        if (TextUtils.equals(MODE_GPS, gpsMode)) {
            mode = "1";
        } else if (TextUtils.equals(MODE_NETWORK, gpsMode)) {
            mode = "2";
        } else if (TextUtils.equals(MODE_NETWORK_GPS, gpsMode)) {
            mode = "3";
        } else {
            mode = "1";
        }
        DeviceFactory.get().getDeviceControl().setSettingProperty("Secure-location_mode", mode);

        // Outside an incoming binder call Binder.getCallingUid returns this process's own uid, so
        // when checkBind calls this method the ops mode is applied to this app.
        DeviceFactory.get().getDeviceControl().setOpsUidMode(1, Binder.getCallingUid(), 0);
    }

    /**
     * Rebuilds function settings from the reboot_function_* preferences and applies them again
     * after a bind. Missing integer keys default to -1, except allowUninstall, which defaults to
     * 0; id and code default to empty strings.
     */
    public void rebootFunc() {
        DLog.d("初始化功能设置");
        FuncSettingBean funcSettingBean = new FuncSettingBean();
        funcSettingBean.id = PreferenceUtil.getString("reboot_function_id", "");
        funcSettingBean.functionConfigCode = PreferenceUtil.getString("reboot_function_functionConfigCode", "");
        funcSettingBean.input = PreferenceUtil.getInt("reboot_function_input", -1);
        funcSettingBean.blueTooth = PreferenceUtil.getInt("reboot_function_blueTooth", -1);
        funcSettingBean.thirdApp = PreferenceUtil.getInt("reboot_function_thirdApp", -1);
        funcSettingBean.adb = PreferenceUtil.getInt("reboot_function_adb", -1);
        funcSettingBean.usb = PreferenceUtil.getInt("reboot_function_usb", -1);
        funcSettingBean.dropDown = PreferenceUtil.getInt("reboot_function_dropDown", -1);
        funcSettingBean.home = PreferenceUtil.getInt("reboot_function_home", -1);
        funcSettingBean.wifi = PreferenceUtil.getInt("reboot_function_wifi", -1);
        funcSettingBean.allowUninstall = PreferenceUtil.getInt("reboot_function_allowUninstall", 0);
        funcSettingBean.allowPermission = PreferenceUtil.getInt("reboot_function_allowPermission", -1);
        ruleQueue.startFunctionSettingsAction(funcSettingBean, true, false, true);
        DLog.d("初始化功能设置 --> " + new Gson().toJson(funcSettingBean));
    }

    //mqtt连接参数
    private MqttManager mqttManager;

    /**
     * A device_config_ispush value of 0, which is also the default, turns push on; any other value
     * disconnects. The PDA id serves as client id, user name and the fifth setData argument.
     * Without a stored MQTT password no connection is attempted, and initMqtt runs again on
     * event_device_config.
     */
    private void initMqtt() {
        int isPush = DeviceConfigPreferenceUtil.getInt("device_config_ispush", 0);
        String mqttClientID = AppUtils.getPdaId();
        String password = DeviceConfigPreferenceUtil.getString("password_mqtt", "");
        if (isPush == 0) {
            DLog.d("mqtt --> 测试推送模式", "打开推送");
            //初始化mqtt
            if (!TextUtils.isEmpty(password)) {
                mqttManager.setData(mqttClientID,
                        ConfigUtil.getMqttIp(),
                        mqttClientID,
                        password,
                        mqttClientID,
                        MainApplication.getInstance());
                mqttManager.connect(listener);
            } else {
                DLog.e("mqtt --> 密码不存在，下次轮询配置接口获取");
            }
        } else {
            DLog.d("mqtt --> 测试推送模式", "关闭推送");
            mqttManager.disconnect();
        }
    }

    /**
     * Push message listener: the payload is parsed as MqttReceiveBean and routed by its fields
     * after 5 seconds on the main looper, and the real work goes to the single-thread pool. The
     * try here covers only parsing and posting; exceptions inside the delayed or pooled code are
     * not caught by it.
     */
    private final MqttMessageListener listener = new MqttMessageListener() {

        @Override
        public Boolean shouldProcess(String topic) {
            return super.shouldProcess(topic);
        }

        @Override
        public void onEvent(String topic, MqttMessage message) {
            try {
                DLog.d("mqtt_message 接收到的推送消息 --> " + message.toString());
                // Gson returns null for an empty payload, which is rejected below; malformed JSON
                // throws and is logged by the catch.
                MqttReceiveBean beanMqtt = new Gson().fromJson(message.toString(), MqttReceiveBean.class);
                if (beanMqtt == null) {
                    DLog.e("mqtt_message --> 接收到的推送消息不合法");
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // Routing order: configCode and configType both set → a rule message (type
                    // "53" deletes that function config, any other type fetches the rule from the
                    // server); otherwise orderType set → pending orders are reloaded; otherwise a
                    // bare type → a direct order; nothing set → rejected.
                    if (!TextUtils.isEmpty(beanMqtt.getConfigCode()) && !TextUtils.isEmpty(beanMqtt.getConfigType())) {
                        if (!TextUtils.isEmpty(beanMqtt.getType()) && beanMqtt.getType().equals("53")) {
                            pool.execute(() -> ruleQueue.deleteFunc(beanMqtt.getConfigCode()));
                        } else {
                            pool.execute(() -> {
                                // A one-element rule list with the pushed type, version, code and
                                // execute mode 1 goes to requestDataFromServer, then the queue is
                                // started.
                                ConfigRuleBean bean = new ConfigRuleBean();
                                bean.setConfigType(beanMqtt.getConfigType());
                                bean.setVersion((long) beanMqtt.getVersion());
                                bean.setConfigCode(beanMqtt.getConfigCode());
                                bean.setExecuteMode(1);
                                List<ConfigRuleBean> rules = new ArrayList<>();
                                rules.add(bean);
                                ruleQueue.requestDataFromServer(rules, false);
                                ruleQueue.startTask();
                            });
                        }
                    } else if (!TextUtils.isEmpty(beanMqtt.getOrderType())) {
                        pool.execute(() -> {
                            ruleQueue.addUnfinishedOrder();
                            ruleQueue.startTask();
                        });
                    } else {
                        if (!TextUtils.isEmpty(beanMqtt.getType())) {
                            pool.execute(() -> {
                                OrderModel model = new OrderModel();
                                // The type string must be an integer; a non-numeric type throws
                                // NumberFormatException on the pool thread, beyond the reach of
                                // the listener's catch.
                                model.setOrderType(Integer.parseInt(beanMqtt.getType()));
                                ruleQueue.startOrderAction(model);
                            });
                        } else {
                            DLog.e("mqtt_message --> 接收到的推送消息不合法");
                        }
                    }
                }, 5000);
            } catch (Exception | Error e) {
                DLog.e("Mqtt 接收数据处理出错 --> " + Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Baidu location callback. A null result or a server error stores nothing. Otherwise it stores
     * the coordinates, the coordinate type, the in-China flag and any non-empty address in
     * preferences, passes the point to the fence service if one exists, and logs the location
     * type.
     */
    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                    DLog.e(UHomeService.class, "定位失败");
                } else {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String coorType = location.getCoorType();
                    int locationWhere = location.getLocationWhere();
                    // The SDK's no-fix value is recognized by comparing string forms with
                    // Double.MIN_VALUE. In that case the last stored lat/lng are reused ("0" when
                    // none, giving 0.0) and locationWhere is forced to 1, so in_china is stored as
                    // true.
                    if (("" + latitude).equals("" + Double.MIN_VALUE)) {
// 定位失败的情况下，将前一次离开此地的坐标赋值给当前的经纬度信息
                        DLog.d("定位失败" + " latitude:" + latitude + "   longitude:" + longitude);
                        locationWhere = 1;
                        latitude = Double.parseDouble(PreferenceUtil.getString("lat", "0"));
                        longitude = Double.parseDouble(PreferenceUtil.getString("lng", "0"));
                    }
                    DLog.d("定位地址：" + location.getLocationDescribe());
                    String address = location.getAddrStr();
                    // The address is stored only when non-empty, so an earlier address survives a
                    // result that has none.
                    if (!TextUtils.isEmpty(address)) {
                        DLog.d("定位地址：" + address);
                        PreferenceUtil.put("location_address", address);
                    }
                    PreferenceUtil.put("lat", latitude + "");
                    PreferenceUtil.put("lng", longitude + "");
                    PreferenceUtil.put("coorType", coorType + "");
                    PreferenceUtil.put("in_china", locationWhere == 1);
                    // The fence query gets the possibly substituted coordinates, so a no-fix
                    // result re-checks the last known point.
                    if (MainApplication.getInstance().mFenceService != null)
                        MainApplication.getInstance().mFenceService.querybyPoint(latitude, longitude);
                    DLog.d("coorType:" + coorType + "   locationWhere:" + locationWhere);
                    DLog.d("latitude:" + latitude + "   longitude:" + longitude);
                    // The type checks below only log; the values above are stored whatever the
                    // type is.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        DLog.d(UHomeService.class, "gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        DLog.d(UHomeService.class, "网络定位成功");
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        DLog.d(UHomeService.class, "离线定位成功");
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        DLog.e(UHomeService.class, "服务端网络定位失败");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        DLog.e(UHomeService.class, "网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        DLog.e(UHomeService.class, "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    } else {
                        DLog.e(UHomeService.class, "定位失败：" + location.getLocType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DLog.e("BDAbstractLocationListener:" + e.getMessage());
            }
        }
    };

    /**
     * Callback used when the Baidu SDK is not selected. It applies the same no-fix substitution,
     * but stores the coordinate type as wgs84 and leaves address, in_china and the fence service
     * alone; a null last location stores nothing.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            try {
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    if (("" + latitude).equals("" + Double.MIN_VALUE)) {
// 定位失败的情况下，将前一次离开此地的坐标赋值给当前的经纬度信息
                        DLog.d("定位失败" + " latitude:" + latitude + "   longitude:" + longitude);
                        latitude = Double.parseDouble(PreferenceUtil.getString("lat", "0"));
                        longitude = Double.parseDouble(PreferenceUtil.getString("lng", "0"));
                    }

                    PreferenceUtil.put("lat", latitude + "");
                    PreferenceUtil.put("lng", longitude + "");
                    PreferenceUtil.put("coorType", "wgs84");
                    DLog.d("latitude:" + latitude + "   longitude:" + longitude);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DLog.e("BDAbstractLocationListener:" + e.getMessage());
            }
        }
    };

    /**
     * Starts whichever provider AllUtils.useBaidu selects; the isStart/isGmsStart checks keep
     * repeated calls from checkBind and event_device_config from registering the listener or
     * starting the client twice. Nothing happens when MainApplication has no location service.
     */
    private void initLbs() {
        DLog.d("初始化定位服务");
        locationService = ((MainApplication) getApplication()).mLocationService;
        if (locationService != null) {
            if (AllUtils.useBaidu(this)) {
                if (!locationService.isStart()) {
                    locationService.registerListener(mListener);
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                    locationService.start();
                }
            } else {
                if (!locationService.isGmsStart()) {
                    locationService.initGmsLocation(mLocationCallback);
                    locationService.GmsStart();
                }
            }
        }
    }

    /**
     * Posts a download-finished notification whose intent asks a fixed file-manager package to
     * open the file with ACTION_GET_CONTENT. Each call uses the next notificationId, so the
     * notifications stack instead of replacing one another.
     */
    private void showNotification(String path, String name) {
        Notification.Builder mBuilder = new Notification.Builder(this);
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        mBuilder.setSmallIcon(R.mipmap.ic_download);
        mBuilder.setAutoCancel(true);//点击后让通知将消失
        mBuilder.setContentTitle(this.getString(R.string.download_tip));
        mBuilder.setContentText(this.getString(R.string.file) + name + this.getString(R.string.download_complete));
        Intent notifyIntent = new Intent(Intent.ACTION_GET_CONTENT);
        notifyIntent.setPackage("com.cyanogenmod.filemanager");
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        notifyIntent.setDataAndType(Uri.fromFile(file), "file/*");
        notifyIntent.addCategory(Intent.CATEGORY_OPENABLE);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 创建意图的目的标志
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 为mBuilder 关联 PendingIntent
        mBuilder.setFullScreenIntent(pendingIntent, true);
        Notification notification = mBuilder.build();  //获取构建好的Notification
        // mNotificationManager is assigned in initService; onRuleExecute, the only caller, is
        // reached only through the EventBus registration made in that same method.
        mNotificationManager.notify(notificationId, notification);
        DLog.e(UHomeService.class, "弹出通知");
        notificationId++;
    }

    /**
     * Gathers app-deploy results kept in RuleExecuteQueue.downloadAppMap, whose keys are
     * configCode-packageName. The handler runs on the posting thread but only hands work to the
     * pool. It first writes the event's status and error into the matching entry, then checks
     * every config code; a code with no app left downloading or unexecuted is reported and its
     * keys are removed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void deployEvent(DeployEvent event) {
        DLog.d("收到的EventBus -> " + new Gson().toJson(event));
        pool.execute(() -> {
            try {
                Map<String, AppDownloadStateBean> downloadAppMap = RuleExecuteQueue.downloadAppMap;
// 获取总任务数
                List<String> configCodes = new ArrayList<>();
                for (Map.Entry<String, AppDownloadStateBean> entry : downloadAppMap.entrySet()) {
                    // Codes are taken only from keys that split into exactly two parts, so a key
                    // whose code or package contains '-' contributes no code.
                    String[] keyParts = entry.getKey().split("-");
                    if (keyParts.length == 2 && !configCodes.contains(keyParts[0])) {
                        configCodes.add(keyParts[0]);
                    }
                    // The entry is updated only when the event carries a package and a version,
                    // the key equals event.configCode-packageName and the stored versionCode
                    // matches, so a report for another version of the same app leaves it
                    // unchanged.
                    if (!TextUtils.isEmpty(event.packageName) && !TextUtils.isEmpty(event.versionCode) && entry.getKey().equals(event.configCode + "-" + event.packageName) && TextUtils.equals(entry.getValue().versionCode, event.versionCode)) {
                        AppDownloadStateBean bean = entry.getValue();
                        if (bean != null) {
                            bean.stats = event.installStatus;
                            bean.error = event.error;
                        }
                    }
                }
                for (int j = 0; j < configCodes.size(); j++) {
                    List<UploadAppDownloadStateBean> failList = new ArrayList<>();
                    List<UploadAppDownloadStateBean> stopList = new ArrayList<>();
                    boolean isAllFinished = true;
                    boolean hasFailed = false;
                    boolean hasStop = false;
                    // For each code, entries whose key contains it are sorted: DOWNLOADING or
                    // NOT_EXECUTE keep the code open; INSTALL_FAIL joins the fail list with status
                    // 4, INSTALL_TERMINATION joins the stop list with status 3, and
                    // INSTALL_SUCCESS only counts as done. Every state except NOT_EXECUTE is also
                    // written into the stored rule; entries with any other status neither block
                    // nor get reported.
                    for (Map.Entry<String, AppDownloadStateBean> entry : downloadAppMap.entrySet()) {
                        if (entry.getKey().contains(configCodes.get(j)) && entry.getValue().stats == AppConstants.DOWNLOADING) {
                            DLog.d("app_deploy_config 此应用已加入下载队列：" + entry.getValue().packageName + " " + entry.getValue().versionName);
                            UHomeService.saveAppDeployStatusUpdate(entry.getValue().configCode, entry.getValue().packageName, AppConstants.DOWNLOADING);
                            isAllFinished = false;
                        } else if (entry.getKey().contains(configCodes.get(j)) && entry.getValue().stats == AppConstants.NOT_EXECUTE) {
                            DLog.d("app_deploy_config 同一指令中还有应用未执行部署：" + entry.getValue().packageName + " " + entry.getValue().versionName);
                            isAllFinished = false;
                        } else if (entry.getKey().contains(configCodes.get(j)) && entry.getValue().stats == AppConstants.INSTALL_FAIL) {
                            DLog.d("app_deploy_config 安装失败：" + entry.getValue().packageName + " " + entry.getValue().error + " " + entry.getValue().versionName);
                            entry.getValue().isFinish = true;
                            failList.add(new UploadAppDownloadStateBean(entry.getValue(), 4));
                            UHomeService.saveAppDeployStatusUpdate(entry.getValue().configCode, entry.getValue().packageName, AppConstants.INSTALL_FAIL);
                            hasFailed = true;
                        } else if (entry.getKey().contains(configCodes.get(j)) && entry.getValue().stats == AppConstants.INSTALL_SUCCESS) {
                            entry.getValue().isFinish = true;
                            DLog.d("app_deploy_config 安装成功：" + entry.getValue().packageName);
                            UHomeService.saveAppDeployStatusUpdate(entry.getValue().configCode, entry.getValue().packageName, AppConstants.INSTALL_SUCCESS);
                        } else if (entry.getKey().contains(configCodes.get(j)) && entry.getValue().stats == AppConstants.INSTALL_TERMINATION) {
                            entry.getValue().isFinish = true;
                            DLog.d("app_deploy_config 终止操作：" + entry.getValue().packageName);
                            stopList.add(new UploadAppDownloadStateBean(entry.getValue(), 3));
                            UHomeService.saveAppDeployStatusUpdate(entry.getValue().configCode, entry.getValue().packageName, AppConstants.INSTALL_TERMINATION);
                            hasStop = true;
                        }
                    }
                    DLog.d("app_deploy_config 规则：" + configCodes.get(j) + ", 是否全部执行:" + isAllFinished + ", 是否有执行失败:" + hasFailed + ", 是否有终止操作:" + hasStop);
                    // Failure takes precedence (status 2 with the fail list), then termination
                    // (status 3 with the stop list), otherwise success (status 1). Example: under
                    // one code, app A installed and app B failed gives status 2 with only B
                    // listed, and then both keys are removed.
                    if (isAllFinished) {
                        if (hasFailed) {
                            String jsonStr = new Gson().toJson(failList);
                            String configCode = configCodes.get(j);
                            DLog.d("app_deploy_config 规则：" + configCode + " 上送存在失败状态 --> " + jsonStr);
                            HttpUtil.uploadDeployAppsStatus(configCode, 2, jsonStr, new NetListener() {
                                @Override
                                public void netResponse(Object object) {

                                }

                                @Override
                                public void netError(Object object) {

                                }
                            });
                            // Keys are gathered in a list first and removed after the loop, so the
                            // map is not changed while its entry set is being iterated.
                            List<String> list = new ArrayList<>();
                            for (Map.Entry<String, AppDownloadStateBean> entry : downloadAppMap.entrySet()) {
                                if (entry.getKey().startsWith(configCode)) {
                                    list.add(entry.getKey());
                                }
                            }
                            for (String s : list) {
                                downloadAppMap.remove(s);
                            }
                        } else if (hasStop) {
                            String jsonStr = new Gson().toJson(stopList);
                            String configCode = configCodes.get(j);
                            DLog.d("app_deploy_config 规则：" + configCode + " 上送存在终止操作状态 --> " + jsonStr);
                            HttpUtil.uploadDeployAppsStatus(configCodes.get(j), 3, jsonStr, new NetListener() {
                                @Override
                                public void netResponse(Object object) {
                                    DLog.d("app_deploy_config " + configCode + " 上送终止操作状态 success: " + new Gson().toJson(object));
                                }

                                @Override
                                public void netError(Object object) {

                                }
                            });
                            List<String> list = new ArrayList<>();
                            for (Map.Entry<String, AppDownloadStateBean> entry : downloadAppMap.entrySet()) {
                                if (entry.getKey().startsWith(configCode)) {
                                    list.add(entry.getKey());
                                }
                            }
                            for (String s : list) {
                                downloadAppMap.remove(s);
                            }
                        } else {
                            DLog.d("app_deploy_config 规则：" + configCodes.get(j) + " 上送成功状态");
                            // uploadExecuteStatus returns its result directly, so this success
                            // report holds the pool thread until it completes; the fail and stop
                            // reports use listener callbacks instead.
                            boolean uploaded = HttpUtil.uploadExecuteStatus("", configCodes.get(j), 1);
                            DLog.d("app_deploy_config " + configCodes.get(j) + " 反馈success执行状态 : " + uploaded);
                            List<String> list = new ArrayList<>();
                            for (Map.Entry<String, AppDownloadStateBean> entry : downloadAppMap.entrySet()) {
                                if (entry.getKey().startsWith(configCodes.get(j))) {
                                    list.add(entry.getKey());
                                }
                            }

                            for (String s : list) {
                                downloadAppMap.remove(s);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DLog.e("应用部署执行状态 error --> " + Log.getStackTraceString(e));
            }
        });

    }

    /**
     * Marks one app inside a stored deploy rule: loads the rule by code, sets the state on the
     * first app whose package matches, and saves the JSON back with upgradeConfigRule. Static so
     * NotificationReceiver can call it. Nothing is saved when the detail parses to null; a package
     * absent from the list still rewrites the unchanged detail.
     */
    public static void saveAppDeployStatusUpdate(String code, String packageName, int installStats) {
        ConfigRuleBean appRule = AppDbHelper.getInstance().getConfigRule(code);
        AppDeployApp deployApp = new Gson().fromJson(appRule.getConfigDetail(), AppDeployApp.class);
        if (deployApp != null) {
            for (AppDeployApp.DeployApp app : deployApp.appDeployApps) {
                if (app.getAppPackage().equals(packageName)) {
                    app.setFinished(installStats);
                    break;
                }
            }

            appRule.setConfigDetail(new Gson().toJson(deployApp));
            AppDbHelper.getInstance().upgradeConfigRule(appRule);
        }
    }


    /**
     * Handles rule results on the pool. desktop_config is applied on RuleExecuteQueue's mainPool,
     * so a slow launcher change does not hold up this service's pool, and its errors are logged
     * there. Unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRuleExecute(REvent event) {
        pool.execute(() -> {
            switch (event.type) {
                case "desktop_config":
                    LauncherSettingBean launcherSettingBean = new Gson().fromJson(event.msg, LauncherSettingBean.class);
                    ruleQueue.mainPool.execute(() -> {
                        try {
                            ruleQueue.setLauncher(launcherSettingBean, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DLog.e("设置桌面出错 --> " + Log.getStackTraceString(e));
                        }
                    });
                    break;
                case "file_download":
                    FileInfoBean fileInfoBean = new Gson().fromJson(event.extra1, FileInfoBean.class);

                    OrderModel orderModel = new Gson().fromJson(event.extra2, OrderModel.class);


                    // extra3 "0" reports the download order as failed (2); any other value reports
                    // success (1), after first showing a notification when the file info has
                    // isRemind "1". Both callbacks drop the order from the pending list and remove
                    // the download task and its record, keyed by the URL.
                    if ("0".equals(event.extra3)) {
                        ruleQueue.orderStatusBack(orderModel, 2, false, false, () -> {
                            ruleQueue.orderModelsList.remove(orderModel);
                            OkDownload.getInstance().removeTask(event.url);
                            DownloadManager.getInstance().delete(event.url);
                        });
                    } else {
                        if ("1".equals(fileInfoBean.isRemind)) {
                            showNotification(fileInfoBean.targetPath, fileInfoBean.fileName);
                        }
                        ruleQueue.orderStatusBack(orderModel, 1, false, false, () -> {
                            ruleQueue.orderModelsList.remove(orderModel);
                            OkDownload.getInstance().removeTask(event.url);
                            DownloadManager.getInstance().delete(event.url);
                        });
                    }
                    break;
            }
        });
    }

    /**
     * app_deploy_config installs the downloaded file with a callback that marks the rule task with
     * the event's timestamp as finished. event_download_task_add turns the event into a
     * DownloadTaskBean whose app name is name, space and version ("Demo" and "1.2" give "Demo
     * 1.2"), with success and fail actions from extra2 and extra3, then queues it and starts the
     * download queue.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDownloadExecute(DEvent event) {
        pool.execute(() -> {
            switch (event.type) {
                case "app_deploy_config":
                    AppDownloadStateBean bean = new Gson().fromJson(event.extra1, AppDownloadStateBean.class);
                    downloadQueue.installPackageAppDeploy(new File(event.url), bean, this, () -> ruleQueue.taskFinished(event.timeStamp));
                    break;
                case "event_download_task_add":
                    DLog.e("新增下载任务 " + " " + new Gson().toJson(event));
                    DownloadTaskBean taskBean = new DownloadTaskBean();
                    taskBean.setType(event.extra1);
                    taskBean.setUrl(event.url);
                    taskBean.setAppName(event.appName + " " + event.versionName);
                    taskBean.setFolder(event.folder);
                    taskBean.setFileName(event.fileName);
                    taskBean.setSuccessTodo(event.extra2);
                    taskBean.setFailTodo(event.extra3);
                    taskBean.setTimeStamp(System.currentTimeMillis());
                    downloadQueue.enqueue(taskBean);
                    downloadQueue.startTask();
                    break;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUEvent(UEvent event) {
        pool.execute(() -> {
            switch (event.type) {
                // Network came back: repeats the ownership check and version upload that
                // initService skips without a network, unless the queue reports that the matching
                // timer is already initialized.
                case "event_network_connected":
                    if (!ruleQueue.isTimerInit()) {
                        ownerDvc();
                    }
                    if (!ruleQueue.isUploadTimerInit()) {
                        uploadVersion();
                    }
                    break;
                case "event_wifi_config":
                    // wifi 设置结果反馈
                    DLog.d("wifi_config " + event.code + " WIFI设置结果 --> " + event.msg);
                    // msg carries the numeric result; a non-numeric msg throws
                    // NumberFormatException on the pool thread and no status is reported.
                    boolean uploadRes = HttpUtil.uploadExecuteStatus(event.id, event.code, Integer.parseInt(event.msg));
                    DLog.d("wifi_config WIFI设置反馈执行状态 --> " + uploadRes);
                    break;
                case "event_device_config":
                    // Device config changed: the poll alarm stops, location and MQTT are set up
                    // again with the new settings, and startPolling re-arms the alarm for a full
                    // interval from now.
                    if (alarmTask != null) {
                        alarmTask.stop();
                    }
                    initLbs();
                    initMqtt();
                    startPolling();
                    break;
                // Stops both alarms; the poll alarm returns through startPolling or initAlarm, the
                // upload alarm only through initUploadAlarm.
                case "event_alarm_stop":
                    if (alarmTask != null) {
                        alarmTask.stop();
                    }
                    if (uploadAlarmTask != null) {
                        uploadAlarmTask.stop();
                    }
                    break;
                case "event_bind_success":
                    // The ops mode call uses this process's uid. The 3-second sleep blocks the
                    // single pool thread, delaying every queued task, before function settings are
                    // applied again and checkBind starts MQTT, location and the alarms.
                    DeviceFactory.get().getDeviceControl().setOpsUidMode(43, android.os.Process.myUid(), 0);
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rebootFunc();
                    checkBind();
                    break;
                case "event_forbidden_refresh":
                    ruleQueue.initInfo();
                    break;
            }
        });

    }

    private void startPolling() {
        // Before bind success has run initAlarm there is no poll alarm; initAlarm starts the polling.
        if (alarmTask == null) {
            return;
        }
        // Stores now as the last poll time, so a later restart measures its delay from here and
        // isReboot stays false; the next poll comes a full interval later, e.g. 15 minutes →
        // 900,000 ms.
        PreferenceUtil.put("time_polling", System.currentTimeMillis());
        long time = PollConfig.getAllConfigPollTime() * 60L * 1000L;
        DLog.d("规则轮询，开始轮询，轮询时间 --> " + PollConfig.getAllConfigPollTime() + " min");
        alarmTask.start(time);
    }

    /**
     * The time-tick receiver is unregistered outside the try. MQTT, EventBus, both alarms and
     * location are stopped inside it, so the first failure skips the remaining steps, and Error is
     * caught as well. The static queues are left as they are.
     */
    @Override
    public void onDestroy() {
        DLog.d("UMS killed");
        super.onDestroy();
        unregisterReceiver(timeTickReceiver);
        try {
            if (mqttManager != null) {
                mqttManager.disconnect();
            }
            EventBus.getDefault().unregister(this);
            if (alarmTask != null) {
                alarmTask.stop();
            }
            if (uploadAlarmTask != null) {
                uploadAlarmTask.stop();
            }
            if (locationService != null) {
                locationService.stop();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding is not supported; the service is used only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles notification actions. Being static, it has no service instance and uses the static
     * queues and list, which exist only once UHomeService.onCreate has run in this process. A null
     * action throws on equals and, like any other failure here, is logged by the catch.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                DLog.d("接收到通知类型 --> " + intent.getAction() + " " + intent.getIntExtra("action", -1));
                if (intent.getAction().equals("unfinish_order")) {
                    OrderModel model = (OrderModel) intent.getSerializableExtra("orderModel");
                    String packageName = intent.getStringExtra("packageName");
                    // An action extra of 1 means the user accepted: message orders open the
                    // message screen, other orders execute with the given package. Any other
                    // value, including a missing extra (-1), counts as a refusal: the reason is
                    // set and status 2 is reported, except for remote-start orders.
                    if (intent.getIntExtra("action", -1) == 1) {
                        if (model.getOrderType() == MqttType.EVENT_MESSAGE) {
                            ruleQueue.jumpToMessageActivity();
                        } else {
                            ruleQueue.executeOrder(model, packageName);
                        }
                    } else {
                        DLog.e("unfinish_order 用户拒绝执行指令");
                        model.setStatusReason(context.getString(R.string.user_refused));
                        if (model.getOrderType() != MqttType.EVENT_START_REMOTE) {
                            ruleQueue.orderStatusBack(model, 2, false, true);
                        }
                    }

                } else if (intent.getAction().equals("app_deploy_config")) {
                    AppDownloadStateBean bean = (AppDownloadStateBean) intent.getSerializableExtra("app");
                    String path = intent.getStringExtra("filePath");
                    int action = intent.getIntExtra("action", -1);
                    DLog.d("接收到通知内容 --> " + bean.appName + " " + bean.packageName);
                    // Accepted: installs now with no completion callback. Otherwise the app is
                    // postponed: it is marked DOWNLOADING in the stored rule and added to
                    // toBeInstalledApp, and one ongoing notification is shown the first time only,
                    // reused by later postponements; ToBeEvent is posted each time.
                    if (action == 1) {
                        downloadQueue.installPackageAppDeploy(new File(path), bean, context, null);
                    } else {
                        saveAppDeployStatusUpdate(bean.configCode, bean.packageName, AppConstants.DOWNLOADING);
                        toBeInstalledApp.add(bean);
                        if (NOTIFICATION_ID_TO_BE_INSTALL == -1) {
                            UNotification notification = new UNotification(context, "app_list", new Bundle(), false, 9999);
                            notification.setOnGoing(true);
                            notification.setShowAlways(false);
                            notification.setCountDown(false);
                            notification.setContent(context.getString(R.string.app_to_install_click));
                            notification.setTitle(context.getString(R.string.app_to_install));
                            notification.show();
                            NOTIFICATION_ID_TO_BE_INSTALL = notification.getNotificationID();
                        }
                        EventBus.getDefault().post(new ToBeEvent());
                    }
                } else if (intent.getAction().equals("app_list")) {
                    // Opens the pending-install screen as a new task, which starting an activity
                    // from a receiver context requires, then posts ToBeEvent.
                    Intent listIntent = new Intent(context, ToBeInstallActivity.class);
                    listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(listIntent);
                    EventBus.getDefault().post(new ToBeEvent());
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                DLog.e("notification receiver 处理出错 --> " + Log.getStackTraceString(e));
            }
        }
    }
}
