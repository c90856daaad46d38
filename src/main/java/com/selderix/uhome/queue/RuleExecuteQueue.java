/*
 * Runs device-management rules as a task queue backed by the database. Each task is stored under
 * its timestamp, and executeTask reads it back and dispatches on its rule type; most branches then
 * call taskFinished, and doAfterTaskFinished deletes the stored row. A configuration sync compares
 * the server's rule list with the stored rules in chooseAndDeleteRequest, turns the result into
 * new, old or delete tasks, and gathers app-deploy codes into one task whose state lives in the
 * static downloadAppMap. Remote orders run one at a time through getOrderList, startOrderAction
 * and orderStatusBack; each report calls getOrderList again until no order is left to start, and
 * then the unfinish_order task is finished. The remaining handlers apply Wi-Fi, APN, launcher,
 * lock-task, fence, function and log settings through the device control and mdmManager, post
 * downloads as EventBus DEvents, and report results through HttpUtil.
 */
package com.selderix.uhome.queue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.ApnBean;
import com.selderix.uhome.bean.AppDeployApp;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.AppWhiteRuleBean;
import com.selderix.uhome.bean.AutoAppBean;
import com.selderix.uhome.bean.BatterAndNetConfigBean;
import com.selderix.uhome.bean.BootAnimBean;
import com.selderix.uhome.bean.BpAppBean;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigDetailsBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.DeviceAddressBean;
import com.selderix.uhome.bean.DeviceAppBean;
import com.selderix.uhome.bean.DeviceConfigBean;
import com.selderix.uhome.bean.DeviceHardwareBean;
import com.selderix.uhome.bean.DeviceMessage;
import com.selderix.uhome.bean.DeviceNetworkBean;
import com.selderix.uhome.bean.DeviceSystemBean;
import com.selderix.uhome.bean.FenceBean;
import com.selderix.uhome.bean.FileInfoBean;
import com.selderix.uhome.bean.FuncSettingBean;
import com.selderix.uhome.bean.IntentParamBean;
import com.selderix.uhome.bean.IntentScriptBean;
import com.selderix.uhome.bean.LauncherSettingBean;
import com.selderix.uhome.bean.LocalInstalledAppInfo;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.NBRecommendAppModel;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.StrategyConfigBean;
import com.selderix.uhome.bean.StrategyConfigDetailBean;
import com.selderix.uhome.bean.TrafficInfoBean;
import com.selderix.uhome.bean.UninstallModel;
import com.selderix.uhome.bean.UploadDataBean;
import com.selderix.uhome.bean.WhiteWifiBean;
import com.selderix.uhome.bean.WifiConfigBean;
import com.selderix.uhome.bean.WifiDataBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.bean.event.DeployEvent;
import com.selderix.uhome.bean.event.EnableEvent;
import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.common.MqttType;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.listener.CallBack;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.service.FenceService;
import com.selderix.uhome.service.GmsFenceService;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.GpsCoordinateUtils;
import com.selderix.uhome.utills.MediaUtil;
import com.selderix.uhome.utills.NetUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.DeviceUtil;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.config.ConfigUtil;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.dialoag.UNotification;
import com.selderix.uhome.utills.http.HttpFile;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.net.NetUtil;
import com.selderix.uhome.utills.sp.DeviceConfigPreferenceUtil;
import com.selderix.uhome.utills.sp.DeviceMsgUtil;
import com.selderix.uhome.utills.sp.OSPreferenceUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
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

    /**
     * Success value of the server's code field, checked in initInfo, ownDvc and checkBind before
     * any status in the response's data is applied.
     */
    private static final String CODE_0 = "0";
    private static final String CODE_1 = "1";
    /**
     * checkBind handles this response code by posting event_alarm_stop and resetting
     * MainApplication.statusConnect to a bare timestamp; the code's meaning comes from the server.
     */
    private static final String CODE_618 = "618";
    /**
     * Uppercased value of the pwv.project setting for which startFunctionSettingsAction swaps the
     * meaning of 0 and 1 when writing Global-disable_pop_softinput.
     */
    public static final String MODE_SQ46W = "SQ46W";
    /**
     * 表示任务调度器启动过了
     */
    private boolean timerInit = false;

    /**
     * 表示上传定时器初始化过了
     */
    private boolean uploadTimerInit = false;

    /**
     * Maps package name to download URL for each auto-install app seen by
     * startForceDownloadAction. Entries are written before any filtering, and a later pass
     * overwrites an entry for the same package. The map is static, so every instance shares it.
     */
    public static HashMap<String, String> nb_package_url = new HashMap<>();
    /**
     * Deploy state for each app, keyed by config code, a dash and package, for example
     * "C1-com.x.y". startDeployAppAction adds entries and walks the whole map on every pass. The
     * isFinish, isDownloaded and isTiming flags on each value keep an app from being downloaded or
     * scheduled twice. The map is static, so its state lasts as long as the process.
     */
    public static Map<String, AppDownloadStateBean> downloadAppMap = new HashMap<>();
    /**
     * Packages appended to the install whitelist by startAppWhiteAction whenever the rule lists at
     * least one app, so the whitelist written to the device also contains these two entries.
     */
    private final List<String> adminApps = new ArrayList<String>() {{
        add("com.selderix.uhome");
        add("com.selderix.appmarket");
    }};
 
    /**
     * 日志列表
     */
    public final Vector<String> logList = new Vector<>();

    /**
     * Both fence services are read from the application once, when the object is built. The
     * constructor, startFenceAction and deleteFence all use fenceService when it is present and
     * fall back to gmsFenceService only when it is null.
     */
    private final FenceService fenceService = MainApplication.getInstance().mFenceService;
    private final GmsFenceService gmsFenceService = MainApplication.getInstance().mGmsFenceService;

    /**
     * Stays true until the first startDeployAppAction pass ends. Only that first pass takes up
     * apps whose finished value is -2 without checking downloadAppMap; later passes skip such an
     * app when the map already holds its key.
     */
    private boolean isAppDeployFirst = true;

    /**
     * Timestamp of the unfinish_order task that is running. getOrderList passes it to taskFinished
     * once no further order is started, then resets it to 0.
     */
    private Long orderTimeStamp = 0L;

    /**
     * Ten core and ten maximum threads with an unbounded deque, so the zero keep-alive never
     * applies and extra work waits in the queue. executeOrder runs every order action here, so its
     * caller returns at once.
     */
    public final ThreadPoolExecutor notificationPool = new ThreadPoolExecutor(
            10, 10, 0L, TimeUnit.MICROSECONDS,
            new LinkedBlockingDeque<>(), Executors.defaultThreadFactory());

    /**
     * Orders already posted to the download pipeline. downloadFile checks this list by order id so
     * the same file order is not posted twice; this file only ever adds to it.
     */
    public List<OrderModel> orderModelsList = new ArrayList<>();
    /**
     * Used only to stamp MainApplication.statusConnect with the current time in ownDvc and
     * checkBind.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Holds the Rx timers started for the delayed device ban, the delayed ADB disable and
     * system-log collection, so they can be disposed together.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Initialises one fence service, the plain one when present and otherwise the GMS one. The
     * context is set last, after the fence services are ready.
     */
    public RuleExecuteQueue(Context context) {
        className = "ruleQueue";
        mCompositeDisposable = new CompositeDisposable();

        //此处决定使用普通围栏服务还是GMS围栏服务
        if (fenceService != null) {
            fenceService.init();
        } else if (gmsFenceService != null) {
            gmsFenceService.init();
        }

        setContext(context);
    }

    /**
     * Set to true by ownDvc before its request runs. Only a null response resets it to false; an
     * exception inside ownDvc leaves it true.
     */
    public boolean isTimerInit() {
        return timerInit;
    }

    /**
     * Holds the result of the most recent uploadVersion call, so it reads false after a failed
     * boot-time upload.
     */
    public boolean isUploadTimerInit() {
        return uploadTimerInit;
    }

    /**
     * 按任务自身的时间戳入队
     *
     * @param bean 任务
     */
    public void enqueue(RuleTaskBean bean) {
        // The bean's timestamp becomes the task id, the same key that executeTask later uses to
        // load the bean back from the database.
        enqueue(bean.getTimeStamp(), bean);
    }

    /**
     * Recreates the container if the field is null, then registers the subscription so it can be
     * disposed along with the others.
     */
    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    // Loads the queued rule for this timestamp and dispatches it by rule type.
    @Override
    public void executeTask(Long timeStamp) {
        // The task is always read back from the database by its timestamp, not from memory. That
        // is why enqueue(Long) with a null bean still works while the row exists, and why a
        // missing row simply finishes the task.
        try {
            super.executeTask(timeStamp);
            RuleTaskBean ruleTaskBean = AppDbHelper.getInstance().getTaskRule(timeStamp);
            if (null == ruleTaskBean) {
                DLog.d("获取配置队列任务为空 --> " + timeStamp);
                // Finishing here keeps the queue moving when the row is already gone, for example
                // after doAfterTaskFinished deleted it on an earlier run.
                taskFinished(timeStamp);
                return;
            }

            DLog.d("开始执行配置队列任务 --> " + ruleTaskBean.getRuleType() + " " + timeStamp);
            String ruleType = ruleTaskBean.getRuleType();
            // One Gson parses ruleDetails into each branch's bean type; the details hold either
            // one rule body or, for several types, a JSON list.
            Gson gson = new Gson();
            // Every branch except unfinish_order calls taskFinished itself. unfinish_order leaves
            // the task open, and getOrderList finishes it once no order is left to start. A rule
            // type not listed here is finished without action, and a null type throws on the
            // switch and is finished by the catch below.
            switch (ruleType) {
                case "re_upload":
                    reUpload();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "version_upload":
                    uploadVersion();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "own_dvc":
                    ownDvc();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "local_all_config":
                    startLocalAllConfigAction();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "all_config":
                    startAllConfigAction();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "file_download":
                    // The config rule stored under this order id is deleted first.
                    // addUnfinishOrderToQueue writes that rule so the same file order is queued
                    // only once, so removing it lets a later fetch queue the order again.
                    AppDbHelper.getInstance().deleteConfigRule(ruleTaskBean.getRuleCode());
                    OrderModel orderModel = gson.fromJson(ruleTaskBean.getRuleDetails(), OrderModel.class);
                    // Order content can carry &quot; in place of quote marks; they are turned back
                    // into quotes so the FileInfoBean JSON parses, as in startOrderAction.
                    String content = orderModel.getOrderContent().replace("&quot;", "\"");
                    FileInfoBean fileInfoBean = gson.fromJson(content, FileInfoBean.class);
                    // A content that parses to null, such as the JSON literal null, is reported as
                    // status 1 with no download. taskFinished then runs as the callback, after the
                    // report and after the getOrderList pass that orderStatusBack starts.
                    if (fileInfoBean == null) {
                        orderStatusBack(orderModel, 1, false, false, () -> {
                            taskFinished(ruleTaskBean.getTimeStamp());
                        });
                    } else {
                        // The download itself is carried out by whoever receives the posted
                        // DEvent, so this task finishes as soon as the request is posted or
                        // rejected by downloadFile's checks.
                        downloadFile(orderModel, fileInfoBean);
                        taskFinished(ruleTaskBean.getTimeStamp());
                    }
                    break;
                case "app_whitelist_config":
                    AppWhiteRuleBean appWhiteRuleBean = gson.fromJson(ruleTaskBean.getRuleDetails(), AppWhiteRuleBean.class);
                    // The execution modes come from chooseAndDeleteRequest: old replays a stored
                    // rule whose version matches the server's, new applies a rule just fetched,
                    // and delete removes a stored rule the server no longer lists. Every
                    // configuration branch below follows this three-way split.
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，对比同步已有规则");
                        // In a replay, needBack is false: the device whitelist is compared with
                        // the rule and left alone when nothing changed, and a success is not
                        // reported to the server.
                        startAppWhiteAction(appWhiteRuleBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startAppWhiteAction(appWhiteRuleBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteAppWhiteAction(appWhiteRuleBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "device_config":
                    DeviceConfigBean deviceConfigBean = gson.fromJson(ruleTaskBean.getRuleDetails(), DeviceConfigBean.class);
                    // The rule code becomes the bean id. startDeviceConfigAction stores it as
                    // device_config_code, and deleteDeviceConfigAction uses it as the key of the
                    // stored rule.
                    deviceConfigBean.id = ruleTaskBean.getRuleCode();
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startDeviceConfigAction(deviceConfigBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteDeviceConfigAction(deviceConfigBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "wifi_config":
                    WifiDataBean wifiDataBean = gson.fromJson(ruleTaskBean.getRuleDetails(), WifiDataBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startWifiConfigAction(wifiDataBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteWifiConfig(wifiDataBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "wifi_whitelist_config":
                    WhiteWifiBean whiteWifiBean = gson.fromJson(ruleTaskBean.getRuleDetails(), WhiteWifiBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startWifiWhiteAndWifiAction(whiteWifiBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startWifiWhiteAndWifiAction(whiteWifiBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteWifiWhiteListData(whiteWifiBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "function_config":
                    FuncSettingBean funcSettingBean = gson.fromJson(ruleTaskBean.getRuleDetails(), FuncSettingBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        // With forceExecute false, each setting is written only when the device
                        // differs. unBindFenceLock and isHomeOperation are also false, so the
                        // status is reported on every path.
                        startFunctionSettingsAction(funcSettingBean, false, false, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startFunctionSettingsAction(funcSettingBean, true, false, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        // deleteFunc first restores every function to its permissive default, with
                        // each write forced, and only then deletes the stored rule.
                        deleteFunc(funcSettingBean.functionConfigCode);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "apn_config":
                    ApnBean apnBean = gson.fromJson(ruleTaskBean.getRuleDetails(), ApnBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startApnSettingAction(apnBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteApn(apnBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "send_script_config":
                    IntentScriptBean intentScriptBean = gson.fromJson(ruleTaskBean.getRuleDetails(), IntentScriptBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startIntentScriptAction(intentScriptBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteIntentScript(intentScriptBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "app_deploy_config":
                    // For this type, ruleDetails is a JSON array of deploy config codes built by
                    // requestDataFromServer or addOtherRequest, not the body of one rule.
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> configCodes = gson.fromJson(ruleTaskBean.getRuleDetails(), type);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                        // Old and new modes take the same path. startDeployAppAction reads each
                        // code's rule from the database and relies on isAppDeployFirst and
                        // downloadAppMap to skip apps already handled.
                        startDeployAppAction(configCodes);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startDeployAppAction(configCodes);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        // Only the stored rule is deleted; its entries in downloadAppMap and any
                        // alarm already set stay as they are.
                        appDeployDelete(ruleTaskBean.getRuleCode());
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "device_fence_config":
                    FenceBean fenceBean = gson.fromJson(ruleTaskBean.getRuleDetails(), FenceBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startFenceAction(fenceBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        // With isUpdate true, deleteFence also deletes the stored rule.
                        // startFenceAction calls it with false when a rule merely switches the
                        // fence off.
                        deleteFence(fenceBean, true);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "strategy_config":
                    StrategyConfigBean strategyConfigBean = gson.fromJson(ruleTaskBean.getRuleDetails(), StrategyConfigBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        // Only a new rule triggers an import; a replay of an unchanged strategy is
                        // just logged.
                        startConfigImportAction(strategyConfigBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        strategyDelete(ruleTaskBean.getRuleCode());
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "desktop_config":
                    LauncherSettingBean launcherSettingBean = gson.fromJson(ruleTaskBean.getRuleDetails(), LauncherSettingBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startLauncherSettingsAction(launcherSettingBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startLauncherSettingsAction(launcherSettingBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        launcherDelete(launcherSettingBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "boot_animation_config":
                    BootAnimBean bootAnimBean = gson.fromJson(ruleTaskBean.getRuleDetails(), BootAnimBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，判断上次开机动画是否设置成功");
                        // Old and new modes call the same action, which does nothing when the
                        // stored URL matches the rule and the last setup succeeded.
                        startBootAnimSettingsAction(bootAnimBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startBootAnimSettingsAction(bootAnimBean);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteBootAnim(ruleTaskBean.getRuleCode());
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "silent_app_config":
                    AutoAppBean autoAppBean = gson.fromJson(ruleTaskBean.getRuleDetails(), AutoAppBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        // The second argument selects deletion: false sets the auto-start app, and
                        // true removes it and deletes the stored rule.
                        startMQAction(autoAppBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        startMQAction(autoAppBean, true);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "occupy_screen_app_config":
                    BpAppBean bpAppBean = gson.fromJson(ruleTaskBean.getRuleDetails(), BpAppBean.class);
                    if (ruleTaskBean.getExecuteMode() == MODE_OLD_RULE) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startBPAppSettings(bpAppBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_NEW_RULE) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startBPAppSettings(bpAppBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == MODE_DELETE_RULE) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteBPApp(bpAppBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "unfinish_order":
                    DLog.d(ruleType + " 收到新规则，保存并执行");
                    // The timestamp is kept so getOrderList can finish this task later, possibly
                    // after several order reports. No taskFinished call is made here.
                    orderTimeStamp = ruleTaskBean.getTimeStamp();
                    getOrderList();
                    break;
                case "log_record":
                    Type logRecordType = new TypeToken<List<LogRecordBean>>() {
                    }.getType();
                    List<LogRecordBean> logRecordBeans = gson.fromJson(ruleTaskBean.getRuleDetails(), logRecordType);
                    startLogRecordAction(logRecordBeans);
                    // The method argument is passed here; it equals the bean's timestamp, which
                    // the other branches pass.
                    taskFinished(timeStamp);
                    break;
                case "force_download_config":
                    Type recommendType = new TypeToken<List<NBRecommendAppModel>>() {
                    }.getType();
                    List<NBRecommendAppModel> recommendApps = gson.fromJson(ruleTaskBean.getRuleDetails(), recommendType);
                    startForceDownloadAction(recommendApps);
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "bind_check":
                    // bind_check details are the complete judge-status response, serialized by
                    // addJudgeStatus.
                    Type commonType = new TypeToken<CommonModel<ConfigStatusBean>>() {
                    }.getType();
                    CommonModel<ConfigStatusBean> bindStatus = gson.fromJson(ruleTaskBean.getRuleDetails(), commonType);
                    checkBind(bindStatus);
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "message_upload":
                    uploadMessage();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "flow_upload":
                    uploadFlow();
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "zhongxin_wifi_list":
                    Type wifiType = new TypeToken<List<WifiConfigBean>>() {
                    }.getType();
                    List<WifiConfigBean> wifiConfigBeans = gson.fromJson(ruleTaskBean.getRuleDetails(), wifiType);
                    startZXWifiListAction(wifiConfigBeans);
                    taskFinished(timeStamp);
                    break;
                case "get_config_details":
                    Type configRuleType = new TypeToken<ConfigRuleBean>() {
                    }.getType();
                    ConfigRuleBean configRuleBean = gson.fromJson(ruleTaskBean.getRuleDetails(), configRuleType);
                    // A single rule goes through the same path as a full sync, but with otherInfo
                    // false, so logs, the app list, the bind status and orders are not fetched
                    // again.
                    List<ConfigRuleBean> configs = new ArrayList<>();
                    configs.add(configRuleBean);
                    requestDataFromServer(configs, false);
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "zhongxin_uhome_poll":
                    // An update download is posted only when HttpFile reports a version code
                    // strictly above this app's installed version; an equal or lower value does
                    // nothing.
                    if (HttpFile.getZhongxinVersion() > AppUtils.getVersionCodeByPackageName(getContext(), AppUtils.getPackageName(getContext()))) {
                        DEvent dEvent = new DEvent("event_download_task_add");
                        dEvent.extra1 = "zhongxin_uhome_poll";
                        dEvent.appName = "UMS_ZX";
                        dEvent.url = "http://files.example:8813/file/site_a/UMS.apk";
                        EventBus.getDefault().post(dEvent);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                default:
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
            }
        } catch (Exception | Error e) {
            // Both Exception and Error are caught, so a parse failure, a null field or a missing
            // vendor method still finishes the task and the queue moves on to the next one.
            e.printStackTrace();
            DLog.e("rule 执行出错 --> " + Log.getStackTraceString(e));
            taskFinished(timeStamp);
        }
    }

    /**
     * Performs a factory reset on a separate thread after a ten-second pause. EVENT_RESET starts
     * it only as the callback of orderStatusBack, so the reset status has already been stored and
     * reported when the wait begins. Exceptions and errors from wipeData are printed and
     * swallowed.
     */
    private static class WipeDataThread extends Thread {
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


    //版本上传
    private void uploadVersion() {
        // uploadTimerInit keeps the success flag, so isUploadTimerInit reads false until an upload
        // succeeds.
        boolean uploaded = HttpUtil.uploadVersion();
        DLog.d("开机上传设备OS信息执行状态 --> " + uploaded);
        uploadTimerInit = uploaded;
    }

    private void reUpload() {
        // Hands every stored upload message to HttpUtil.reUpload in one call.
        HttpUtil.reUpload(AppDbHelper.getInstance().getUploadMsgList());
    }

    /**
     * Without a network the status check is skipped and nothing is queued for later. With a
     * network the result arrives asynchronously in the callback.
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
                try {
                    if (commonModel != null && CODE_0.equals(commonModel.code)) {
                        if (!TextUtils.isEmpty(commonModel.data.status)) {
                            // Status "0" lifts the ban and "1" forbids the device with the
                            // server's message; any other status, or a code other than "0",
                            // changes nothing.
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

                // A failed status request is only logged; the current ban state is left unchanged.
                if (!TextUtils.isEmpty(msg)) {
                    DLog.d("camera", msg);
                }
            }
        });
    }

    //应用部署
    private void startDeployAppAction(List<String> configCodes) {
        // Each code refers to a config rule stored by addConfigDetailsToQueue, whose detail JSON
        // is parsed into AppDeployApp with the list of apps to deploy. The first loop fills
        // downloadAppMap; the second acts on every entry in it.
        for (String configId : configCodes) {
            String content = AppDbHelper.getInstance().getConfigRule(configId).getConfigDetail();
            AppDeployApp app = new Gson().fromJson(content, AppDeployApp.class);
            List<AppDeployApp.DeployApp> apps = app.getAppDeployApps();
            for (int i = 0; i < apps.size(); i++) {
                AppDeployApp.DeployApp deployApp = apps.get(i);
                DLog.d("app_deploy_config 应用部署信息 --> " + new Gson().toJson(deployApp));
                // Finished values decide what is skipped. On the first pass, anything other than 0
                // or -2 counts as done. On later passes, -2 is skipped when the same config and
                // package already sit in downloadAppMap, and any other non-zero value is skipped.
                if (isAppDeployFirst) {
                    if (deployApp.getFinished() != 0 && deployApp.getFinished() != -2) {
                        DLog.d("app_deploy_config " + app.configCode + " 执行完成过");
                        continue;
                    }
                } else {
                    if (deployApp.getFinished() == -2) {
                        if (!downloadAppMap.isEmpty()
                                && downloadAppMap.containsKey(app.getConfigCode() + "-" + deployApp.getAppPackage())) {
                            DLog.e("app_deploy_config " + deployApp.configCode + " 下载列表已存在相同任务");
                            continue;
                        }

                    } else {
                        if (deployApp.getFinished() != 0) {
                            DLog.e("app_deploy_config " + deployApp.configCode + " 任务已经执行过或者正在执行");
                            continue;
                        }
                    }

                }
                // canUse stays 1 unless another config already has an unfinished entry for this
                // package at the same or a higher version. Example: the map holds "A-pkg" at
                // version 5, not finished. Deploying version 4 or 5 sets canUse to 0. Deploying
                // version 6 resets the old entry's stats to 0 instead and leaves canUse at 1.
                int canUse = 1;
                for (String key : downloadAppMap.keySet()) {
                    if (key.endsWith("-" + deployApp.getAppPackage())) {
                        AppDownloadStateBean appDownloadStateBean = downloadAppMap.get(key);
                        if (appDownloadStateBean != null) {
                            // Both version codes are parsed as integers, so a non-numeric code
                            // throws and ends the task in executeTask's catch.
                            if (Integer.parseInt(appDownloadStateBean.versionCode) < Integer.parseInt(deployApp.getAppVersionCode())) {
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
                appDownloadStateBean.appName = deployApp.getAppName();
                appDownloadStateBean.packageName = deployApp.getAppPackage();
                appDownloadStateBean.versionName = deployApp.getAppVersionName();
                appDownloadStateBean.appUrl = deployApp.getAppUrl();
                appDownloadStateBean.deployTime = app.deployTime;
                appDownloadStateBean.versionCode = deployApp.getAppVersionCode();
                appDownloadStateBean.deployMode = app.deployMode;
                appDownloadStateBean.configCode = app.configCode;
                appDownloadStateBean.canDownload = canUse;

                // An existing entry for this key is kept unchanged, with its isDownloaded,
                // isTiming and isFinish flags, and the fresh bean is dropped; only a first
                // sighting adds one.
                String key = app.getConfigCode() + "-" + deployApp.getAppPackage();
                if (!downloadAppMap.containsKey(key)) {
                    downloadAppMap.put(app.getConfigCode() + "-" + deployApp.getAppPackage(), appDownloadStateBean);
                }
            }
        }
        isAppDeployFirst = false;

        // This loop covers the whole map, including entries left by earlier passes, so an app
        // scheduled before is checked again here, guarded by its flags.
        for (Map.Entry<String, AppDownloadStateBean> entry : downloadAppMap.entrySet()) {
            AppDownloadStateBean appDownloadState = entry.getValue();
            if (appDownloadState.isFinish) {

                continue;
            }
            if (appDownloadState.canDownload == 1) {
                // Only the sign of the result is used. Positive goes on to download or scheduling.
                // Zero is reported as version_euq and negative as version_low, both with stats 3
                // through a DeployEvent.
                int versionCompare = AppUtils.isAppInstalled(getContext(), appDownloadState.packageName, appDownloadState.versionCode);
                if (versionCompare > 0) {
                    // deployTime is read as yyyy-MM-dd HH:mm:ss in GMT+08. A parse failure leaves
                    // timeStamp at 0, so the time check below compares the current GMT time with
                    // 0.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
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
                    // Once the deploy time has passed, the app is downloaded only once, guarded by
                    // isDownloaded. Before it, an alarm is set only once, guarded by isTiming.
                    if (AllUtils.getGMTTime() > timeStamp) {
                        if (!appDownloadState.isDownloaded) {
                            downloadDeployApp(appDownloadState);
                        }
                    } else {
                        if (!appDownloadState.isTiming) {
                            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                            // The alarm starts UHomeService with the deploy action and the config
                            // code as the config extra.
                            Intent intent = new Intent(getContext(), UHomeService.class);
                            intent.setAction("com.selderix.uhome.deploy");
                            intent.putExtra("config", appDownloadState.configCode);
                            PendingIntent operation = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // On M and later, the wall-clock delay becomes an elapsed-realtime
                                // trigger. Example: a deployTime ten minutes ahead gives a delay
                                // of 600000, so the alarm fires at elapsedRealtime() + 600000; a
                                // delay of 0 or less becomes 5000. Before M, the absolute RTC time
                                // is used directly.
                                long delay = timeStamp - (System.currentTimeMillis());
                                if (delay <= 0) {
                                    delay = 5000;
                                }
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay + (SystemClock.elapsedRealtime()), operation);
                            } else {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeStamp, operation);
                            }
                            appDownloadState.isTiming = true;
                        }
                    }
                } else if (versionCompare == 0) {
                    appDownloadState.stats = 3;
                    appDownloadState.error = getContext().getString(R.string.version_euq);
                    DeployEvent deployEvent = new DeployEvent();
                    deployEvent.setData(appDownloadState, appDownloadState.stats);
                    EventBus.getDefault().post(deployEvent);
                } else if (versionCompare < 0) {
                    appDownloadState.stats = 3;
                    appDownloadState.error = getContext().getString(R.string.version_low);
                    DeployEvent deployEvent = new DeployEvent();
                    deployEvent.setData(appDownloadState, appDownloadState.stats);
                    EventBus.getDefault().post(deployEvent);
                }
            } else if (appDownloadState.canDownload == 0) {
                // canDownload 0 means an unfinished task for the same package at an equal or
                // higher version already exists; it is reported with stats 3 and task_exist.
                appDownloadState.stats = 3;
                appDownloadState.error = getContext().getString(R.string.task_exist);
                DeployEvent deployEvent = new DeployEvent();
                deployEvent.setData(appDownloadState, appDownloadState.stats);
                EventBus.getDefault().post(deployEvent);
            }
        }
    }

    /**
     * Adds the package to the install whitelist only when the whitelist is non-empty and lacks it;
     * a null or empty list, or a failed read, is left as it is. Then posts the download request
     * and a DeployEvent with installStatus -2, and sets isDownloaded so later deploy passes skip
     * this entry.
     */
    public void downloadDeployApp(AppDownloadStateBean appDownloadStateBean) {
        List<String> list = new ArrayList<>();
        try {
            list = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (list != null && !list.isEmpty()) {
            if (!list.contains(appDownloadStateBean.packageName)) {
                try {
                    DeviceFactory.get().getDeviceControl().setAllowInstallApps(appDownloadStateBean.packageName, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        DLog.d("app_deploy_config 修改后的设备白名单 --> " + new Gson().toJson(list));
        DLog.d("app_deploy_config 新增下载任务");
        DEvent event = new DEvent("event_download_task_add");
        event.extra1 = "app_deploy_config";
        // The url field is the config code, a dash and the APK URL; the complete state bean goes
        // along as JSON in extra2.
        event.url = appDownloadStateBean.configCode + '-' + (appDownloadStateBean.appUrl);
        event.appName = appDownloadStateBean.appName;
        event.versionName = appDownloadStateBean.versionName;
        event.extra2 = new Gson().toJson(appDownloadStateBean);
        EventBus.getDefault().post(event);

        DeployEvent deployEvent = new DeployEvent();
        deployEvent.packageName = appDownloadStateBean.packageName;
        deployEvent.versionCode = appDownloadStateBean.versionCode;
        deployEvent.configCode = appDownloadStateBean.configCode;
        deployEvent.installStatus = -2;
        EventBus.getDefault().post(deployEvent);
        appDownloadStateBean.isDownloaded = true;
    }

    //日志上传
    private void startLogRecordAction(List<LogRecordBean> logRecordList) {
        // Each record goes to uploadLog with timerFinish false. For system logs that only starts
        // or schedules collection, and the upload happens in a later call.
        for (LogRecordBean logRecordBean : logRecordList) {
            uploadLog(logRecordBean, false);
        }
    }

    //获取本地指令
    private void getOrderList() {
        // Handles stored orders in list order and starts at most one per call. Example: A has
        // callback 1, B has status 2, and C is new. A is deleted, B's status is sent again, and C
        // starts. C's own orderStatusBack calls this method again, and once no order starts, the
        // unfinish_order task is finished.
        List<OrderModel> orderModels = AppDbHelper.getInstance().getOrderList();
        // An empty list finishes the unfinish_order task at once and clears orderTimeStamp.
        if (orderModels.size() == 0) {
            taskFinished(orderTimeStamp);
            orderTimeStamp = 0L;
            return;
        }
        boolean orderStarted = false;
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
                // skipOrderList true keeps this repeated report from calling getOrderList again
                // from inside the loop.
                orderStatusBack(orderModel, status, true, true);
                continue;
            }
            DLog.d("unfinish_order  执行指令 --> " + orderModel.getOrderId());
            orderStarted = true;
            startOrderAction(orderModel);
            // Only one order runs at a time. The rest wait for the next getOrderList call, which
            // orderStatusBack makes after the started order reports.
            break;
        }
        // Also reached when every order was deleted or only reported again, so a list with nothing
        // to start still finishes the task.
        if (!orderStarted) {
            taskFinished(orderTimeStamp);
            orderTimeStamp = 0L;
        }
    }

    //开始指令
    public void startOrderAction(OrderModel orderModel) {
        // Most orders act, report and return at once. The five kinds that break out of the switch
        // (uninstall by name, shutdown, reboot, clear lock and uninstall by package) only show an
        // ongoing notification with the order and package name in its bundle; their actions are in
        // executeOrder.
        if (orderModel == null) {
            return;
        }
        String name = "";
        String packageName = "";
        int type = orderModel.getOrderType();
        switch (type) {
            case MqttType.EVENT_FORBIDDEN: {
                DLog.e("unfinish_order 禁用设备");
                forbiddenDevice(orderModel.getOrderContent());
                // The ban is applied before the report. updateLocalOrder true stores status 1 on
                // the order, so a later getOrderList sends the report again rather than starting
                // the order.
                orderStatusBack(orderModel, 1, false, true);
                return;
            }
            case MqttType.EVENT_UNBIDDEN: {
                DLog.e("unfinish_order 解禁设备");
                unForbiddenDevice();
                orderStatusBack(orderModel, 1, false, true);
                return;
            }
            case MqttType.EVENT_UNINSTALL_NAME: {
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
                LocalInstalledAppInfo appInfo = AppUtils.getLocalInstallAppInfoByName(getContext(), uninstallModel.appName);
                if (appInfo != null) {
                    packageName = appInfo.packageName;
                    // Both the version code, compared as a string such as "12", and the version
                    // name must match the installed app; either mismatch fails the order with
                    // no_such_app.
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
            case MqttType.EVENT_FILE_DISTRIBUTION: {
                // A null parse result is reported as status 1. Otherwise downloadFile posts the
                // download, or rejects it with its own status 2 report.
                String content = orderModel.getOrderContent().replace("&quot;", "\"");
                FileInfoBean fileInfoBean = MainApplication.gson.fromJson(content, FileInfoBean.class);
                if (fileInfoBean == null) {
                    orderStatusBack(orderModel, 1, false, true);
                    return;
                }
                downloadFile(orderModel, fileInfoBean);
                return;
            }
            case MqttType.EVENT_SHUTDOWN: {
                DLog.e("unfinish_order 关机");
                name += getContext().getString(R.string.shutdown);
                break;
            }
            case MqttType.EVENT_REBOOT: {

                DLog.e("unfinish_order 重启");
                name += getContext().getString(R.string.reboot);
                break;
            }
            case MqttType.EVENT_CLEAR_LOCK: {
                DLog.e("unfinish_order 清除密码");
                name += getContext().getString(R.string.clear_screen_pin);
                break;
            }
            case MqttType.EVENT_UNINSTALL_PACKAGE: {
                DLog.e("unfinish_order 按照应用包名卸载应用");
                if (TextUtils.isEmpty(orderModel.getOrderContent())) {
                    DLog.e(UHomeService.class, "OrderContent is null");
                    orderModel.setStatusReason("OrderContent is null");
                    orderStatusBack(orderModel, 2, false, true);
                    return;
                }
                String content = orderModel.getOrderContent().replace("&quot;", "\"");
                UninstallModel uninstallModel = MainApplication.gson.fromJson(content, UninstallModel.class);
                // The agent refuses to uninstall its own package and reports user_refused with
                // status 2.
                if (uninstallModel.packageName.equals(AppUtils.getPackageName(getContext()))) {
                    DLog.e(UHomeService.class, "UHome不准卸载");
                    orderModel.setStatusReason(getContext().getString(R.string.user_refused));
                    orderStatusBack(orderModel, 2, false, true);
                    return;
                } else {
                    // An empty app name for the package is treated as not installed and fails the
                    // order with no_such_app.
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
            case MqttType.EVENT_CLEAR_ORDER: {
                DLog.d("unfinish_order 清除未执行的指令");
                try {
                    // Unfinished orders bound before this order's start time are deleted. If the
                    // start time cannot be parsed, the order is reported with status 2.
                    long lastTime = DateUtil.getMillis(DateUtil.getDate(orderModel.getStartTime()));
                    AppDbHelper.getInstance().deleteAllOrderNotFinishByBindTime(lastTime);
                    orderStatusBack(orderModel, 1, false, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    orderStatusBack(orderModel, 2, false, true);
                }
                return;
            }
            case MqttType.EVENT_LOG_UPLOAD: {
                DLog.e("unfinish_order上传日志");
                uploadSystemLog(orderModel);
                return;
            }
            // The reset is passed as the callback, so it starts only after the status is stored
            // and reported. Shutdown, reboot and reset also skip the getOrderList pass in
            // orderStatusBack.
            case MqttType.EVENT_RESET: {
                //恢复出厂设置
                orderStatusBack(orderModel, 1, false, true, new WipeDataThread()::start);
                return;
            }
            case MqttType.EVENT_START_REMOTE: {
                DLog.e("unfinish_order开始远程控制");
                // startRemote catches its own failures, so status 1 is reported whether or not the
                // activity started.
                startRemote();
                orderStatusBack(orderModel, 1, false, true);
                return;
            }
            // Only logged and reported with status 1.
            case MqttType.EVENT_STOP_REMOTE: {
                DLog.e("unfinish_order结束远程控制");
                orderStatusBack(orderModel, 1, false, true);
                return;
            }
            case MqttType.EVENT_RING: {
                DLog.e("unfinish_order设备响铃");
                // ring reports status 1 or 2 itself, depending on whether playback started without
                // an error.
                ring(orderModel);
                return;
            }
            case MqttType.EVENT_MESSAGE:
                DLog.d("unfinish_order 消息推送");
                // The content and start time are sent in a broadcast, and a notification that is
                // neither ongoing nor counting down announces the message; status 1 follows at
                // once.
                Intent messageIntent = new Intent("com.selderix.message");
                String data = orderModel.getOrderContent();
                String createTime = orderModel.getStartTime();
                messageIntent.putExtra("data", data);
                messageIntent.putExtra("createTime", createTime);
                getContext().sendBroadcast(messageIntent);
                String description = getContext().getString(R.string.get_new_message);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderModel", orderModel);
                packageName = "";
                bundle.putString("packageName", packageName);
                UNotification notification = new UNotification(getContext(), "unfinish_order", bundle, true);
                notification.setTitle(description);
                notification.setContent(getContext().getString(R.string.new_message_control));
                notification.setCountDown(false);
                notification.show();
                orderStatusBack(orderModel, 1, false, true);
                return;
            default:
                // Unknown order types are reported as status 2, so a later getOrderList reports
                // them again rather than starting them.
                orderStatusBack(orderModel, 2, false, true);
                return;
        }
        // Only the five action kinds reach this point. name holds the action label, followed by
        // the app name for the uninstall kinds.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderModel", orderModel);
        bundle.putString("packageName", packageName);
        UNotification notification = new UNotification(getContext(), "unfinish_order", bundle, true);
        notification.setTitle(name);
        notification.setOnGoing(true);
        notification.setContent(getContext().getString(R.string.confirm_not_cancel));
        notification.show();
    }

    /**
     * Opens another package's message screen in a new task; a missing activity or any other
     * exception is caught and printed.
     */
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
        // Runs on notificationPool, so the caller returns at once. packageName matters only for
        // the two uninstall kinds; startOrderAction resolves it and puts it in the notification
        // bundle.
        notificationPool.execute(() -> {
            try {
                switch (orderModel.getOrderType()) {
                    case MqttType.EVENT_UNINSTALL_NAME: // 卸载应用

                        DLog.e("unfinish_order 卸载包名 packageName=" + packageName);

                        // The uninstall result arrives in a callback: true reports status 1, and
                        // false reports status 2 with uninstall_failed as the reason.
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
                    case MqttType.EVENT_SHUTDOWN:

                        // The status is reported first. RebootThread then waits three seconds and
                        // calls shutdown with false, which powers off.
                        orderStatusBack(orderModel, 1, false, true, new RebootThread(false, "")::start);
                        break;
                    case MqttType.EVENT_REBOOT:

                        // Same order as shutdown, but RebootThread passes true, which restarts the
                        // device.
                        orderStatusBack(orderModel, 1, false, true, new RebootThread(true, "")::start);
                        break;
                    case MqttType.EVENT_CLEAR_LOCK:
                        // The outcome of unlockDevice is not checked; status 1 is reported after
                        // the call returns.
                        mdmManager.unlockDevice();
                        orderStatusBack(orderModel, 1, false, true);
                        break;
                    case MqttType.EVENT_UNINSTALL_PACKAGE:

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
                    // Any other order type does nothing here and reports no status.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DLog.e("执行指令出错 --> " + Log.getStackTraceString(e));
            }
        });
    }

    /**
     * Linear scan of orderModelsList by order id; the equals call is made on the stored item's id.
     */
    private boolean isDownloading(OrderModel orderModel) {
        for (OrderModel item : orderModelsList) {
            if (item.getOrderId().equals(orderModel.getOrderId())) {
                return true;
            }
        }
        return false;
    }

    private void downloadFile(OrderModel orderModel, FileInfoBean fileInfo) {

        // A repeat of an order already posted returns without any status report.
        if (isDownloading(orderModel)) {
            DLog.e("");
            return;
        }

        // Every validation failure reports status 2 with updateLocalOrder false, so the stored
        // order status is not changed, and with skipOrderList false, so the order chain continues
        // through getOrderList.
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

        // Example: targetPath "/sdcard/Download" becomes "/sdcard/Download/", so the file name can
        // be appended directly here and in the probe below.
        if (!fileInfo.targetPath.endsWith("/")) {
            fileInfo.targetPath += "/";
        }

        // With isCover "0", an existing file blocks the download and reports status 2 without a
        // reason. Any other isCover value allows overwriting.
        if ("0".equals(fileInfo.isCover) && FileUtil.isExists(fileInfo.targetPath + fileInfo.fileName)) {
            DLog.e("已经下载过此文件");

            orderStatusBack(orderModel, 2, false, false);
            return;
        }


        // Probes the target path. A directory, a parent folder that cannot be created, a file that
        // cannot be created, or an existing file that cannot be written all count as an illegal
        // path. A missing file is created empty here, before the download is posted.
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

        // A path starting with http, including https, is used as it is. Anything else is joined to
        // the configured file server base. Example: "docs/a.pdf" becomes fileUrl() +
        // "/docs/a.pdf".
        if (fileInfo.filePath.startsWith("http")) {
            url = fileInfo.filePath;
        } else {
            url = ConfigUtil.fileUrl() + "/" + fileInfo.filePath;
        }

        DLog.e();

        // Recorded before posting, so a second order with the same id is refused by isDownloading.
        orderModelsList.add(orderModel);
        DEvent dEvent = new DEvent("event_download_task_add");
        dEvent.extra1 = "file_download";
        // url carries the order id, a dash and the URL; the file info and the order travel as JSON
        // in extra2 and extra3.
        dEvent.url = orderModel.getOrderId() + "-" + url;
        dEvent.folder = fileInfo.targetPath;
        dEvent.appName = fileInfo.fileName;
        dEvent.fileName = fileInfo.fileName;
        dEvent.extra2 = new Gson().toJson(fileInfo);
        dEvent.extra3 = new Gson().toJson(orderModel);

        EventBus.getDefault().post(dEvent);

    }

    /**
     * Deletes the stored row for the finished task's timestamp. enqueue writes that row and
     * executeTask reads it.
     */
    @Override
    public void doAfterTaskFinished(Long taskId) {
        AppDbHelper.getInstance().deleteTaskRule(taskId);
    }

    /**
     * The bean is written to the database before the base class queues the id, because executeTask
     * loads the task back by timestamp; without the row, the task would finish with no action.
     */
    @Override
    public void enqueue(Long taskId, RuleTaskBean ruleTaskBean) {
        AppDbHelper.getInstance().getTaskRuleList();

        AppDbHelper.getInstance().upgradeTaskRule(ruleTaskBean);

        DLog.d(" 新任务添加到队列 --> " + ruleTaskBean.getRuleType() + " " + taskId + " " + ruleTaskBean.getExecuteMode());
        super.enqueue(taskId, ruleTaskBean);

    }

    /**
     * Raises the ring stream to its maximum before playing, and sets UHomeService.isRinging to 1
     * so deleteFence does not stop the ringtone, then reports status 1. Any failure, including an
     * Error, reports status 2.
     */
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
        } catch (Exception | Error e) {
            e.printStackTrace();

            orderStatusBack(order, 2, false, true);
        }
    }

    /**
     * Blocks the calling thread for 30 seconds between the start and stop broadcasts; the start
     * asks for the android log only, while the stop sets both android and kernel. The files under
     * sdcard/Ulog are zipped to external storage as <millis>.zip and uploaded under the order id.
     * The zip is deleted only after a successful upload.
     */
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
            // Any exception, including an interrupted sleep, reports status 2; a zip already
            // written stays in place.
            orderStatusBack(orderModel, 2, false, true);
        }
    }

    /**
     * Only entries with onlyssid 1 are added to the device Wi-Fi whitelist, and each failure is
     * caught on its own. Status 1 is then uploaded for every entry in the list, whatever happened.
     */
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

    /**
     * Reaches the device manager service through reflection. It looks up the "DeviceManager"
     * binder from the hidden ServiceManager, wraps it with the stub's asInterface, and calls
     * setWifiWhiteList(ssid, type, enable). A missing class or method throws to the caller; a null
     * interface does nothing.
     */
    public void zhongxinSetWifiWhiteList(String ssid, int type, int enable) throws Exception {

        Class<?> serviceManager = Class.forName("android.os.ServiceManager");
        Method getService = serviceManager.getMethod("getService", String.class);
        Object service = getService.invoke(null, "DeviceManager");
        Class<?> stub = Class.forName("android.os.IDeviceManagerService$Stub");
        Method asInterface = stub.getMethod("asInterface", IBinder.class);
        Object deviceManager = asInterface.invoke(null, service);
        if (null != deviceManager) {
            Method setWifiWhiteList = deviceManager.getClass().getMethod("setWifiWhiteList", String.class, int.class, int.class);
            setWifiWhiteList.invoke(deviceManager, ssid, type, enable);
        }
    }

    // 删除配置规则
    private void strategyDelete(String ruleId) {
        // Only the stored rule is deleted; no device setting is changed.
        AppDbHelper.getInstance().deleteConfigRule(ruleId);
    }

    // 删除配置规则
    private void appDeployDelete(String ruleId) {
        AppDbHelper.getInstance().deleteConfigRule(ruleId);
    }


    /**
     * Returns true when the first code of the old JSON list appears anywhere in the new list.
     * Example: old ["a","b"] and new ["c","a"] give true. An empty or null old list, or a null new
     * list, gives false.
     */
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

    /**
     * Queues only the id. executeTask then loads the bean from the database and finishes the task
     * at once if no row exists.
     */
    public void enqueue(Long taskId) {
        super.enqueue(taskId, null);
    }

    /**
     * Starts the remote-control activity with flag "1", and adds flag2 only when a remote user id
     * is stored. Any failure to start is caught and printed.
     */
    private void startRemote() {
        Intent intent = new Intent();
        intent.setClassName("com.selderix.remotecontrol", "com.selderix.remotecontrol.MainActivity");
        ComponentName cn = new ComponentName("com.selderix.remotecontrol", "com.selderix.remotecontrol.MainActivity");
        intent.setComponent(cn);
        intent.putExtra("flag", "1");
        String remoteUseId = PreferenceUtil.getString("remote_use_id", "");
        if (!TextUtils.isEmpty(remoteUseId)) {
            intent.putExtra("flag2", remoteUseId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * An empty config URL ends the action with no feedback. When the install check passes,
     * feedback "1" is uploaded, the config is fetched, and the fetched config is handed to the
     * import activity as config and configName extras. A failed check uploads "-1". A null fetch
     * ends the action with no further feedback.
     */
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
                boolean uStageExists = isAppInstalled(getContext(), "");
                if (uStageExists) {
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

    /**
     * Linear search of every installed package name; a null package list gives false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        //获取所有已安装程序的包信息
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);//将所有已安装应用包名加入到集合中
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * timerInit is set before the request, so isTimerInit reads true while the call runs, and only
     * a null response resets it. statusConnect records code, data, message and time for a
     * response, or only the time on failure. Code "0" posts event_bind_success.
     */
    private void ownDvc() {
        timerInit = true;
        try {
            CommonModel model = HttpUtil.getJudgeStatus();
            if (model != null) {
                MainApplication.statusConnect = model.code + "" + model.data + "" + model.msg + "" + format.format(System.currentTimeMillis());

                if (TextUtils.equals(model.code, CODE_0)) {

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

    /**
     * Code "0" applies the ban status the same way initInfo does, and code "618" stops the alarm
     * and stamps statusConnect. Any other code does nothing.
     */
    private void checkBind(CommonModel<ConfigStatusBean> model) {

        if (CODE_0.equals(model.code)) {
            if (!TextUtils.isEmpty(model.data.status)) {
                if ("0".equals(model.data.status)) {
                    unForbiddenDevice();
                } else if ("1".equals(model.data.status)) {
                    forbiddenDevice(model.data.prohibitedMsg);
                }
            }
        } else if (CODE_618.equals(model.code)) {

            sendUEvent("event_alarm_stop");

            MainApplication.statusConnect = "" + format.format(System.currentTimeMillis());
        }
    }

    private void sendUEvent(String type) {
        UEvent uEvent = new UEvent();
        uEvent.type = type;
        EventBus.getDefault().post(uEvent);
    }

    /**
     * Writes device_state "0", which startBPAppSettings, deleteFence and
     * startFunctionSettingsAction read, and posts an enabled EnableEvent. If forbiddenDevice
     * released a lock-task app (bp_tmp true), the flag is cleared and the app is started and
     * pinned again with the stored password.
     */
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
            // A package without a launch intent stays unpinned, even though bp_tmp has already
            // been cleared.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                DeviceFactory.get().getDeviceControl().setLockTaskMode(app, true);
                DeviceFactory.get().getDeviceControl().setLockTaskModePassword(pwd);
            }
        }
    }

    /**
     * device_state "1" is stored in every case. The message is stored HTML-unescaped, so
     * "&lt;b&gt;" becomes "<b>". The remaining steps run only while ForbiddenActivity is absent,
     * so a repeated ban does not release, clear or lock a second time.
     */
    private void forbiddenDevice(String prohibitedMsg) {

        DLog.d("unfinish_order 设备处于禁用状态");

        PreferenceUtil.put("device_state", "1");

        if (!TextUtils.isEmpty(prohibitedMsg)) {
            PreferenceUtil.put("prohibitedMsg", StringEscapeUtils.unescapeHtml4(prohibitedMsg));
        }
        if (MainApplication.getInstance().isActivityAbsent(ForbiddenActivity.class.getName())) {
            String app = PreferenceUtil.getString("BPapp", "");
            if (!TextUtils.isEmpty(app)) {
                // The lock-task app is released and bp_tmp is set, so that unForbiddenDevice can
                // pin the same app again.
                DeviceFactory.get().getDeviceControl().setLockTaskMode(app, false);
                PreferenceUtil.put("bp_tmp", true);
            }
            try {
                // 取消霸屏
                DeviceFactory.get().getDeviceControl().setAutoRunningApp(null, 0);
            } catch (Exception e) {
                DLog.d(UHomeService.class, e.toString());
            }
            // mdmManager.forbiddenDevice runs two seconds later on the main thread, and it also
            // runs if the timer reports an error.
            addDisposable(Observable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        mdmManager.forbiddenDevice(getContext());
                    }, throwable -> {
                        mdmManager.forbiddenDevice(getContext());
                    }));
        }
    }

    /**
     * A null server list, for example after a failed request, leaves the stored rules untouched
     * and queues nothing. otherInfo true also fetches logs, the app list, the bind status and
     * orders.
     */
    private void startAllConfigAction() {
        List<ConfigRuleBean> localRules = AppDbHelper.getInstance().getConfigRuleList();
        ArrayList<ConfigRuleBean> serverRuleList = HttpUtil.getConfigRuleList();
        if (serverRuleList != null) {
            requestDataFromServer(chooseAndDeleteRequest(serverRuleList, localRules), true);
        }
    }

    /**
     * The result lists deletions first, then one entry for each server rule in server order.
     */
    private List<ConfigRuleBean> chooseAndDeleteRequest(ArrayList<ConfigRuleBean> serverRules, List<ConfigRuleBean> localRules) {
        List<ConfigRuleBean> list = new ArrayList<>();
        /**
         * 遍历本地指令
         * 逐个查找服务器指令是否存在
         * 如果不存在则说明从后台删除 标记为删除模式
         */
        for (ConfigRuleBean localRule : localRules) {
            ConfigRuleBean matched = null;
            for (ConfigRuleBean serverRule : serverRules) {
                if (localRule.getConfigCode().equals(serverRule.getConfigCode())) {
                    matched = localRule;
                    break;
                }
            }
            // Example: stored codes A and B with server codes B and C mark A for deletion; C is
            // picked up in the loop below.
            if (matched == null) {
                DLog.d(localRule.getConfigType() + " 配置规则同步 删除数据库规则 --> " + new Gson().toJson(localRule));
                localRule.setExecuteMode(MODE_DELETE_RULE);
                list.add(localRule);
            }
        }

        /**
         * 遍历服务端指令
         * 逐个查找本地指令是否存在
         * 如果不存在则说明是新指令 标记为数据更新模式
         * 存在则比对版本号 有更新则标记为数据更新模式 版本号相同则保留本地指令
         */
        for (ConfigRuleBean serverRule : serverRules) {
            ConfigRuleBean matched = null;
            for (ConfigRuleBean localRule : localRules) {
                if (localRule.getConfigCode().equals(serverRule.getConfigCode())) {
                    matched = localRule;
                    break;
                }
            }
            if (matched != null) {
                DLog.d(matched.getConfigType() + " 配置规则同步 --> 本地 version: " + matched.getVersion() + " | 服务器 version: " + serverRule.getVersion());
                // Any version difference, higher or lower, takes the server rule as new. Example:
                // stored 3 and server 5 give -2, so the rule is new. Equal versions keep the
                // stored rule, with its detail, as old.
                long diff = matched.getVersion() - serverRule.getVersion();
                if (diff == 0) {
                    matched.setExecuteMode(MODE_OLD_RULE);
                    list.add(matched);
                } else {
                    serverRule.setExecuteMode(MODE_NEW_RULE);
                    list.add(serverRule);
                }
            } else {
                DLog.d(serverRule.getConfigType() + " 配置规则同步 --> local version: 0 server version: " + serverRule.getVersion());
                serverRule.setExecuteMode(MODE_NEW_RULE);
                list.add(serverRule);
            }

        }

        return list;
    }

    /**
     * A failed fetch gives null, and the rule is dropped from this sync: nothing is stored or
     * queued for it, and the old stored rule stays.
     */
    private void getConfigDetails(ConfigRuleBean bean, List<String> list) {
        ConfigDetailsBean<String> detailsBean = HttpUtil.getConfigDetails(bean.getConfigType(), bean.getConfigCode());
        if (detailsBean == null) {
            return;
        }
        addConfigDetailsToQueue(detailsBean, bean, list);
    }


    /**
     * New rules are fetched and stored. Deploy rules in any mode but delete are gathered into
     * deployCodes instead of getting their own task. All other old or delete rules are queued from
     * their stored detail. addOtherRequest then queues the gathered codes as one task.
     */
    public void requestDataFromServer(List<ConfigRuleBean> list, boolean otherInfo) {
        List<String> deployCodes = new ArrayList<>();
        for (ConfigRuleBean bean : list) {
            if (bean.getExecuteMode() == MODE_NEW_RULE) {
                DLog.d(bean.getConfigType() + " 通过接口获取最新版本 " + bean.getVersion() + " 指令 --> " + bean.getConfigCode());
                getConfigDetails(bean, deployCodes);
            } else {
                Gson gson = new Gson();
                // Every stored detail is parsed as AppDeployApp here, but only the deploy branches
                // use the result.
                AppDeployApp deployApp = gson.fromJson(bean.getConfigDetail(), AppDeployApp.class);
                if (bean.getConfigType().equals("app_deploy_config") &&
                        bean.getExecuteMode() != MODE_DELETE_RULE) {
                    DLog.d(bean.getConfigType() + " 汇总成列表后添加到任务队列 --> " + bean.getConfigCode());
                    deployCodes.add(deployApp.configCode);
                } else {
                    DLog.d(bean.getConfigType() + " 添加旧指令(删除)到任务队列 --> " + bean.getConfigCode());
                    RuleTaskBean task = getEmptyTask(bean.getConfigType());
                    task.setRuleCode(bean.getConfigCode());
                    task.setExecuteMode(bean.getExecuteMode());
                    if (bean.getConfigType().equals("app_deploy_config")) {
                        // A deploy delete gets a one-element code list as details, while the
                        // delete branch of executeTask reads the rule code.
                        List<String> deletedDeployCodes = new ArrayList<>();
                        deletedDeployCodes.add(deployApp.configCode);
                        String codesJson = gson.toJson(deletedDeployCodes);
                        task.setRuleDetails(codesJson);
                    } else {
                        task.setRuleDetails(bean.getConfigDetail());
                    }
                    enqueue(task);
                }
            }
        }
        addOtherRequest(deployCodes, otherInfo);
    }

    private void addZXWifiList() {
        List<WifiConfigBean> wifiList = HttpUtil.getZhongxinWifi(AppUtils.getPdaId(), AppUtils.getDeviceModel());
        if (wifiList != null) {
            Gson gson = new Gson();
            addCommonTaskToQueue(gson.toJson(wifiList), "zhongxin_wifi_list");
        }
    }

    /**
     * A null fetch queues nothing, not even the unfinish_order task.
     */
    public void addUnfinishedOrder() {
        List<OrderModel> list = HttpUtil.getUnfinishOrder();
        if (list != null) {
            addUnfinishOrderToQueue(list);
        }
    }

    /**
     * The request is asynchronous, so the bind_check task may be queued after tasks that the
     * caller adds later. Errors are ignored.
     */
    private void addJudgeStatus() {
        HttpUtil.judgeStatus(new CallBack<CommonModel<ConfigStatusBean>>() {
            @Override
            public void onSuccess(CommonModel<ConfigStatusBean> model) {
                if (model != null) {
                    Gson gson = new Gson();
                    addCommonTaskToQueue(gson.toJson(model), "bind_check");
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    private void addAppList() {
        List<NBRecommendAppModel> appList = HttpUtil.getAppList();
        if (appList != null) {
            Gson gson = new Gson();
            addCommonTaskToQueue(gson.toJson(appList), "force_download_config");
        }
    }

    private void addLogRecord() {
        List<LogRecordBean> list = HttpUtil.getLogRecord();
        if (list != null) {
            addCommonTaskToQueue(new Gson().toJson(list), "log_record");
        }
    }

    /**
     * The gathered codes are stored and queued as one new-mode app_deploy_config task; with no
     * codes, no deploy task is made.
     */
    private void addOtherRequest(List<String> deployCodes, boolean otherInfo) {
        if (otherInfo) {
            addLogRecord();
            addAppList();
            addJudgeStatus();
            addUnfinishedOrder();
        }
        /**
         * 汇总的应用部署编码作为一个任务存入数据库 并放进任务队列
         */
        if (deployCodes.size() != 0) {
            RuleTaskBean taskBean = getEmptyTask("app_deploy_config");
            taskBean.setExecuteMode(MODE_NEW_RULE);
            taskBean.setRuleDetails(new Gson().toJson(deployCodes));
            AppDbHelper.getInstance().upgradeTaskRule(taskBean);
            DLog.d("app_deploy_config" + " 添加全部配置内容到任务队列 --> 应用部署条数 ："
                    + new Gson().toJson(deployCodes));
            enqueue(taskBean);
        }
    }

    /**
     * The execution mode is left at RuleTaskBean's default; the executeTask branches for the types
     * queued here do not read it.
     */
    private void addCommonTaskToQueue(String detail, String action) {
        RuleTaskBean task = getEmptyTask(action);
        task.setRuleDetails(detail);
        enqueue(task);
    }


    /**
     * File-distribution orders become file_download tasks. A stored config rule with status 1
     * under the order id marks one as already queued, so a repeated fetch skips it until
     * executeTask deletes that marker. Other orders are saved for getOrderList. unfinish_order is
     * queued in every case, even for an empty list.
     */
    public void addUnfinishOrderToQueue(List<OrderModel> list) {
        if (list != null && list.size() > 0) {
            for (OrderModel model : list) {
                DLog.d("unfinish_order" + " 获取到未执行的其他指令 type --> " + model.getOrderType());
                if (model.getOrderType() == MqttType.EVENT_FILE_DISTRIBUTION) {
                    ConfigRuleBean bean = AppDbHelper.getInstance().getConfigRule(model.getOrderId());
                    if (bean == null || bean.getStatus() == 0) {
                        bean = new ConfigRuleBean();
                        bean.setExecuteMode(MODE_NEW_RULE);
                        bean.setConfigCode(model.getOrderId());
                        bean.setType("file_download");
                        bean.setConfigDetail(new Gson().toJson(model));
                        bean.setStatus(1);
                        AppDbHelper.getInstance().upgradeConfigRule(bean);

                        RuleTaskBean taskBean = getEmptyTask("file_download");
                        taskBean.setRuleDetails(bean.getConfigDetail());
                        taskBean.setRuleCode(bean.getConfigCode());
                        enqueue(taskBean);
                    }
                } else {
                    AppDbHelper.getInstance().saveOrder(model);
                }
            }
        }
        enqueue(getEmptyTask("unfinish_order"));
    }


    /**
     * Stores the fetched rule with the sync's code, version and push time, and the type and detail
     * from the details response. Deploy details only add their config code to list, and only when
     * a list is given. Every other type is queued as a task with the rule's execution mode.
     */
    private void addConfigDetailsToQueue(ConfigDetailsBean<String> detailsBean, ConfigRuleBean ruleBean, List<String> list) {
        ConfigRuleBean bean = new ConfigRuleBean();
        bean.setConfigCode(ruleBean.getConfigCode());
        bean.setVersion(ruleBean.getVersion());
        bean.setPushTime(ruleBean.getPushTime());
        bean.setConfigType(detailsBean.getConfigType());
        bean.setConfigDetail(detailsBean.getConfigDetail());
        AppDbHelper.getInstance().upgradeConfigRule(bean);

        if (bean.getConfigType().equals("app_deploy_config") && list != null) {
            Gson gson = new Gson();
            AppDeployApp deployApp = gson.fromJson(detailsBean.getConfigDetail(), AppDeployApp.class);
            list.add(deployApp.configCode);
        } else {
            RuleTaskBean taskBean = getEmptyTask(detailsBean.getConfigType());
            taskBean.setExecuteMode(ruleBean.getExecuteMode());
            taskBean.setRuleDetails(detailsBean.getConfigDetail());
            enqueue(taskBean);
        }

    }

    private static long lastTaskStamp;

    /**
     * Each task is stamped with its creation time. The stamp keys the stored task, so a task made
     * in the same millisecond as the last one takes the next millisecond instead of its row.
     */
    private RuleTaskBean getEmptyTask(String type) {
        RuleTaskBean bean = new RuleTaskBean();
        bean.setRuleType(type);
        synchronized (RuleExecuteQueue.class) {
            // Example: two calls at millisecond 1000 get 1000 and 1001, and a call at real time
            // 1001 then gets 1002.
            lastTaskStamp = Math.max(System.currentTimeMillis(), lastTaskStamp + 1);
            bean.setTimeStamp(lastTaskStamp);
        }
        return bean;
    }


    /**
     * Does nothing before M. Today's mobile traffic is summed per uid and matched against the
     * installed apps. Apps without a bucket are left out, and apps sharing a uid at or above 10000
     * each report the same total.
     */
    private void uploadFlow() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkStatsManager networkStatsManager =
                        (NetworkStatsManager) getContext().getSystemService(Context.NETWORK_STATS_SERVICE);
                NetUtils netUtils = new NetUtils(networkStatsManager);
                List<NetworkStats.Bucket> list = netUtils.getAllTodayMobileForUid(getContext());
                List<LocalInstalledAppInfo> localInstalledAppInfos = AppUtils.getLocalInstallAppInfo(getContext(), "all_app");
                HashMap<Integer, Long> map = new HashMap<>(16);
                List<TrafficInfoBean> useFlowsList = new ArrayList<>();

                for (NetworkStats.Bucket bucket : list) {
                    //系统 uid (小于 10000) 的流量统一计入 uid 0
                    int uid = bucket.getUid();
                    if (uid < Process.FIRST_APPLICATION_UID) {
                        uid = 0;
                    }
                    if (map.containsKey(uid)) {
                        Long total = map.get(uid);
                        Long curr = bucket.getRxBytes() + bucket.getTxBytes();
                        if (total != null) {
                            map.put(uid, total + curr);
                        }
                    } else {
                        Long curr = bucket.getRxBytes() + bucket.getTxBytes();
                        map.put(uid, curr);
                    }
                }
                for (LocalInstalledAppInfo appInfoBean : localInstalledAppInfos) {
                    TrafficInfoBean useFlowsBean = new TrafficInfoBean();
                    try {
                        ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(appInfoBean.packageName, PackageManager.GET_ACTIVITIES);
                        int uId = appInfo.uid;
                        if (uId < Process.FIRST_APPLICATION_UID) {
                            uId = 0;
                        }
                        if (map.containsKey(uId)) {
                            Long bytes = map.get(uId);
                            if (uId == 0) {
                                // uid 0 is removed after its first use, so system traffic appears
                                // once, as SYSTEM, however many system apps map to it.
                                map.remove(0);
                            }
                            // Bytes become kilobytes as a decimal string. Example: 2048 bytes give
                            // "2.0" and 1500 give "1.46484375".
                            String useFlow = (bytes != null ? bytes : 0) / 1024.0 + "";
                            useFlowsBean.useFlow = useFlow;
                            if (uId == 0) {
                                useFlowsBean.appName = "SYSTEM";
                                useFlowsBean.appPackage = "SYSTEM";
                            } else {
                                useFlowsBean.appName = appInfoBean.appName;
                                useFlowsBean.appPackage = appInfoBean.packageName;
                            }
                            useFlowsBean.devType = AppUtils.getDeviceModel();
                            useFlowsBean.dvcId = AppUtils.getPdaId();
                            useFlowsList.add(useFlowsBean);
                            DLog.d(uId + "   " + useFlowsBean.appPackage + " 流量   :  " + bytes);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                DLog.d("设备流量信息上传执行状态 --> " + HttpUtil.uploadFlow(useFlowsList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("uploadFlow Exception --> " + e.getMessage());
        }
    }

    /**
     * Only auto-install apps are considered, and each one updates nb_package_url before any filter
     * runs. An empty selection returns before the whitelist is read.
     */
    private void startForceDownloadAction(List<NBRecommendAppModel> appList) {
        List<NBRecommendAppModel> autoInstallApps = new ArrayList<>();
        for (NBRecommendAppModel app : appList) {
            if (app.isAutoInstall()) {
                nb_package_url.put(app.getAppPackage(), app.getAppUrl());
                autoInstallApps.add(app);
            }
        }
        List<String> allowInstallApps = new ArrayList<>();
        if (autoInstallApps.isEmpty()) {
            DLog.d("强制下载列表为空");
            return;
        }
        try {
            //当前设备已授权安装的白名单
            allowInstallApps = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
            if (allowInstallApps == null) {
                allowInstallApps = new ArrayList<>();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        for (RecommendAppModel model : autoInstallApps) {
            // With a non-empty whitelist, the first app missing from it ends the whole pass, so
            // apps later in the list are not posted.
            if (allowInstallApps != null && !allowInstallApps.isEmpty() && !allowInstallApps.contains(model.getAppPackage())) {
                return;
            }
            int installedVersionCode = AppUtils.getVersionCodeByPackageName(getContext(), model.getAppPackage());
            int serverVersionCode = Integer.parseInt(model.getAppVersionCode());
            // Only an exactly equal installed version is skipped. A lower or higher installed
            // version still gets a download, and a server code that is not numeric throws.
            if (installedVersionCode == serverVersionCode) {
                DLog.d("auto应用已经安装 不处理 " + model.getAppPackage());
                continue;
            }
            // A true flag stored under the app URL marks an earlier failed install of that URL,
            // which is not downloaded again.
            boolean installFailedBefore = PreferenceUtil.getBoolean(model.getAppUrl(), false);
            if (installFailedBefore) {
                DLog.d("auto应用之前下载过但是安装失败 不重新下载" + model.getAppPackage());
                continue;
            }
            DEvent event = new DEvent("event_download_task_add");
            event.extra1 = "force_download_config";
            event.url = model.getAppCode() + "-" + model.getAppUrl();
            event.appName = model.getAppName();
            event.extra2 = new Gson().toJson(model);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * logType picks the source: 0 is the agent's own log folder, 1 is system logs collected over
     * time, 2 is a custom path, and any other type returns. For type 1 with timerFinish false,
     * this method only starts or schedules collection. A later call with timerFinish true, from
     * the Rx timer or with flag true in the alarm bundle, zips and uploads.
     */
    public void uploadLog(LogRecordBean bean,boolean timerFinish){
        Map<String, String> headMap = new HashMap<>(16);
        headMap.put("dvcid", AppUtils.getPdaId());
        headMap.put("dvcType", AppUtils.getDeviceModel());
        headMap.put("id", bean.getId());

        // 压缩文件所在目录路径
        String zipFilePath = "";
//        删除文件路径
        String fatherFile = "";
        boolean notice = false;            //是否弹框标识
//        判断日志类型
        if(bean.getLogType() == 0){
            DLog.d("log_record --> UHome日志提取");
            zipFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "UHome" + File.separator + "Log" + File.separator;
        }else if(bean.getLogType() == 1){
            // Here &quot; is turned back into quote marks before parsing, unlike the intent-script
            // and device-config paths, which remove it.
            String logStr = bean.getLogTaskContent().replaceAll("&quot;", "\"");
            Gson gson = new Gson();
            LogRecordBean.SystemLog systemLog = gson.fromJson(logStr, LogRecordBean.SystemLog.class);
            DLog.d("log_record 系统日志信息类 --> " + systemLog.toString());
            if(timerFinish){
                DLog.d("log_record --> 提取系统日志");
                // The stop broadcast sets kernel true and android false; the adb log folder is
                // then zipped.
                Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
                intent.putExtra("option",0);
                intent.putExtra("kernel", true);
                intent.putExtra("android",false);
                getContext().sendBroadcast(intent);
                zipFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "Ulog" + File.separator + "logs"+ File.separator + "adb"+ File.separator;
                // fileRule is matched by substring. "delete" removes the whole Ulog folder after a
                // successful upload, and "notice" shows a notification after it.
                if(systemLog.getFileRule().contains("delete")){
                    DLog.d("log_record --> 获取到 delete 标识");
                    fatherFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Ulog";
                }
                if(systemLog.getFileRule().contains("notice")){
                    DLog.d("log_record --> 获取到 notice 标识");
                    notice = true;
                }
            }else{
                // A record already collecting is ignored, so repeating the same record does not
                // restart collection.
                if(logList.contains(bean.getId())){
                    DLog.d("log_record --> 正在收集系统Log，请勿重复执行");
                    return;
                }
//                时间大于当前时间 定时开启系统日志
                if(systemLog.getStartTime() > System.currentTimeMillis()){
                    // A future start time schedules a UHomeService alarm with flag false and
                    // returns; nothing is collected yet. Request code 50 is also used by the end
                    // alarm below.
                    DLog.d("logRecord interval --> 定时开启系统日志");
                    Intent intent = new Intent(getContext(),UHomeService.class);
                    intent.setAction("com.obrovik.ums.ACTION_SYSTEM_LOG");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("flag",false);
                    bundle.putSerializable("logRecord",bean);
                    intent.putExtra("bundle",bundle);
                    AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent =  PendingIntent.getService(getContext(), 50, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Example: a start 90 seconds ahead gives an elapsed-realtime trigger
                        // 90000 ms from now, and a wait of 0 or less becomes 5000.
                        long wakeTime = systemLog.getStartTime() - System.currentTimeMillis();
                        if(wakeTime <= 0) wakeTime = 5 * 1000;
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + wakeTime,pendingIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,systemLog.getStartTime(), pendingIntent);
                    }
                    return;
                }
                Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
                intent.putExtra("kernel", false);
                intent.putExtra("option", 1);
                intent.putExtra("android", true);
//                startTime 表示开启时间，duration 表示日志时长
                long startTime = systemLog.getStartTime();
                // duration must be an integer string. The unit m, h or d converts it to seconds,
                // and any other unit returns before collection starts. Example: "30" with "m"
                // gives 1800 seconds, endTime = startTime + 1800000, and durationTime 1800000 ms.
                int duration = Integer.parseInt(systemLog.getDuration());
                long endTime;              //系统日志开启 结束时间
                int durationTime;
                if(TextUtils.equals("m",systemLog.getUnit())){
                    durationTime = duration * 60;
                }else if(TextUtils.equals("h",systemLog.getUnit())){
                    durationTime = duration * 60 * 60;
                }else if(TextUtils.equals("d",systemLog.getUnit())){
                    durationTime = duration * 60 * 60 * 24;
                }else return;
                endTime = startTime + durationTime * 1000L;
                durationTime = durationTime * 1000;
                DLog.d("log_record 开启系统日志, endTime --> " + endTime);
                getContext().sendBroadcast(intent);
                // Added after the start broadcast; the duplicate check above reads it, and the Rx
                // timer removes it when it fires or fails.
                logList.add(bean.getId());
//                小于20 分钟使用定时器，否则使用闹钟
                if(endTime - System.currentTimeMillis() < 1200000){
                    // Example: ten minutes gives 600000, which is below 1200000, so an in-process
                    // timer of durationTime runs on the io scheduler. Thirty minutes gives an
                    // alarm at endTime instead. The timer always waits the whole duration,
                    // measured from now.
                    addDisposable(Observable.timer(durationTime, TimeUnit.MILLISECONDS, Schedulers.io()).
                            subscribe(aLong -> {
                                logList.remove(bean.getId());
                                uploadLog(bean,true);
                            },e -> {
                                logList.remove(bean.getId());
                                DLog.d("logRecord interval== " + e.getMessage());
                            }));
                }else {
                    Intent alarmIntent = new Intent(getContext(),UHomeService.class);
                    alarmIntent.setAction("com.obrovik.ums.ACTION_SYSTEM_LOG");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("flag",true);
                    bundle.putSerializable("logRecord",bean);
                    alarmIntent.putExtra("bundle",bundle);
                    AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent =  PendingIntent.getService(getContext(), 50, alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The wall-clock end time becomes elapsed realtime by adding its distance
                        // from now to the current elapsedRealtime.
                        long wakeTime = endTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                        if(wakeTime <= 0) wakeTime = 5 * 1000;
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                wakeTime,pendingIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, endTime, pendingIntent);
                    }
                }
                return;
            }
        }else {
            if(bean.getLogType() != 2) return;
            DLog.d("log_record --> 自定义路径提取");
            String logStr = bean.getLogTaskContent().replaceAll("&quot;", "\"");
            Gson gson = new Gson();
            LogRecordBean.FileLog fileLog = gson.fromJson(logStr, LogRecordBean.FileLog.class);
            if(!fileLog.getPath().endsWith("/")) fileLog.setPath(fileLog.getPath() + "/");
            zipFilePath = fileLog.getPath();
            // A non-empty fileRule for a custom path makes that whole folder be deleted after a
            // successful upload.
            if(fileLog.getFileRule().size() != 0) fatherFile = zipFilePath;
        }
        DLog.d("log_record --> 文件路径：" + zipFilePath + ", 删除文件路径：" + fatherFile);
        File file = new File(zipFilePath);
        // A missing or unreadable folder is reported as status "6", with no file.
        if(!(file.exists() && file.canRead())){
            headMap.put("status", "6");
            uploadLogStatus(headMap, null, "", notice);
            return;
        }

        File[] files = FileUtil.getAllFilesFromDir(zipFilePath);
        // Type 0 sends only the ten files picked by getTenFilesFromDir, not the whole folder; an
        // empty pick reports status "6".
        if(bean.getLogType() == 0) files = FileUtil.getTenFilesFromDir(zipFilePath);
        //压缩并上传文件
        if(files.length == 0) {
            headMap.put("status", "6");
            uploadLogStatus(headMap, null, "", notice);
            return;
        }
        List<File> sendList = new ArrayList<>(Arrays.asList(files));
        File[] sendArrays = new File[sendList.size()];
        for (int i = 0; i < sendList.size(); i++) {
            sendArrays[i] = sendList.get(i);
        }
        String zipPath = Environment.getExternalStorageDirectory().getPath() + "/" +
                System.currentTimeMillis() + ".zip";
        File zipFile = new File(zipPath);
        FileUtil.zipFiles(sendArrays, zipFile);
        // Status "1" goes with a real zip, written to external storage under the current
        // milliseconds.
        headMap.put("status", "1");
        uploadLogStatus(headMap, zipFile, fatherFile, notice);
    }

    /**
     * The zip is deleted whatever the outcome. The notification and the folder removal happen only
     * after a successful upload.
     */
    private void uploadLogStatus(Map<String, String> headMap,File zipFile,String removeFile,boolean notice){
        boolean uploaded = HttpUtil.uploadFile(headMap, zipFile);
        DLog.d("log_record 日志文件上传执行状态 --> " + uploaded);
        if(zipFile != null && zipFile.exists()){
            AllUtils.deleteSingleFile(getContext(),zipFile.getAbsolutePath());
        }
        if(!uploaded) return;
        if (notice) {
            showNotify(getContext().getString(R.string.system_log_upload_success),R.mipmap.ic_upload);
        }
        if(!TextUtils.isEmpty(removeFile)){
            FileUtil.deleteFolderFile(removeFile,true);
        }
    }

    /**
     * The fixed id 2 makes each call replace the previous notification. On N and later, the VM
     * policy is replaced by an empty one, which clears all StrictMode VM checks for the whole
     * process.
     */
    private void showNotify(String msg,int iconId){
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getContext());
        //设置提示音和震动
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(iconId);
        //点击图标时自动消失
        builder.setAutoCancel(true);
        builder.setContentText(msg);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
        Notification notification = builder.build();
        manager.notify(2, notification);
        DLog.e(RuleExecuteQueue.class, "弹出通知");
    }

    /**
     * 启动本地配置指令执行
     */
    private void startLocalAllConfigAction(){
        // Replays every stored rule except app deploys as old-mode tasks, then starts the queue.
        // Deploy rules are left to requestDataFromServer, which gathers their codes.
        List<ConfigRuleBean> configRuleList = AppDbHelper.getInstance().getConfigRuleList();
        for(ConfigRuleBean config : configRuleList){
            DLog.d("执行数据库存储指令 --> " + new Gson().toJson(config));
            if(config.getConfigType().equals("app_deploy_config")) continue;
            RuleTaskBean ruleTask = getEmptyTask(config.getConfigType());
            ruleTask.setExecuteMode(MODE_OLD_RULE);
            ruleTask.setRuleDetails(config.getConfigDetail());
            enqueue(ruleTask.getTimeStamp(), ruleTask);
        }
        startTask();
    }

    /**
     * Acts only when a custom launcher is recorded in defaultLuancher; when none is recorded, the
     * stored rule also stays in place.
     */
    private void launcherDelete(LauncherSettingBean launcherSetting){
        //删除自定义桌面
        String currentLauncher = PreferenceUtil.getString("defaultLuancher","");
        if(!TextUtils.isEmpty(currentLauncher)){
            DeviceFactory.get().getDeviceControl().removeDefaultLauncher(currentLauncher);
            PreferenceUtil.put("defaultLuancher","");
            DLog.d("desktop_config --> 删除自定义桌面 --> " + currentLauncher);
            AppDbHelper.getInstance().deleteConfigRule(launcherSetting.cusDeskCode);
        }
    }

    /**
     * 启动自定义桌面指令
     */
    private void startLauncherSettingsAction(LauncherSettingBean launcherSetting,boolean withAppCheck) {
        // A replay (withAppCheck false) is skipped when the current launcher, the stored code and
        // the stored version all match. A new rule always goes on to the install check.
        if(AppUtils.getLauncherPackageName(getContext()).equals(launcherSetting.cusDeskPackageName)
                && PreferenceUtil.getString("desktop_configCode","")
                .equals(launcherSetting.cusDeskCode)
                && PreferenceUtil.getLong("desktop_version",0L) == launcherSetting.version && !withAppCheck){
            DLog.d("desktop_config 自定义桌面已设置并生效中 --> " + launcherSetting.cusDeskPackageName + " " + launcherSetting.cusDeskCode);
            return;
        }
        //查询自定义桌面是否已经安装
        String desktopPackName = launcherSetting.cusDeskPackageName;
        if (AppUtils.isAppInstalled(getContext(), desktopPackName)) {
            int version = AppUtils.getVersionCodeByPackageName(getContext(), desktopPackName);
            // A higher server version posts a download. An equal or lower installed version sets
            // the launcher directly.
            if (launcherSetting.appVersion > version) {
                //已安装， 判断版本号 大于当前版本 -》执行安装
                DLog.d("desktop_config --> 桌面应用，需要更新");
                downloadLauncherApp(launcherSetting);
            } else {
                setLauncher(launcherSetting,null);
            }
        } else {
            //未安装 -》执行安装
            downloadLauncherApp(launcherSetting);
        }
    }

    /**
     * The whitelist is extended only when it is non-empty and lacks the launcher package. The url
     * field is the desk code, a dash and the APK URL.
     */
    private void downloadLauncherApp(LauncherSettingBean launcherSetting){
        List<String> allowInstallApps = new ArrayList<>();
        try {
            allowInstallApps = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if(!allowInstallApps.isEmpty() && !allowInstallApps.contains(launcherSetting.cusDeskPackageName)){
            DeviceFactory.get().getDeviceControl().setAllowInstallApps(launcherSetting.cusDeskPackageName,0,1);
        }
        DLog.d("desktop_config --> 未安装桌面应用，需要安装");
        DEvent deskDownMsg = new DEvent("event_download_task_add");
        deskDownMsg.extra1 = "desktop_config";                // 标识为桌面安装
        deskDownMsg.appName = launcherSetting.cusDeskPackageName;
        deskDownMsg.versionName = "";
        deskDownMsg.url = launcherSetting.cusDeskCode + "-" + launcherSetting.deskApkUrl;
        deskDownMsg.extra2 = new Gson().toJson(launcherSetting);
        EventBus.getDefault().post(deskDownMsg);
    }

    /**
     * 指令执行状态反馈
     * @param order
     * @param status 指令状态
     * @param skipOrderList   是否跳过重新获取指令列表
     * @param updateLocalOrder   是否先更新本地指令状态
     */
    public void orderStatusBack(OrderModel order, int status,boolean skipOrderList,boolean updateLocalOrder){
        orderStatusBack(order,status,skipOrderList,updateLocalOrder,null);
    }

    public void orderStatusBack(OrderModel order, int status,boolean skipOrderList,boolean updateLocalOrder,OnFinishTodo todo){
        //修改指令状态
        if(updateLocalOrder){
            order.setOrderStatus(status);
            AppDbHelper.getInstance().upgradeOrder(order);
        }
        List<UploadDataBean> uploadDataBeans = new ArrayList<>();
        UploadDataBean uploadDataBean = new UploadDataBean();
        uploadDataBean.orderType = order.getOrderType();
        uploadDataBean.orderStatus = status;
        uploadDataBean.startTime = order.getStartTime();
        uploadDataBean.statusReason = order.getStatusReason();
        uploadDataBeans.add(uploadDataBean);
        // One record per call, carrying type, status, start time and reason; the order id is not
        // sent.
        boolean uploadStatus = HttpUtil.uploadGeneral_UHome("order_status_back", uploadDataBeans);
        DLog.e("unfinish_order 指令反馈执行状态 " + uploadStatus + " type --> " + order.getOrderType());
        if(uploadStatus){
            order.setOrderCallBack(1);
            AppDbHelper.getInstance().upgradeOrder(order);
        }
        if(!skipOrderList && order.getOrderType() != MqttType.EVENT_SHUTDOWN && order.getOrderType() != MqttType.EVENT_REBOOT && order.getOrderType() != MqttType.EVENT_RESET){
            getOrderList();
        }
        if(todo != null){
            todo.toDo();
        }
    }

    /**
     * 修改自定义启动桌面
     */
    public void setLauncher(LauncherSettingBean launcherSetting,OnFinishTodo todo){
        String className = AppUtils.getLauncherActivityNameByPackageName(getContext(), launcherSetting.
                cusDeskPackageName);
        DLog.d("desktop_config --> 已经安装桌面应用");
        //设置启动activity包类名
        if(TextUtils.isEmpty(launcherSetting.cusDeskPackageName)) {
            DLog.d("desktop_config --> 未找到启动应用包名");
        }else{
                    DLog.d("desktop_config --> 桌面应用 " + launcherSetting.cusDeskPackageName);
                    if(!TextUtils.isEmpty(className)){
                        DLog.d("desktop_config --> 桌面应用启动页面 " + className);
                        //拉起app前先打开，确保第一次能显示在前台
                        Intent intentLauncher = getContext().getPackageManager().getLaunchIntentForPackage(launcherSetting.cusDeskPackageName);
                        intentLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intentLauncher);

                        ComponentName componentName = new ComponentName(launcherSetting.cusDeskPackageName,
                                className);
                        if(DeviceFactory.get().getDeviceControl().setDefaultLauncher(componentName)){
                            DLog.d("desktop_config --> 设置桌面成功");
                            uploadLauncherSettingStatus(launcherSetting,1);
                        } else {
                            DLog.d("desktop_config --> 设置桌面失败");
                            uploadLauncherSettingStatus(launcherSetting,2);
                        }
                        PreferenceUtil.put("desktop_configCode",launcherSetting.cusDeskCode);
                        PreferenceUtil.put("desktop_version",launcherSetting.version);
                        PreferenceUtil.put("curr_deskt_code", launcherSetting.cusDeskCode);
                        PreferenceUtil.put("defaultLuancher",launcherSetting.cusDeskPackageName);
                        try {
                            // Blocks the caller for five seconds before the optional config
                            // download.
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Desk type "1" downloads settings_property.json to a fixed folder and, on
                        // success, broadcasts that path to the desktop package. A failure is only
                        // logged.
                        if("1".equals(launcherSetting.cusDeskType)){
                            //下载配置文件：如果是标准桌面文件，自定义桌面不下载
                            HttpUtil.downloadConfigFile(launcherSetting.configFileDownloadUrl, "/storage/emulated/0/Custom_Local_Server/",
                                    "settings_property.json", new NetListener() {
                                        @Override
                                        public void netResponse(Object obj) {
                                            DLog.d("desktop_config --> 导入标准桌面配置文件");
                                            Intent intent = new Intent();
                                            intent.setAction("com.obrovik.action.CONFIG_PATH");
                                            intent.setPackage("com.selderix.enterprisemodeldesktop");
                                            intent.putExtra("config_path", "/storage/emulated/0/Custom_Local_Server/settings_property.json");
                                            getContext().sendBroadcast(intent);
                                        }

                                        @Override
                                        public void netError(Object obj) {
                                            DLog.d("desktop_config --> 下载标准桌面配置文件失败");
                                        }
                                    });
                        }
                    } else {
                        DLog.d("desktop_config --> 未找到启动页面");
                    }
        }
        if(todo != null){
            todo.toDo();
        }
    }

    private void uploadLauncherSettingStatus(LauncherSettingBean launcherSetting,int state){
        boolean uploadStatus = HttpUtil.uploadExecuteStatus(launcherSetting.id, launcherSetting.cusDeskCode, state);
        DLog.d("desktop_config 自定义桌面 --> " + launcherSetting.cusDeskCode + " 上传状态 --> " + uploadStatus);
    }

    /**
     * Unpins the rule's package, not the stored BPapp value, and only when some app is stored. The
     * stored rule is deleted in either case, and BPpassword is kept.
     */
    private void deleteBPApp(BpAppBean bpAppBean){
        String currentBPApp = PreferenceUtil.getString("BPapp", "");
        if(!TextUtils.isEmpty(currentBPApp)){
            DeviceFactory.get().getDeviceControl().setLockTaskMode(bpAppBean.appPackage,false);
            PreferenceUtil.put("BPapp", "");
            PreferenceUtil.put("have_BPapp", false);
        }
        AppDbHelper.getInstance().deleteConfigRule(bpAppBean.configCode);
    }

    /**
     * Nothing runs while the device is forbidden. A replay (defaultStart false) is skipped when a
     * lock-task app is flagged and this package is on top.
     */
    private void startBPAppSettings(BpAppBean lockTaskBean, boolean defaultStart) {
        String deviceState = PreferenceUtil.getString("device_state", "0");
        if (TextUtils.equals(deviceState, "1")) {
            DLog.d("occupy_screen_app_config 设备处于禁用状态");
            return;
        }
        if (!defaultStart) {
            boolean isOccupy = PreferenceUtil.getBoolean("have_BPapp", false);
            if (isOccupy && AppUtils.getTopAppPack(getContext(), lockTaskBean.appPackage)) {
                DLog.d("occupy_screen_app_config 设备已设置霸屏并且生效中 --> " + lockTaskBean.appPackage);
                return;
            }
        }

        // A non-empty package clears the auto-start app first, because startMQAction refuses to
        // set one while have_BPapp is true.
        if (!TextUtils.isEmpty(lockTaskBean.appPackage)) {
            DeviceFactory.get().getDeviceControl().setAutoRunningApp(null, 0);
            PreferenceUtil.put("have_BPapp", true);
        } else {
            PreferenceUtil.put("have_BPapp", false);
        }
        String sBPApp = PreferenceUtil.getString("BPapp", "");
        String sBPpassword = PreferenceUtil.getString("BPpassword", "");
        // Nothing more happens when both the package and the password equal the stored ones.
        if (!(TextUtils.equals(sBPApp, lockTaskBean.appPackage) &&
                TextUtils.equals(sBPpassword, lockTaskBean.unLockPwd))) {
            // With a launch intent, the old app is unpinned before the new one is started, pinned
            // and stored. Without one, because the package is empty or not installed, the old app
            // is unpinned and BPapp cleared.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(lockTaskBean.appPackage);
            String lastSBPApp = PreferenceUtil.getString("BPapp", "");
            if (intent != null) {
                if (!TextUtils.isEmpty(lastSBPApp)) {
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(lastSBPApp, false);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                DeviceFactory.get().getDeviceControl().setLockTaskMode(lockTaskBean.appPackage, true);
                DeviceFactory.get().getDeviceControl().setLockTaskModePassword(lockTaskBean.unLockPwd);
                PreferenceUtil.put("BPapp", lockTaskBean.appPackage);
                PreferenceUtil.put("BPpassword", lockTaskBean.unLockPwd);
            } else {
                if (!TextUtils.isEmpty(lastSBPApp)) {
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(lastSBPApp, false);
                    PreferenceUtil.put("BPapp", "");
                }
            }
        }
    }

    /**
     * An empty package, or a bean already marked done, clears the auto-start app and returns, in
     * delete mode as well. An active lock-task app blocks setting but not deleting. Mode 1 sets
     * the app's launcher activity, and mode 2 removes it and deletes the stored rule. A package
     * without a launcher activity changes nothing.
     */
    public void startMQAction(AutoAppBean autoAppBean, boolean delete) {
        try {
            String appPackage = autoAppBean.getAppPackage();
            if (TextUtils.isEmpty(appPackage) || autoAppBean.isDone()) {
                DLog.d("silent_app_config --> 清空默启应用");
                DeviceFactory.get().getDeviceControl().setAutoRunningApp(null, 0);
                return;
            }

            boolean isOccupyApp = PreferenceUtil.getBoolean("have_BPapp", false);
            if (isOccupyApp && !delete) {
                //当前设备存在霸屏应用
                DLog.d("silent_app_config --> 设备存在霸屏，不设置默启应应用");
                return;
            }

            ComponentName componentName = null;
            Intent matchIntent = new Intent(Intent.ACTION_MAIN, null);
            matchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(matchIntent, 0);
            String activity = "";
            boolean exist = false;
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                if (resolveInfo.activityInfo.packageName.equals(appPackage)) {
                    activity = resolveInfo.activityInfo.name;
                    exist = true;
                    break;
                }
            }

            if (exist) {
                componentName = new ComponentName(appPackage, activity);
                if (delete) {
                    DLog.d("silent_app_config --> 删除默启应用 " + appPackage);
                    DeviceFactory.get().getDeviceControl().setAutoRunningApp(componentName, 2);
                    AppDbHelper.getInstance().deleteConfigRule(autoAppBean.getConfigCode());
                    return;
                }

                DLog.d("silent_app_config 设置默启应用 --> " + appPackage);
                DeviceFactory.get().getDeviceControl().setAutoRunningApp(componentName, 1);
                // done is set only on this in-memory bean.
                autoAppBean.setDone(true);
            }
        }catch (NoSuchMethodError | Exception error){
            DLog.d(RuleExecuteQueue.class, error.toString());
        }
    }

    /**
     * 删除开机动画
     */
    private void deleteBootAnim(String code){
        AppDbHelper.getInstance().deleteConfigRule(code);
    }

    /**
     * Skips when the stored URL equals the new one and the last setup succeeded, or when the rule
     * names the default animation. Otherwise downloads bootanim.zip to the root of external
     * storage, using zipPath as the url without a prefix.
     */
    private void startBootAnimSettingsAction(BootAnimBean bootAnimBean) {
        String configUrl = OSPreferenceUtil.getString("os_config_boot_anim_url", "selderix_default_boot_animation");
        String newConfigUrl = bootAnimBean.zipPath;
        boolean isSuccess = OSPreferenceUtil.getBoolean("os_config_boot_anim_success", false);
        if (TextUtils.equals(configUrl, newConfigUrl) && isSuccess) {
            DLog.d("boot_animation_config --> 开机动画已配置 ");
            return;
        } else if (TextUtils.equals("selderix_default_boot_animation", bootAnimBean.zipPath)) {
            //获取默认动画，无需下载
            DLog.d("boot_animation_config 默认开机动画");
            return;
        }
        //下载开机动画
        String bootAnimDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        DEvent event = new DEvent("event_download_task_add");
        event.extra1 = "boot_animation_config";
        event.url = bootAnimBean.zipPath;
        event.appName = "bootanim.zip";
        event.versionName = "";
        event.folder = bootAnimDirPath;
        event.fileName = "bootanim.zip";
        event.extra2 = new Gson().toJson(bootAnimBean);
        EventBus.getDefault().post(event);
    }

    /**
     * With useMap "OSM" and no GMS service, the centre is converted with calWGS84toBD09 and
     * written back as strings, with lat taken from index 0 and lng from index 1. The bean always
     * goes to the active service. A switched-on fence with a radius other than "0" is set and
     * updated; otherwise the fence is deleted, but the stored rule is kept.
     */
    private void startFenceAction(FenceBean fenceBean){
        if(TextUtils.equals(fenceBean.useMap, "OSM") && gmsFenceService == null) {
            double[] newPoint = GpsCoordinateUtils.calWGS84toBD09(Double.parseDouble(fenceBean.fenceCenterLat), Double.parseDouble(fenceBean.fenceCenterLng));
            fenceBean.fenceCenterLat = "" + newPoint[0];
            fenceBean.fenceCenterLng = "" + newPoint[1];
        }
        if(fenceService != null) {
            fenceService.setFenceBean(fenceBean);
        }else if(gmsFenceService != null) {
            gmsFenceService.setFenceBean(fenceBean);
        }
        if (fenceBean.fenceSwitch != 0 && !"0".equals(fenceBean.fenceRadius)) {
            try {
                if(fenceService != null) {
                    fenceService.setParms(Double.parseDouble(fenceBean.fenceCenterLat),
                            Double.parseDouble(fenceBean.fenceCenterLng), Double.parseDouble(fenceBean.fenceRadius));
                    fenceService.updateFence();
                }else if(gmsFenceService != null) {
                    gmsFenceService.setParms(Double.parseDouble(fenceBean.fenceCenterLat),
                            Double.parseDouble(fenceBean.fenceCenterLng), Double.parseDouble(fenceBean.fenceRadius));
                    gmsFenceService.updateFence();
                }
            } catch (Exception | Error error){
                DLog.d(RuleExecuteQueue.class, error.toString());
            }
        } else {
            this.deleteFence(fenceBean, false);
        }
    }
    /**
     * Switches the fence off in the active service, and stops the ringtone unless a ring order is
     * active (isRinging is not 0). When the device is not forbidden, it also enables mobile data
     * and closes ForbiddenActivity.
     */
    private void deleteFence(FenceBean fenceBean, boolean isUpdate) {
        // The stored fence_switch says whether a fence is on (fixes, boot, network changes read it).
        fenceBean.fenceSwitch = 0;
        if(fenceService != null) {
            fenceService.setFenceBean(fenceBean);
            fenceService.deleteFence();
        }else if(gmsFenceService != null) {
            gmsFenceService.setFenceBean(fenceBean);
            gmsFenceService.deleteFence();
        }
        String deviceState = PreferenceUtil.getString("device_state", "0");
        if(UHomeService.isRinging == 0) {
            MediaUtil.stopRing();
        } else {
            DLog.e("设备收到响铃指令，无法关闭");
        }
        if (TextUtils.equals(deviceState, "0")) {
            mdmManager.enableMobileData();
            MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
        }
        if(isUpdate) {
            AppDbHelper.getInstance().deleteConfigRule(fenceBean.id);
        }
    }

    private void deleteIntentScript(IntentScriptBean intentScriptBean) {
        AppDbHelper.getInstance().deleteConfigRule(intentScriptBean.getSendScriptCode());
    }

    /**
     * The rule is stored before anything runs, so a failed script stays recorded. Type "0" starts
     * an activity and type "1" sends a broadcast. An empty broadcast action, any other type, or an
     * outer exception returns without a report; otherwise status 1 or 2 is uploaded.
     */
    private void startIntentScriptAction(IntentScriptBean intentScriptBean) {
        try {
            int status = 0;
            ConfigRuleBean rule = new ConfigRuleBean();
            rule.setData(intentScriptBean.getVersion(), "send_script_config", intentScriptBean.getSendScriptCode(),
                    intentScriptBean.getCreateTime(), new Gson().toJson(intentScriptBean));
            AppDbHelper.getInstance().upgradeConfigRule(rule);

            DLog.d("send_script_config --> 开始解析脚本 --> " + intentScriptBean.getSendScriptCode());
            if (TextUtils.equals(intentScriptBean.getScriptType(), "0")) {
                try {
                    Intent intent = null;
                    // An action takes priority over package and class. With neither, the exception
                    // below reports status 2.
                    if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getAction())) {
                        intent = new Intent(intentScriptBean.getSendScriptContentVo().getAction());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getPackageName())
                            && !TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getPackageName())) {
                        intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName(intentScriptBean.getSendScriptContentVo().getPackageName(), intentScriptBean.getSendScriptContentVo().getClassName()));
                    } else {
                        throw new Exception("intent script param error");
                    }
                    // No matching activity reports status 2 without starting anything.
                    List<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfos != null && !resolveInfos.isEmpty()) {
                        if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getContent()) && !TextUtils.equals(intentScriptBean.getSendScriptContentVo().getContent(), "[]")) {
                            // Every "&quot;" is removed rather than turned into a quote mark, so
                            // &quot;a&quot; becomes a before the JSON parse.
                            String paramsJson = intentScriptBean.getSendScriptContentVo().getContent().replaceAll("&quot;", "");
                            DLog.d("content:" + paramsJson);
                            try {
                                List<IntentParamBean> list = new Gson().fromJson(paramsJson, new TypeToken<List<IntentParamBean>>(){}.getType());
                                // Value types: 1 is int, 2 is boolean, 3 is string, 4 is float and
                                // 5 is long; other types are ignored. A bad value skips only that
                                // extra. Example: type 2 with "True" gives true, while "yes" is
                                // logged and skipped.
                                for (IntentParamBean intentParamBean : list) {
                                    try {
                                        if (intentParamBean.getType() == 1) {
                                            DLog.d("int:" + intentParamBean.getKey() + ":" + Integer.parseInt(intentParamBean.getValue()));
                                            intent.putExtra(intentParamBean.getKey(), Integer.parseInt(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 2) {
                                            DLog.d("boolean:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            if (TextUtils.equals(intentParamBean.getValue().toUpperCase(), "TRUE")) {
                                                intent.putExtra(intentParamBean.getKey(), true);
                                            } else if (TextUtils.equals(intentParamBean.getValue().toUpperCase(), "FALSE")) {
                                                intent.putExtra(intentParamBean.getKey(), false);
                                            } else {
                                                DLog.d("send_script_config --> 参数：" + intentParamBean.getKey() + "转换失败");
                                            }
                                        } else if (intentParamBean.getType() == 3) {
                                            DLog.d("string:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            intent.putExtra(intentParamBean.getKey(), intentParamBean.getValue());
                                        } else if (intentParamBean.getType() == 4) {
                                            DLog.d("float:" + intentParamBean.getKey() + ":" + Float.parseFloat(intentParamBean.getValue()));
                                            intent.putExtra(intentParamBean.getKey(), Float.parseFloat(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 5) {
                                            DLog.d("long:" + intentParamBean.getKey() + ":" + Long.parseLong(intentParamBean.getValue()));
                                            intent.putExtra(intentParamBean.getKey(), Long.parseLong(intentParamBean.getValue()));
                                        }
                                    }catch (Exception e1) {
                                        DLog.d("send_script_config --> " + "参数：" + intentParamBean.getKey() + "转换失败");
                                    }
                                }
                            } catch (Exception e) {
                                // When the list cannot be parsed, no extras are added, but the
                                // activity still starts and status 1 is reported.
                                DLog.d("send_script_config --> 脚本参数转换失败...");
                            }
                        }
                        getContext().startActivity(intent);
                        status = 1;
                    } else {
                        DLog.d("send_script_config --> 未找到对应可启动的程序");
                        status = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 2;
                }
            } else if (TextUtils.equals("1", intentScriptBean.getScriptType())) {
                // The broadcast path applies the same parameter rules as the activity path, but
                // with no check that any receiver matches.
                if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getAction())) {
                    try {
                        Intent broadcastIntent = new Intent(intentScriptBean.getSendScriptContentVo().getAction());
                        if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getContent()) && !TextUtils.equals(intentScriptBean.getSendScriptContentVo().getContent(), "[]")) {
                            String paramsJson = intentScriptBean.getSendScriptContentVo().getContent().replaceAll("&quot;", "");
                            DLog.d("content:" + paramsJson);
                            try {
                                List<IntentParamBean> list = new Gson().fromJson(paramsJson, new TypeToken<List<IntentParamBean>>(){}.getType());
                                for (IntentParamBean intentParamBean : list) {
                                    try {
                                        if (intentParamBean.getType() == 1) {
                                            DLog.d("int:" + intentParamBean.getKey() + ":" + Integer.parseInt(intentParamBean.getValue()));
                                            broadcastIntent.putExtra(intentParamBean.getKey(), Integer.parseInt(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 2) {
                                            DLog.d("boolean:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            if (TextUtils.equals(intentParamBean.getValue().toUpperCase(), "TRUE")) {
                                                broadcastIntent.putExtra(intentParamBean.getKey(), true);
                                            } else if (TextUtils.equals(intentParamBean.getValue().toUpperCase(), "FALSE")) {
                                                broadcastIntent.putExtra(intentParamBean.getKey(), false);
                                            } else {
                                                DLog.d("send_script_config --> 参数：" + intentParamBean.getKey() + "转换失败");
                                            }
                                        } else if (intentParamBean.getType() == 3) {
                                            DLog.d("string:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            broadcastIntent.putExtra(intentParamBean.getKey(), intentParamBean.getValue());
                                        } else if (intentParamBean.getType() == 4) {
                                            DLog.d("float:" + intentParamBean.getKey() + ":" + Float.parseFloat(intentParamBean.getValue()));
                                            broadcastIntent.putExtra(intentParamBean.getKey(), Float.parseFloat(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 5) {
                                            DLog.d("long:" + intentParamBean.getKey() + ":" + Long.parseLong(intentParamBean.getValue()));
                                            broadcastIntent.putExtra(intentParamBean.getKey(), Long.parseLong(intentParamBean.getValue()));
                                        }
                                    }catch (Exception e2) {
                                        DLog.d("send_script_config -->" + "参数：" + intentParamBean.getKey() + "转换失败");
                                    }
                                }
                            } catch (Exception e) {
                                DLog.d("send_script_config --> 脚本参数转换失败...");
                            }
                        }
                        getContext().sendBroadcast(broadcastIntent);
                        status = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 2;
                    }
                } else {
                    return;
                }
            } else {
                // 其它脚本类型不执行也不反馈
                return;
            }
            DLog.d("send_script_config " + intentScriptBean.getSendScriptCode() + " 脚本执行反馈结果:" + status);
            uploadIntentScriptAction(intentScriptBean, status);
        } catch (Exception e) {
            DLog.d("配置脚本信息出错 -->" + e.getMessage());
        }
    }

    private void uploadIntentScriptAction(IntentScriptBean intentScriptBean, int status) {
        boolean isSuccess = HttpUtil.uploadExecuteStatus(intentScriptBean.getId(), intentScriptBean.getSendScriptCode(), status);
        DLog.d("send_script_config " + intentScriptBean.getSendScriptCode() + " 脚本执行进度反馈状态 --> " + isSuccess);
    }

    /**
     * authenticationType maps an empty value or "none" to 0, "PAP" to 1, "CHAP" to 2, and anything
     * else to 3.
     */
    private void startApnSettingAction(ApnBean apnBean) {
        if (TextUtils.isEmpty(apnBean.authenticationType)) {
            apnBean.authenticationTypeInt = 0;
        } else {
            switch (apnBean.authenticationType) {
                case "PAP":
                    apnBean.authenticationTypeInt = 1;
                    break;
                case "CHAP":
                    apnBean.authenticationTypeInt = 2;
                    break;
                case "none":
                    apnBean.authenticationTypeInt = 0;
                    break;
                default:
                    apnBean.authenticationTypeInt = 3;
                    break;
            }
        }
        int port = 0;
        int mmsPort = 0;
        // Each port is parsed on its own; a port that fails to parse stays 0.
        try {
            port = Integer.parseInt(apnBean.port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mmsPort = Integer.parseInt(apnBean.mmsPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A one-digit mnc is padded, so "1" becomes "01"; longer values are kept as they are.
        if (!TextUtils.isEmpty(apnBean.mnc) && apnBean.mnc.length() == 1) {
            apnBean.mnc = "0" + apnBean.mnc;
            DLog.d("替换mnc=" + apnBean.mnc);
        }

        // Only apnName and apn are HTML-unescaped, e.g. "&amp;" becomes "&". Every other field
        // goes to setAPN as received.
        boolean apnResult = DeviceFactory.get().getDeviceControl().setAPN(StringEscapeUtils.unescapeHtml4(apnBean.apnName), StringEscapeUtils.unescapeHtml4(apnBean.apn),
                apnBean.agent, port, apnBean.userName, apnBean.server, apnBean.passWord, apnBean.mmsc,
                apnBean.mcc, apnBean.mnc, apnBean.mmsAgent, mmsPort, apnBean.authenticationTypeInt, apnBean.apnType,
                apnBean.apnProtocol, 0, "",
                true);
        DLog.d("apn_config APN设置 " + apnBean.configCode + " 反馈状态 --> " + (apnResult ? 1 : 2));
        // Status 1 is uploaded when setAPN returns true, else 2.
        boolean uploadResult = HttpUtil.uploadExecuteStatus(apnBean.id, apnBean.configCode, apnResult ? 1 : 2);
        DLog.d("apn_config APN设置 " + apnBean.configCode + " 反馈执行状态 --> " + uploadResult);
    }

    private void deleteApn(ApnBean apnBean) {
        String name = apnBean.apnName;
        DLog.d("apn_config 删除apn -->" + name);
        // Deletes APNs by name. The returned count is only logged, and the stored rule is deleted
        // even when nothing matched.
        int deleted = DeviceFactory.get().getDeviceControl().deleteAPN("name=?", new String[]{name});
        DLog.d("apn_config 删除apn 返回 --> " + deleted);
        AppDbHelper.getInstance().deleteConfigRule(apnBean.configCode);
    }

    /**
     * Restores the permissive defaults: everything enabled, uninstalling allowed, and
     * allowPermission 1. forceExecute true writes each setting even if unchanged, and
     * unBindFenceLock true suppresses the upload on the forbidden, fence and lock-task paths. The
     * stored rule is deleted afterwards.
     */
    public void deleteFunc(String configCode) {
        DLog.d("function_config --> " + configCode + " --> 删除设备设置");
        PreferenceUtil.put("reboot_function_id", "");
        PreferenceUtil.put("reboot_function_functionConfigCode", "");
        PreferenceUtil.put("reboot_function_input", 1);
        PreferenceUtil.put("reboot_function_blueTooth", 1);
        PreferenceUtil.put("reboot_function_thirdApp", 1);
        PreferenceUtil.put("reboot_function_adb", 1);
        PreferenceUtil.put("reboot_function_usb", 1);
        PreferenceUtil.put("reboot_function_dropDown", 1);
        PreferenceUtil.put("reboot_function_home", 1);
        FuncSettingBean funcSettingBean = new FuncSettingBean();
        funcSettingBean.input = 1;
        funcSettingBean.thirdApp = 1;
        funcSettingBean.adb = 1;
        funcSettingBean.usb = 1;
        funcSettingBean.dropDown = 1;
        funcSettingBean.blueTooth = 1;
        funcSettingBean.home = 1;
        funcSettingBean.wifi = 1;
        funcSettingBean.allowUninstall = 0;
        funcSettingBean.allowPermission = 1;
        funcSettingBean.functionConfigCode = configCode;
        startFunctionSettingsAction(funcSettingBean, true, true, false);
        AppDbHelper.getInstance().deleteConfigRule(configCode);
    }

    /**
     * Every field is stored under reboot_function_* before any change, whatever happens below.
     * Each feature takes 0 or 1, and other values leave it unchanged. Without forceExecute, a
     * setting is written only when the device state differs.
     */
    public void startFunctionSettingsAction(FuncSettingBean func, boolean forceExecute, Boolean unBindFenceLock, boolean isHomeOperation) {
        PreferenceUtil.put("reboot_function_id", func.id);
        PreferenceUtil.put("reboot_function_functionConfigCode", func.functionConfigCode);
        PreferenceUtil.put("reboot_function_input", func.input);
        PreferenceUtil.put("reboot_function_blueTooth", func.blueTooth);
        PreferenceUtil.put("reboot_function_thirdApp", func.thirdApp);
        PreferenceUtil.put("reboot_function_adb", func.adb);
        PreferenceUtil.put("reboot_function_usb", func.usb);
        PreferenceUtil.put("reboot_function_dropDown", func.dropDown);
        PreferenceUtil.put("reboot_function_home", func.home);
        PreferenceUtil.put("reboot_function_wifi", func.wifi);
        PreferenceUtil.put("reboot_function_allowUninstall", func.allowUninstall);
        PreferenceUtil.put("reboot_function_allowPermission", func.allowPermission);
        if (func.input == 0) {//禁用输入法
            try {
                // The project property decides which value of Global-disable_pop_softinput means
                // disabled. Example: disabling writes "0" on SQ46W and "1" elsewhere. A missing
                // property counts as empty, so it never matches the target value and the write
                // happens.
                String pwvProject = DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project");
                if(pwvProject == null){
                    pwvProject = "";
                }
                pwvProject = pwvProject.toUpperCase(Locale.ENGLISH);
                String globalDisablePopSoftinput = DeviceFactory.get().getDeviceControl().getSettingProperty("Global-disable_pop_softinput");
                if(globalDisablePopSoftinput == null){
                    globalDisablePopSoftinput = "";
                }
                boolean result;
                if (MODE_SQ46W.equals(pwvProject)) {
                    if (!"0".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","0");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于禁用状态，无需再次禁用");
                    }
                } else {
                    if (!"1".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","1");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于禁用状态，无需再次禁用");
                    }
                }

                if (result) {
                    DLog.d("function_config 设置输入法禁用成功");

                } else {
                    DLog.d("function_config 设置输入法禁用失败");

                }

            } catch (Throwable e) {
                DLog.d("设置输入法禁用异常    " + e.getMessage());

            }

        } else if (func.input == 1) {//启用输入法
            try {
                String pwvProject = DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project");
                if(pwvProject == null){
                    pwvProject = "";
                }
                pwvProject = pwvProject.toUpperCase(Locale.ENGLISH);
                String globalDisablePopSoftinput = DeviceFactory.get().getDeviceControl().getSettingProperty("Global-disable_pop_softinput");
                if(globalDisablePopSoftinput == null){
                    globalDisablePopSoftinput = "";
                }
                boolean result;
                if (MODE_SQ46W.equals(pwvProject)) {
                    if (!"1".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","1");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于可用状态，无需再次设置");
                    }
                } else {
                    if (!"0".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","0");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于可用状态，无需再次设置");
                    }
                }

                if (result) {
                    DLog.d("设置输入法启用成功");

                } else {
                    DLog.d("设置输入法启用失败");

                }

            } catch (Throwable e) {
                DLog.d("设置输入法启用异常  " + e.getMessage());

            }

        }
        if (func.wifi == 0) {//禁用wifi
            boolean wifiStatus = DeviceFactory.get().getDeviceControl().getWifiStatus();
            if (wifiStatus||forceExecute) {
                mdmManager.disableWifi();
            }else{
                DLog.d("function_config WIFI已处于禁用状态，无需再次设置");
            }
        } else if (func.wifi == 1) {//启用wifi
            boolean wifiStatus = DeviceFactory.get().getDeviceControl().getWifiStatus();
            if (!wifiStatus||forceExecute) {
                mdmManager.enableWifi();
            }else{
                DLog.d("function_config WIFI已处于解禁状态，无需再次设置");
            }
        }
        //禁止卸载应用
        if (func.allowUninstall == 1) {
            // allowUninstall 1 blocks uninstalling and 0 lifts the block; each change is skipped
            // when the device already matches, unless forced.
            boolean disableUninstallApp = mdmManager.getDisableUninstallApp();
            if (!disableUninstallApp||forceExecute) {
                mdmManager.disableUninstallApp();
            }else{
                DLog.d("function_config 禁止卸载已启用，无需再次设置");
            }
        } else if (func.allowUninstall == 0) {
            boolean disableUninstallApp = mdmManager.getDisableUninstallApp();
            if (disableUninstallApp||forceExecute) {
                mdmManager.enableUninstallApp();
            }else{
                DLog.d("function_config 禁止卸载已停用，无需再次设置");
            }
        }

        //获取敏感权限
        if (func.allowPermission == 0) {
            // The permission setting is applied every time, with no state check: 0 enables and 1
            // disables.
            mdmManager.enablePermission();
        } else if (func.allowPermission == 1) {
            mdmManager.disablePermission();
        }
        if (func.blueTooth == 0) {//禁用蓝牙
            boolean btStatus = DeviceFactory.get().getDeviceControl().getBTStatus();
            if (btStatus||forceExecute) {
                mdmManager.disableBt();
            }else{
                DLog.d("function_config 禁止蓝牙已启用，无需再次设置");
            }
        } else if (func.blueTooth == 1) {//启用蓝牙
            boolean btStatus = DeviceFactory.get().getDeviceControl().getBTStatus();
            if (!btStatus||forceExecute) {
                mdmManager.enableBt();
            }else{
                DLog.d("function_config 禁止蓝牙已停用，无需再次设置");
            }
        }
        if (func.thirdApp == 0) {//禁止第三方程序安装
            boolean installAppDisabled = mdmManager.getDisableInstallAppSwitch();
            if (!installAppDisabled||forceExecute) {
                mdmManager.disableInstallAppSwitch();
            }else{
                DLog.d("function_config 禁止第三方应用安装已启用，无需再次设置");
            }
        } else if (func.thirdApp == 1) {//允许第三方程序安装
            boolean installAppDisabled = mdmManager.getDisableInstallAppSwitch();
            if (installAppDisabled||forceExecute) {
                mdmManager.enableInstallAppSwitch();
            }else{
                DLog.d("function_config 禁止第三方应用安装已停用，无需再次设置");
            }
        }
        //disableUsbDebugSwitch--禁用adb和usb
        if (func.adb == 0 && func.usb == 0) {//禁用adb和usb
            // adb and usb are handled together. Both 0 disables USB debugging, and both 1 enables
            // it. adb 0 with usb 1 enables USB debugging and disables ADB five seconds later on
            // the main thread, also when the timer reports an error. adb 1 with usb 0 disables USB
            // debugging.
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (usbStatus||forceExecute) {
                mdmManager.disableUsbDebugSwitch();
            }else{
                DLog.d("function_config 禁止USB已启用，无需再次设置");
            }
        } else if (func.adb == 1 && func.usb == 1) {//启用usb和adb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (!usbStatus||forceExecute) {
                mdmManager.enableUsbDebugSwitchNew();
            }else{
                DLog.d("function_config 禁止USB，ADB已停用，无需再次设置");
            }
        } else if (func.adb == 0 && func.usb == 1) {//启用usb，延时禁用adb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (!usbStatus||forceExecute) {
                mdmManager.enableUsbDebugSwitchNew();
            } else {
                DLog.d("function_config 禁止USB已停用，无需再次设置");
            }
            boolean adbStatus = DeviceFactory.get().getDeviceControl().getAdbStatus();
            if (adbStatus||forceExecute) {
                addDisposable(Observable.timer(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> mdmManager.disableADBSwitch(), throwable -> mdmManager.disableADBSwitch()));
            }else{
                DLog.d("function_config 禁止ADB已停用，无需再次设置");
            }
        } else if (func.adb == 1 && func.usb == 0) {//禁用usb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (usbStatus||forceExecute) {
                mdmManager.disableUsbDebugSwitch();
            }else{
                DLog.d("function_config 禁止USB已启用，无需再次设置");
            }
        }

        // In the disabled or fence state, the status bar and home settings are skipped. The upload
        // then depends only on unBindFenceLock, not on isHomeOperation.
        if ("1".equals(PreferenceUtil.getString("device_state", "0"))) {//禁用状态
            DLog.d("禁用状态，不执行功能设置中的禁用home和状态栏");
            if (!unBindFenceLock) {
                uploadFuncSettingStatus(func);
            }
            return;
        } else if (PreferenceUtil.getBoolean("fence_lmt_device", false)) {//围栏禁用状态
            DLog.d("围栏禁用状态，不执行功能设置中的禁用home和状态栏");
            if (!unBindFenceLock) {
                uploadFuncSettingStatus(func);
            }
            return;
        } else {//执行功能设置中的禁用home和状态栏
            // Lock-task mode counts only when both the app and the password are stored. The app is
            // brought to the front if needed and pinned again, and the status bar and home
            // settings are skipped.
            String lockPageApk = PreferenceUtil.getString("BPapp", "");
            String lockPagePassword = PreferenceUtil.getString("BPpassword", "");
            if (!TextUtils.isEmpty(lockPageApk) && !TextUtils.isEmpty(lockPagePassword)) {//应用已进入霸屏
                DLog.d("应用霸屏状态，不执行功能设置中的禁用home和状态栏");
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(lockPageApk);
                if (intent != null) {
                    DLog.d("存在霸屏应用程序");
                    if (!AllUtils.getTopAppPackageName(getContext()).equals(lockPageApk)) {
                        DLog.d("启动霸屏应用程序");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(lockPageApk, true);
                    DeviceFactory.get().getDeviceControl().setLockTaskModePassword(lockPagePassword);
                } else {
                    DLog.d("未找到霸屏应用");
                }
                if (!unBindFenceLock) {
                    uploadFuncSettingStatus(func);
                }
                return;
            } else {

                if (func.dropDown == 0) {//禁用StatusBar
                    boolean statusBarEnabled = mdmManager.getStatusBarEnabled();
                    if (statusBarEnabled||forceExecute) {
                        mdmManager.disableStateBar();
                    } else {
                        DLog.d("function_config 禁止StatusBar已启用，无需再次设置");
                    }

                } else if (func.dropDown == 1) {//启用StatusBar
                    boolean statusBarEnabled = mdmManager.getStatusBarEnabled();
                    if (!statusBarEnabled||forceExecute) {
                        mdmManager.enableStateBar();
                    }else{
                        DLog.d("function_config 禁止StatusBar已停用，无需再次设置");
                    }

                }
                if (func.home == 0) {//禁用HOME
                    boolean homeEnabled = DeviceFactory.get().getDeviceControl().getHomeEnabled();
                    if (homeEnabled||forceExecute) {
                        mdmManager.disableHome();
                    } else {
                        DLog.d("function_config 禁止HOME已启用，无需再次设置");
                    }

                } else if (func.home == 1) {//启用HOME
                    boolean homeEnabled = DeviceFactory.get().getDeviceControl().getHomeEnabled();
                    if (!homeEnabled||forceExecute) {
                        mdmManager.enableHome();
                    } else {
                        DLog.d("function_config 禁止HOME已停用，无需再次设置");
                    }

                }
            }
        }
        // isHomeOperation suppresses the upload only on this path. The early returns above ignore
        // it.
        if(!isHomeOperation){
            uploadFuncSettingStatus(func);
        }
    }

    /**
     * Always reports status 1, whatever the individual settings returned.
     */
    private void uploadFuncSettingStatus(FuncSettingBean func) {
        DLog.d("function_config " + func.functionConfigCode + " 功能设置状态 --> 1");
        boolean uploadResult = HttpUtil.uploadExecuteStatus(func.id, func.functionConfigCode,1);
        DLog.d("function_config 功能设置 --> " + func.functionConfigCode + " 反馈执行状态成 --> " + uploadResult);
    }

    /**
     * A null bean, or a bean whose dataSource is not 1, clears the whitelist. A valid list is
     * split on commas, so "a,b" becomes ["a","b"], with any spaces kept in the names.
     */
    private void startWifiWhiteAndWifiAction(WhiteWifiBean wifiWhiteBean, boolean isNewRule) {
        boolean whiteWifiSettingValid=false;
        if(wifiWhiteBean==null){
            //wifi白名单设置不存在，清空白名单列表
            DeviceFactory.get().getDeviceControl().setWifiWhiteList(null, 0,0);
        }else{
            if(wifiWhiteBean.dataSource==1){
                whiteWifiSettingValid=true;
            }
        }
        if(whiteWifiSettingValid){
            //先把获取的新白名单split处理，再获取当前设备设置的白名单， 先比较结果是否相同，
            //如果不同，重新设置WiFi白名单，如果相同，wifi白名单无需再次设置
            String[] whiteWifiArray = wifiWhiteBean.wifiWhitelist.split(",");
            List<String> originWhiteWifiList = DeviceFactory.get().getDeviceControl().getWifiWhiteList();
            List<String> newWhiteWifiList=new ArrayList<>();
            Collections.addAll(newWhiteWifiList,whiteWifiArray);
            // isNewRule forces a rewrite even when the lists compare equal. It also decides below
            // whether anything is uploaded.
            if(originWhiteWifiList==null||isNewRule||!AllUtils.subList(originWhiteWifiList,newWhiteWifiList)){
                //先清空白名单列表
                DeviceFactory.get().getDeviceControl().setWifiWhiteList(null, 0,0);
                //设置新的WiFi白名单
                DeviceFactory.get().getDeviceControl().setWifiWhiteLists(whiteWifiArray, 0,1);
                //上报白名单设置结果
                String ssid = wifiWhiteBean.wifiWhitelist;
                String id = wifiWhiteBean.id;
                String code = wifiWhiteBean.wifiWhitelistCode;
                // The upload happens only when isNewRule is set and both id and code are non-empty.
                // Otherwise the method ends after setting the list.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(code)||!isNewRule) {
                    return;
                }
                DLog.d("wifi_whitelist_config 上报wifi白名单执行状态 --> ssid: " + ssid + " id: " + id + " code " + code);
                boolean uploadResult = HttpUtil.uploadExecuteStatus(id, code, 1);
                DLog.d("wifi_whitelist_config 上报wifi白名单反馈执行状态 --> " + uploadResult + " ssid: " + ssid + " id: " + id + " code " + code);
            }else{
                DLog.d("wifi_whitelist_config WIFI白名单无变化");
            }
        }else {
           DeviceFactory.get().getDeviceControl().setWifiWhiteList(null, 0,0);
        }
    }

    public void deleteWifiWhiteListData(WhiteWifiBean localRuleBean) {
        // The SSIDs are only logged; the whole device whitelist is cleared, not just these
        // entries, and then the stored rule is deleted.
        String[] ssids = localRuleBean.wifiWhitelist.split(",");
        DLog.d("wifi_whitelist_config 删除WIFI白名单 --> " + new Gson().toJson(ssids));
        DeviceFactory.get().getDeviceControl().setWifiWhiteList(null,0,0);
        AppDbHelper.getInstance().deleteConfigRule(localRuleBean.wifiWhitelistCode);
    }

    /**
     * If the device has a non-empty Wi-Fi whitelist, this SSID is added to it first. Security maps
     * "WEP" to 2, "WPA/WPA2" to 3 and anything else to 1, and hideNetwork and autoJoin count as
     * true when they are "1". Only failures are reported here, with status 2.
     */
    private void startWifiConfigAction(WifiDataBean wifiDataBean) {
        DLog.d("wifi_config 开始连接WIFI --> " + new Gson().toJson(wifiDataBean));
        List<String> list = DeviceFactory.get().getDeviceControl().getWifiWhiteList();
        if(list != null && list.size()!=0)
            DeviceFactory.get().getDeviceControl().setWifiWhiteList(wifiDataBean.ssid,0,1);

        try {
            DLog.d("配置wifi");
            int safeType = 1;
            if(TextUtils.equals("WEP",wifiDataBean.safeType))
                safeType = 2;
            else if(TextUtils.equals("WPA/WPA2",wifiDataBean.safeType))
                safeType = 3;
            mdmManager.setWifiConfig(wifiDataBean.ssid, wifiDataBean.password,"1".equals(wifiDataBean.hideNetwork),safeType,"1".equals(wifiDataBean.autoJoin),wifiDataBean.id,wifiDataBean.wifiCode);
        } catch (Exception | Error e) {
            DLog.d("wifi配置出错：" + e.getMessage());
            boolean uploaded = HttpUtil.uploadExecuteStatus(wifiDataBean.id,wifiDataBean.wifiCode,2);
            DLog.d("wifi_config WIFI设置反馈执行成功 --> " + uploaded);
        }
    }


    private void deleteWifiConfig(WifiDataBean wifiDataBean) {
        AppDbHelper.getInstance().deleteConfigRule(wifiDataBean.wifiCode);
    }

    //删除设备设置规则
    private void deleteDeviceConfigAction(DeviceConfigBean deviceConfigBean) {
        AppDbHelper.getInstance().deleteConfigRule(deviceConfigBean.id);
    }

    //设备设置规则
    private void startDeviceConfigAction(DeviceConfigBean deviceConfigBean) {
        // Stores the rule fields, then the polling settings from otherConfig. pollTime 0 restores
        // the defaults: pattern 2, polltime 60*24 = 1440, map pattern 1, push 0 and log time 7. An
        // empty otherConfig restores the same defaults except the log time. The
        // event_device_config UEvent announces the change.
        DLog.d("device_config" + " 开始设备配置同步");
        //存储规则字段
        DeviceConfigPreferenceUtil.put("device_config_date", deviceConfigBean.updateTime);
        DeviceConfigPreferenceUtil.put("device_config_appinstall", deviceConfigBean.appInstall);
        DeviceConfigPreferenceUtil.put("device_config_code", deviceConfigBean.id);
        DeviceConfigPreferenceUtil.put("device_config_usb", deviceConfigBean.usbDebug);
        DeviceConfigPreferenceUtil.put("device_config_other", deviceConfigBean.otherConfig);
        DeviceConfigPreferenceUtil.put("password_mqtt", deviceConfigBean.mqttPwd);
        if(!TextUtils.isEmpty(deviceConfigBean.otherConfig)){
            // "&quot;" entities are removed, not turned back into quotes. For example,
            // {&quot;pollTime&quot;:30} becomes {pollTime:30}, which Gson's fromJson still reads
            // because it parses leniently.
            String otherConfigJson = deviceConfigBean.otherConfig.replaceAll("&quot;","");
            Gson gson = new Gson();
            BatterAndNetConfigBean batterAndNetConfigBean = gson.fromJson(otherConfigJson, BatterAndNetConfigBean.class);
            if(batterAndNetConfigBean.pollTime == 0){
                //将配置恢复成默认
                DeviceConfigPreferenceUtil.put("device_config_pattern",2);
                DeviceConfigPreferenceUtil.put("device_config_polltime",60*24);
                DeviceConfigPreferenceUtil.put("device_config_mappattern",1);
                DeviceConfigPreferenceUtil.put("device_config_ispush",0);
                DeviceConfigPreferenceUtil.put("device_config_log_time",7);
            } else {
                DeviceConfigPreferenceUtil.put("device_config_pattern",batterAndNetConfigBean.pattern);
                DeviceConfigPreferenceUtil.put("device_config_polltime",batterAndNetConfigBean.pollTime);
                DeviceConfigPreferenceUtil.put("device_config_mappattern",batterAndNetConfigBean.mapPattern);
                DeviceConfigPreferenceUtil.put("device_config_ispush",batterAndNetConfigBean.isPush);
                DeviceConfigPreferenceUtil.put("device_config_log_time",batterAndNetConfigBean.deviceLogSaveTime);
            }
        }else{
            DeviceConfigPreferenceUtil.put("device_config_pattern",2);
            DeviceConfigPreferenceUtil.put("device_config_polltime",60*24);
            DeviceConfigPreferenceUtil.put("device_config_mappattern",1);
            DeviceConfigPreferenceUtil.put("device_config_ispush",0);
        }
        sendUEvent("event_device_config");

    }

    //应用白名单规则
    private void startAppWhiteAction(AppWhiteRuleBean appWhiteRuleBean,boolean needBack){
        // Builds the package list from the rule. A non-empty list gets adminApps appended, and an
        // empty one is written as an empty whitelist. A replay is skipped when AllUtils.subList
        // accepts the device list against the new one. The whitelist is then cleared and rewritten
        // one package at a time. Success is reported only for new rules, while a failure is always
        // reported with status 2.
        try {
            List<String> oldAppWhiteList = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
            List<String> appWhiteLists = new ArrayList<>();
            for(AppWhiteRuleBean.AppWhiteBean appWhiteBean : appWhiteRuleBean.appWhitelistContent) {
                appWhiteLists.add(appWhiteBean.appPackage);
            }
            if(appWhiteLists.size() > 0){
                appWhiteLists.addAll(adminApps);
            }
            if(oldAppWhiteList != null && !needBack && AllUtils.subList(oldAppWhiteList,appWhiteLists)){
                DLog.d("app_whitelist_config 应用白名单无变化");
                return;
            }
            DeviceFactory.get().getDeviceControl().setAllowInstallApps(null,0,0);
            for(String appPackage : appWhiteLists){
                DeviceFactory.get().getDeviceControl().setAllowInstallApps(appPackage,0,1);
            }
            if(needBack)
                uploadAppWhiteStatus(appWhiteRuleBean,1);

        } catch (Exception | Error e) {
            e.printStackTrace();
            uploadAppWhiteStatus(appWhiteRuleBean,2);
        }
    }

    private void uploadAppWhiteStatus(AppWhiteRuleBean appWhiteRuleBean,int status) {
        boolean uploaded = HttpUtil.uploadExecuteStatus(appWhiteRuleBean.id,appWhiteRuleBean.appWhitelistCode, status);
        DLog.d("app_whitelist_config " + appWhiteRuleBean.appWhitelistCode + " 应用白名单设置反馈执行状态 --> " + uploaded);
    }

    //删除应用白名单
    public void deleteAppWhiteAction(AppWhiteRuleBean appWhiteRuleBean){
        // Clears the device install whitelist, then deletes the stored rule.
        DeviceFactory.get().getDeviceControl().setAllowInstallApps("",0,0);
        AppDbHelper.getInstance().deleteConfigRule(appWhiteRuleBean.appWhitelistCode);
    }

    //非空时缓存已上传的设备信息
    private void saveDeviceMsg(String value,String key) {
        // Null values are not cached, so fields that were not sent keep their earlier cached
        // value.
        if(value != null) {
            DeviceMsgUtil.put(key,value);
        }
    }

    /**
     * The lists are equal only when both exist, have the same size, and each app in the first has
     * a same-package entry in the second with equal name, size, type, version and version name. A
     * same-package entry that differs in any of these returns false at once. Example: one app
     * updated from version 3 to 4 makes them unequal, and uploadMessage sends the whole list.
     */
    private boolean dvcAppsEqual(List<DeviceAppBean> oldList, List<DeviceAppBean> savedList){
        if(oldList == null)
            return false;
        if(savedList == null)
            return false;
        if(oldList.size() != savedList.size())
            return false;
        for(DeviceAppBean oldApp : oldList){
            String pkg = oldApp.appPackageName;
            boolean isExist = false;
            for(DeviceAppBean savedApp : savedList){
                if(savedApp.appPackageName.equals(pkg)){
                    if(savedApp.appName.equals(oldApp.appName)
                        && savedApp.appSize.equals(oldApp.appSize)
                        && savedApp.appType.equals(oldApp.appType)
                        && savedApp.appVersion.equals(oldApp.appVersion)
                        && savedApp.appVersionName.equals(oldApp.appVersionName)){
                        isExist = true;
                    } else {
                        return false;
                    }
                }
            }
            if(!isExist)
                return false;
        }
        return true;
    }



    /**
     * Sends only what changed since the last successful upload, with DeviceMsgUtil as the cache of
     * sent values. Each changed field goes into its group, which is created on first use; when
     * nothing changed, nothing is sent. Example: if only ip differs, the message holds
     * deviceNetworkVo with ip alone, and after success only ip is cached.
     */
    private void uploadMessage() {
        String lat = PreferenceUtil.getString("lat", "");
        String lng = PreferenceUtil.getString("lng", "");
        boolean inChina = PreferenceUtil.getBoolean("in_china", true);
        if ("4.9E-324".equals("" + lat)) {
            //初始没有赋值时，存储的默认值是这样
            lat = "";
            lng = "";
        }
        boolean changed = false;//用来判断信息是否有变化
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        deviceUtil.init(getContext());
        DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.dvcid = AppUtils.getPdaId();
        deviceMessage.dvcType = AppUtils.getDeviceModel();
        //设备网络数据
        String imei = deviceUtil.getIMEI();
        // A new server address clears the whole cache, so every field counts as changed and the
        // full set goes to the new server.
        if(!DeviceMsgUtil.getString("address","").equals(ConfigUtil.getServerBaseUrl())) {//服务器地址变更
            DeviceMsgUtil.reset();//清空所有缓存
            DeviceMsgUtil.put("address",ConfigUtil.getServerBaseUrl());//重新放入新的地址
        }
        if(!DeviceMsgUtil.getString("imei","").equals(imei)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.imei = imei;
            changed = true;
        }
        String imsi = deviceUtil.getIMSI();
        if(!DeviceMsgUtil.getString("imsi","").equals(imsi)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.imsi = imsi;
            changed = true;
        }
        String wlan = NetUtil.getNetworkType(getContext());
        if(!DeviceMsgUtil.getString("wlan","").equals(wlan)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.wlan = wlan;
            changed = true;
        }
        String ip = deviceUtil.getIP(getContext());
        if(!DeviceMsgUtil.getString("ip","").equals(ip)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.ip = ip;
            changed = true;
        }
        String ssid = deviceUtil.getSSID(getContext());
        if(!DeviceMsgUtil.getString("ssid","").equals(ssid)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.ssid = ssid;
            changed = true;
        }
        String operatorInfo = deviceUtil.getOperation();
        if(!DeviceMsgUtil.getString("operatorInfo","").equals(operatorInfo)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.operatorInfo = operatorInfo;
            changed = true;
        }
        //设备定位数据
        String locationAddress = PreferenceUtil.getString("location_address", "");
        if(!DeviceMsgUtil.getString("position","").equals(locationAddress)){
            //判断上次缓存数据与当前数据是否相等，如果不同，将当前数据添加到上传实体类中
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.position = locationAddress;
            changed = true;
        }
        // lat and lng are always sent as a pair when either of them changed.
        if(!DeviceMsgUtil.getString("lat","").equals(lat)){
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.lat = lat;
            deviceMessage.deviceAddressVo.lng = lng;
            changed = true;
        }
        if(!DeviceMsgUtil.getString("lng","").equals(lng)){
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.lat = lat;
            deviceMessage.deviceAddressVo.lng = lng;
            changed = true;
        }
        // When in_china is false, the OSM coordinate flag is sent once and then cached. When it is
        // true, the flag is not sent.
        if(!inChina && !DeviceMsgUtil.getString("mapCoordinate","").equals("OSM")){
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.mapCoordinate = "OSM";
            changed = true;
        }
        //设备系统信息
        String sysVersion = deviceUtil.getSelderixVersionCode();
        if(!DeviceMsgUtil.getString("sysVersion","").equals(sysVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.sysVersion = sysVersion;
            changed = true;
        }
        String seVersion = deviceUtil.getSE();
        if(!DeviceMsgUtil.getString("seVersion","").equals(seVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.seVersion = seVersion;
            changed = true;
        }

        String basebandVersion = deviceUtil.getBaseband_Ver();
        if(!DeviceMsgUtil.getString("baseBandVersion","").equals(basebandVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.baseBandVersion = basebandVersion;
            changed = true;
        }

        String kernelVersion = deviceUtil.formatKernelVersion();
        if(!DeviceMsgUtil.getString("kernelVersion","").equals(kernelVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.kernelVersion = kernelVersion;
            changed = true;
        }

        String androidVersion = deviceUtil.getAndroidVersionCode();
        if(!DeviceMsgUtil.getString("androidVersion","").equals(androidVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.androidVersion = androidVersion;
            changed = true;
        }
        String mac = deviceUtil.getMac(getContext());
        if(!DeviceMsgUtil.getString("mac","").equals(mac)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.mac = mac;
            changed = true;
        }
        //硬件数据
        String screenResolution = AppUtils.getScreenResolution(getContext());
        if(!DeviceMsgUtil.getString("screenResolution","").equals(screenResolution)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.screenResolution = screenResolution;
            changed = true;
        }
        String electricity = deviceUtil.getPowerState();
        if(!DeviceMsgUtil.getString("electricity","").equals(electricity)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.electricity = electricity;
            changed = true;
        }
        String memory = deviceUtil.getAvailMemory() + "/" + deviceUtil.getTotalMemory();
        if(!DeviceMsgUtil.getString("memory","").equals(memory)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.memory = memory;
            changed = true;
        }
        String storage = deviceUtil.getSDAvailableSize(getContext()) + "/" + deviceUtil.getSDTotalSize(getContext());
        if(!DeviceMsgUtil.getString("storage","").equals(storage)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.storage = storage;
            changed = true;
        }
        //设备应用列表数据
        String dvcApps = DeviceMsgUtil.getString("dvcApps","");
        // With no cached list, the full app list is sent; otherwise it is sent only when
        // dvcAppsEqual finds a difference.
        List<DeviceAppBean> installApp = AppUtils.getDeviceAppList(getContext());
        if (!TextUtils.isEmpty(dvcApps)){
            Gson gson = new Gson();
            List<DeviceAppBean> saveAppBeanList = gson.fromJson(dvcApps, new TypeToken<List<DeviceAppBean>>() {}.getType());
            if(!dvcAppsEqual(installApp,saveAppBeanList)){
                deviceMessage.dvcApps = installApp;
                changed = true;
            }
        } else {
            deviceMessage.dvcApps = installApp;
            changed = true;
        }

        if(!changed) {
            DLog.d(" 设备信息无变化，无需上传 ");
            return;
        }
        boolean uploaded = HttpUtil.uploadMessage_UHome(deviceMessage);
        DLog.d(" 设备信息上传执行状态 --> " + uploaded);
        // A failed upload leaves the cache untouched, so the same changes are sent on the next
        // run.
        if(uploaded){
            if(deviceMessage.deviceNetworkVo != null){
                saveDeviceMsg(deviceMessage.deviceNetworkVo.imei,"imei");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.imsi,"imsi");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.wlan,"wlan");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.ip,"ip");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.ssid,"ssid");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.operatorInfo,"operatorInfo");
            }
            if(deviceMessage.deviceAddressVo != null){
                saveDeviceMsg(deviceMessage.deviceAddressVo.position,"position");
                saveDeviceMsg(deviceMessage.deviceAddressVo.lat,"lat");
                saveDeviceMsg(deviceMessage.deviceAddressVo.lng,"lng");
                saveDeviceMsg(deviceMessage.deviceAddressVo.mapCoordinate,"mapCoordinate");
            }
            if(deviceMessage.deviceSystemVo != null){
                saveDeviceMsg(deviceMessage.deviceSystemVo.sysVersion,"sysVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.seVersion,"seVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.baseBandVersion,"baseBandVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.kernelVersion,"kernelVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.androidVersion,"androidVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.mac,"mac");
            }
            if(deviceMessage.deviceHardwareVo != null){
                saveDeviceMsg(deviceMessage.deviceHardwareVo.screenResolution,"screenResolution");
                saveDeviceMsg(deviceMessage.deviceHardwareVo.electricity,"electricity");
                saveDeviceMsg(deviceMessage.deviceHardwareVo.memory,"memory");
                saveDeviceMsg(deviceMessage.deviceHardwareVo.storage,"storage");
            }
            //上传成功后，将所有应用同步本地
            if(deviceMessage.dvcApps != null){
                DeviceMsgUtil.put("dvcApps",new Gson().toJson(deviceMessage.dvcApps));
            }
        }

    }

    /**
     * Waits three seconds, then calls shutdown with reboot: true restarts and false powers off, as
     * executeOrder uses it. An exception from the sleep is printed, and the shutdown call still
     * runs.
     */
    private static class RebootThread extends Thread{
        boolean reboot;
        String type;
        public RebootThread(boolean reboot,String type){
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
}
