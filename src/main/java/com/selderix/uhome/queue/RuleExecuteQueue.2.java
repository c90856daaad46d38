package com.selderix.uhome.queue;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selderix.uhome.bean.ApnBean;
import com.selderix.uhome.bean.AppWhiteRuleBean;
import com.selderix.uhome.bean.AutoAppBean;
import com.selderix.uhome.bean.BootAnimBean;
import com.selderix.uhome.bean.BpAppBean;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.DeviceConfigBean;
import com.selderix.uhome.bean.FenceBean;
import com.selderix.uhome.bean.FileInfoBean;
import com.selderix.uhome.bean.FuncSettingBean;
import com.selderix.uhome.bean.IntentScriptBean;
import com.selderix.uhome.bean.LauncherSettingBean;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.NBRecommendAppModel;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.StrategyConfigBean;
import com.selderix.uhome.bean.WhiteWifiBean;
import com.selderix.uhome.bean.WifiConfigBean;
import com.selderix.uhome.bean.WifiDataBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.http.HttpFile;
import com.selderix.uhome.utills.log.DLog;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    private Long orderTimeStamp = 0L;

    // Loads the queued rule for this timestamp and dispatches it by rule type.
    @Override
    public void executeTask(Long timeStamp) {
        try {
            super.executeTask(timeStamp);
            RuleTaskBean ruleTaskBean = AppDbHelper.getInstance().getTaskRule(timeStamp);
            if (null == ruleTaskBean) {
                DLog.d("获取配置队列任务为空 --> " + timeStamp);
                taskFinished(timeStamp);
                return;
            }

            DLog.d("开始执行配置队列任务 --> " + ruleTaskBean.getRuleType() + " " + timeStamp);
            String ruleType = ruleTaskBean.getRuleType();
            Gson gson = new Gson();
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
                    AppDbHelper.getInstance().deleteConfigRule(ruleTaskBean.getRuleCode());
                    OrderModel orderModel = gson.fromJson(ruleTaskBean.getRuleDetails(), OrderModel.class);
                    String content = orderModel.getOrderContent().replace("&quot;", "\"");
                    FileInfoBean fileInfoBean = gson.fromJson(content, FileInfoBean.class);
                    if (fileInfoBean == null) {
                        orderStatusBack(orderModel, 1, false, false, () -> {
                            taskFinished(ruleTaskBean.getTimeStamp());
                        });
                    } else {
                        downloadFile(orderModel, fileInfoBean);
                        taskFinished(ruleTaskBean.getTimeStamp());
                    }
                    break;
                case "app_whitelist_config":
                    AppWhiteRuleBean appWhiteRuleBean = gson.fromJson(ruleTaskBean.getRuleDetails(), AppWhiteRuleBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，对比同步已有规则");
                        startAppWhiteAction(appWhiteRuleBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startAppWhiteAction(appWhiteRuleBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteAppWhiteAction(appWhiteRuleBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "device_config":
                    DeviceConfigBean deviceConfigBean = gson.fromJson(ruleTaskBean.getRuleDetails(), DeviceConfigBean.class);
                    deviceConfigBean.id = ruleTaskBean.getRuleCode();
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startDeviceConfigAction(deviceConfigBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteDeviceConfigAction(deviceConfigBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "wifi_config":
                    WifiDataBean wifiDataBean = gson.fromJson(ruleTaskBean.getRuleDetails(), WifiDataBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startWifiConfigAction(wifiDataBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteWifiConfig(wifiDataBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "wifi_whitelist_config":
                    WhiteWifiBean whiteWifiBean = gson.fromJson(ruleTaskBean.getRuleDetails(), WhiteWifiBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startWifiWhiteAndWifiAction(whiteWifiBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startWifiWhiteAndWifiAction(whiteWifiBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteWifiWhiteListData(whiteWifiBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "function_config":
                    FuncSettingBean funcSettingBean = gson.fromJson(ruleTaskBean.getRuleDetails(), FuncSettingBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startFunctionSettingsAction(funcSettingBean, false, false, false);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startFunctionSettingsAction(funcSettingBean, true, false, false);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteFunc(funcSettingBean.functionConfigCode);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "apn_config":
                    ApnBean apnBean = gson.fromJson(ruleTaskBean.getRuleDetails(), ApnBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startApnSettingAction(apnBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteApn(apnBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "send_script_config":
                    IntentScriptBean intentScriptBean = gson.fromJson(ruleTaskBean.getRuleDetails(), IntentScriptBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startIntentScriptAction(intentScriptBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteIntentScript(intentScriptBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "app_deploy_config":
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> packageName = gson.fromJson(ruleTaskBean.getRuleDetails(), type);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                        startDeployAppAction(packageName);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startDeployAppAction(packageName);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        appDeployDelete(ruleTaskBean.getRuleCode());
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "device_fence_config":
                    FenceBean fenceBean = gson.fromJson(ruleTaskBean.getRuleDetails(), FenceBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startFenceAction(fenceBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteFence(fenceBean, true);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "strategy_config":
                    StrategyConfigBean strategyConfigBean = gson.fromJson(ruleTaskBean.getRuleDetails(), StrategyConfigBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startConfigImportAction(strategyConfigBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        strategyDelete(ruleTaskBean.getRuleCode());
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "desktop_config":
                    LauncherSettingBean launcherSettingBean = gson.fromJson(ruleTaskBean.getRuleDetails(), LauncherSettingBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startLauncherSettingsAction(launcherSettingBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startLauncherSettingsAction(launcherSettingBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        launcherDelete(launcherSettingBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "boot_animation_config":
                    BootAnimBean bootAnimBean = gson.fromJson(ruleTaskBean.getRuleDetails(), BootAnimBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，判断上次开机动画是否设置成功");
                        startBootAnimSettingsAction(bootAnimBean);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startBootAnimSettingsAction(bootAnimBean);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteBootAnim(ruleTaskBean.getRuleCode());
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "silent_app_config":
                    AutoAppBean autoAppBean = gson.fromJson(ruleTaskBean.getRuleDetails(), AutoAppBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，不同步已有规则");
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startMQAction(autoAppBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        startMQAction(autoAppBean, true);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "occupy_screen_app_config":
                    BpAppBean bpAppBean = gson.fromJson(ruleTaskBean.getRuleDetails(), BpAppBean.class);
                    if (ruleTaskBean.getExecuteMode() == 0) {
                        DLog.d(ruleType + " 未收到新规则，同步已有规则");
                        startBPAppSettings(bpAppBean, false);
                    } else if (ruleTaskBean.getExecuteMode() == 1) {
                        DLog.d(ruleType + " 收到新规则，保存并执行");
                        startBPAppSettings(bpAppBean, true);
                    } else if (ruleTaskBean.getExecuteMode() == 2) {
                        DLog.d(ruleType + " 删除已有规则");
                        deleteBPApp(bpAppBean);
                    }
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "unfinish_order":
                    DLog.d(ruleType + " 收到新规则，保存并执行");
                    orderTimeStamp = ruleTaskBean.getTimeStamp();
                    getOrderList();
                    break;
                case "log_record":
                    Type logRecordType = new TypeToken<List<LogRecordBean>>() {
                    }.getType();
                    List<LogRecordBean> logRecordBeans = gson.fromJson(ruleTaskBean.getRuleDetails(), logRecordType);
                    startLogRecordAction(logRecordBeans);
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
                    Type commonType = new TypeToken<CommonModel<ConfigStatusBean>>() {
                    }.getType();
                    CommonModel<ConfigStatusBean> checkBind = gson.fromJson(ruleTaskBean.getRuleDetails(), commonType);
                    checkBind(checkBind);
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
                    Type type1 = new TypeToken<ConfigRuleBean>() {
                    }.getType();
                    ConfigRuleBean configRuleBean = gson.fromJson(ruleTaskBean.getRuleDetails(), type1);
                    List<ConfigRuleBean> configs = new ArrayList<>();
                    configs.add(configRuleBean);
                    requestDataFromServer(configs, false);
                    taskFinished(ruleTaskBean.getTimeStamp());
                    break;
                case "zhongxin_uhome_poll":
                    if (HttpFile.getZhongxinVerssion() > AppUtils.getVersionCodeByPackageName(getContext(), AppUtils.getPackageName(getContext()))) {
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
            e.printStackTrace();
            DLog.e("rule 执行出错 --> " + Log.getStackTraceString(e));
            taskFinished(timeStamp);
        }
    }

}
