package com.selderix.uhome.queue;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.selderix.uhome.bean.AppDeployApp;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigDetailsBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.LocalInstalledAppInfo;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.NBRecommendAppModel;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.TrafficInfoBean;
import com.selderix.uhome.bean.WifiConfigBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.listener.CallBack;
import com.selderix.uhome.utills.NetUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {
    /**
     * Merges the server rule list with the local one by config code. Local rules missing on the
     * server get mode 2 (delete), new or changed server rules get mode 1 (fetch) and unchanged
     * local rules get mode 0. For example, local {A v1, B v1} and server {A v2, C v1} give [B mode
     * 2, A(server) mode 1, C mode 1], with deletions always first.
     */
    private List<ConfigRuleBean> chooseAndDeleteRequest(ArrayList<ConfigRuleBean> net_list, List<ConfigRuleBean> local_list) {
        List<ConfigRuleBean> list = new ArrayList<>();
        /**
         * 遍历本地指令
         * 逐个查找服务器指令是否存在
         * 如果不存在则说明从后台删除 标记为删除模式
         */
        for (ConfigRuleBean local_rule : local_list) {
            ConfigRuleBean temp = null;
            for (ConfigRuleBean net_rule : net_list) {
                if (local_rule.getConfigCode().equals(net_rule.getConfigCode())) {
                    temp = local_rule;
                    break;
                }
            }
            if (temp == null) {
                DLog.d(local_rule.getConfigType() + " 配置规则同步 删除数据库规则 --> " + new Gson().toJson(local_rule));
                local_rule.setExecuteMode(2);
                list.add(local_rule);
            }
        }

        /**
         * 遍历服务端指令
         * 逐个查找本地指令是否存在
         * 如果不存在则说明是新指令 标记为数据更新模式
         * 存在则比对版本号 有更新则标记为数据更新模式 版本号相同则保留本地指令
         */
        for (ConfigRuleBean net_rule : net_list) {
            ConfigRuleBean temp = null;
            for (ConfigRuleBean local_rule : local_list) {
                if (local_rule.getConfigCode().equals(net_rule.getConfigCode())) {
                    temp = local_rule;
                    break;
                }
            }
            if (temp != null) {
                DLog.d(temp.getConfigType() + " 配置规则同步 --> 本地 version: " + temp.getVersion() + " | 服务器 version: " + net_rule.getVersion());
                long diff = temp.getVersion() - net_rule.getVersion();
                // Any version difference counts as an update, including a local version higher
                // than the server's. Only equal versions keep the local rule with mode 0.
                if (diff - 0 == 0) {
                    temp.setExecuteMode(0);
                    list.add(temp);
                } else {
                    net_rule.setExecuteMode(1);
                    list.add(net_rule);
                }
            } else {
                DLog.d(net_rule.getConfigType() + " 配置规则同步 --> local version: 0 server version: " + net_rule.getVersion());
                net_rule.setExecuteMode(1);
                list.add(net_rule);
            }

        }

        return list;
    }

    private void getConfigDetails(ConfigRuleBean bean, List<String> list) {
        ConfigDetailsBean<String> detailsBean = HttpUtil.getConfigDetails(bean.getConfigType(), bean.getConfigCode());
        if (detailsBean == null) {
            return;
        }
        addConfigDetailsToQueue(detailsBean, bean, list);
    }


    /**
     * Mode 1 rules fetch their details over HTTP before anything else happens for them. Mode 0
     * app_deploy_config rules are only collected into one list. Every other rule, including all
     * mode 2 rules, is enqueued as its own task.
     */
    public void requestDataFromServer(List<ConfigRuleBean> list, boolean otherInfo) {
        List<String> deploy_code_list = new ArrayList<>();
        for (ConfigRuleBean bean : list) {
            if (bean.getExecuteMode() == 1) {
                DLog.d(bean.getConfigType() + " 通过接口获取最新版本 " + bean.getVersion() + " 指令 --> " + bean.getConfigCode());
                getConfigDetails(bean, deploy_code_list);
            } else {
                Gson gson = new Gson();
                AppDeployApp deployApp = gson.fromJson(bean.getConfigDetail(), AppDeployApp.class);
                if (bean.getConfigType().equals("app_deploy_config") &&
                        bean.getExecuteMode() != 2) {
                    DLog.d(bean.getConfigType() + " 汇总成列表后添加到任务队列 --> " + bean.getConfigCode());
                    deploy_code_list.add(deployApp.configCode);
                } else {
                    DLog.d(bean.getConfigType() + " 添加旧指令(删除)到任务队列 --> " + bean.getConfigCode());
                    RuleTaskBean task = getEmptyTask(bean.getConfigType());
                    task.setRuleCode(bean.getConfigCode());
                    task.setExecuteMode(bean.getExecuteMode());
                    // A deleted deploy rule still carries its code as a one-element JSON list, the
                    // same shape the combined deploy task uses.
                    if (bean.getConfigType().equals("app_deploy_config")) {
                        List<String> deploy_codes = new ArrayList<>();
                        deploy_codes.add(deployApp.configCode);
                        String code = gson.toJson(deploy_codes);
                        task.setRuleDetails(code);
                    } else {
                        task.setRuleDetails(bean.getConfigDetail());
                    }
                    enqueue(task);
                }
            }
        }
        // Collected deploy codes become one combined task, enqueued after any of the other
        // requests.
        addOtherRequest(deploy_code_list, otherInfo);
    }

    private void addZXWifiList() {
        List<WifiConfigBean> nb_list = HttpUtil.getZhongxinWifi(AppUtils.getPdaId(), AppUtils.getDeviceModel());
        if (nb_list != null) {
            Gson gson = new Gson();
            addCommonTaskToQueue(gson.toJson(nb_list), "zhongxin_wifi_list");
        }
    }

    public void addUnfinishedOrder() {
        List<OrderModel> list = HttpUtil.getUnfinishOrder();
        if (list != null) {
            addUnfinishOrderToQueue(list);
        }
    }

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
            public void onError(String s) {

            }
        });

    }

    private void addAppList() {
        List<NBRecommendAppModel> nb_list = HttpUtil.getAppList();
        if (nb_list != null) {
            Gson gson = new Gson();
            addCommonTaskToQueue(gson.toJson(nb_list), "force_download_config");
        }
    }

    private void addLogRecord() {
        List<LogRecordBean> list = HttpUtil.getLogRecord();
        if (list != null) {
            addCommonTaskToQueue(new Gson().toJson(list), "log_record");
        }
    }

    private void addOtherRequest(List<String> deploy_code_list, boolean otherInfo) {
        // The extra fetches run only when otherInfo is set. bind_check is enqueued from the
        // callback, so its queue position depends on when onSuccess runs; errors are ignored.
        if (otherInfo) {
            addLogRecord();
            addAppList();
            addJudgeStatus();
            addUnfinishedOrder();
        }
        /**
         * 汇总的应用部署编码作为一个任务存入数据库 并放进任务队列
         */
        if (deploy_code_list.size() != 0) {
            RuleTaskBean taskBean = getEmptyTask("app_deploy_config");
            taskBean.setExecuteMode(1);
            taskBean.setRuleDetails(new Gson().toJson(deploy_code_list));
            AppDbHelper.getInstance().upgradeTaskRule(taskBean);
            DLog.d("app_deploy_config" + " 添加全部配置内容到任务队列 --> 应用部署条数 ："
                    + new Gson().toJson(deploy_code_list));
            enqueue(taskBean);
        }
    }

    private void addCommonTaskToQueue(String detail, String action) {
        RuleTaskBean task = getEmptyTask(action);
        task.setRuleDetails(detail);
        enqueue(task);
    }


    /**
     * Type 4 orders become file_download rules only when no stored rule exists or its status is 0,
     * which avoids enqueuing the same download twice. All other types are only saved.
     */
    public void addUnfinishOrderToQueue(List<OrderModel> list) {
        if (list != null && list.size() > 0) {
            for (OrderModel model : list) {
                DLog.d("unfinish_order" + " 获取到未执行的其他指令 type --> " + model.getOrderType());
                if (model.getOrderType() == 4) {
                    ConfigRuleBean bean = AppDbHelper.getInstance().getConfigRule(model.getOrderId());
                    if (bean == null || bean.getStatus() == 0) {
                        bean = new ConfigRuleBean();
                        bean.setExecuteMode(1);
                        bean.setConfigCode(model.getOrderId());
                        bean.setType("file_download");
                        bean.setConfigDetail(new Gson().toJson(model));
                        AppDbHelper.getInstance().upgradeConfigRule(bean);

                        bean.setStatus(1);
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
        // Enqueued on every call, even for a null or empty list.
        enqueue(getEmptyTask("unfinish_order"));
    }


    /**
     * The stored rule takes code, version and push time from the list entry, and type and detail
     * from the fetched details. It is saved before any task is built from it.
     */
    private void addConfigDetailsToQueue(ConfigDetailsBean<String> detailsBean, ConfigRuleBean ruleBean, List<String> list) {
        ConfigRuleBean bean = new ConfigRuleBean();
        bean.setConfigCode(ruleBean.getConfigCode());
        bean.setVersion(ruleBean.getVersion());
        bean.setPushTime(ruleBean.getPushTime());
        bean.setConfigType(detailsBean.getConfigType());
        bean.setConfigDetail(detailsBean.getConfigDetail());
        AppDbHelper.getInstance().upgradeConfigRule(bean);

        // With a non-null list, a deploy config joins the combined deploy task instead of getting
        // its own task.
        if (bean.getConfigType().equals("app_deploy_config") && list != null) {
            Gson gson = new Gson();
            AppDeployApp deployApp = gson.fromJson(detailsBean.getConfigDetail(), AppDeployApp.class);
            list.add(deployApp.configCode);
        } else {
            RuleTaskBean taskBean = getEmptyTask(detailsBean.getConfigType());
            taskBean.setExecuteMode(bean.getExecuteMode());
            taskBean.setRuleDetails(detailsBean.getConfigDetail());
            enqueue(taskBean);
        }

    }

    /**
     * Each task is stamped with its creation time.
     */
    private RuleTaskBean getEmptyTask(String type) {
        RuleTaskBean bean = new RuleTaskBean();
        bean.setRuleType(type);
        bean.setTimeStamp(System.currentTimeMillis());
        return bean;
    }


    private void uploadFlow() {
        try {
            // NetworkStatsManager needs API 23; older devices skip the upload entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkStatsManager mNetworkStatsManager =
                        (NetworkStatsManager) getContext().getSystemService("netstats");
                NetUtils netUtils = new NetUtils(mNetworkStatsManager);
                List<NetworkStats.Bucket> list = netUtils.getAllTodayMobileForUid(getContext());
                List<LocalInstalledAppInfo> localInstalledAppInfos = AppUtils.getLocalInstallAppInfo(getContext(), "all_app");
                HashMap<Integer, Long> map = new HashMap<>(16);
                List<TrafficInfoBean> useFlowsList = new ArrayList<>();

                for (NetworkStats.Bucket bucket : list) {
                    //系统 uid (小于 10000) 的流量统一计入 uid 0
                    int uid = bucket.getUid();
                    if (uid < 10000) {
                        uid = 0;
                    }
                    if (map.containsKey(uid)) {
                        Long temp = map.get(uid);
                        Long curr = bucket.getRxBytes() + bucket.getTxBytes();
                        if (temp != null) {
                            map.put(uid, temp + curr);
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
                        if (uId < 10000) {
                            uId = 0;
                        }
                        if (map.containsKey(uId)) {
                            Long aLong = map.get(uId);
                            if (uId == 0) {
                                // All system packages share key 0, so the entry is removed after
                                // its first use. This reports the summed system traffic once, as
                                // "SYSTEM", and not once per system package.
                                map.remove(0);
                            }
                            // Bytes become kilobytes as a string, for example 1536 bytes give
                            // "1.5". Installed apps with no traffic today are left out of the
                            // list.
                            String useFlow = (aLong != null ? aLong : 0) / 1024.0 + "";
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
                            DLog.d(uId + "   " + useFlowsBean.appPackage + " 流量   :  " + aLong);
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
     * Maps package to download URL for auto-install apps. Entries are only added or overwritten
     * here, never removed.
     */
    public static HashMap<String, String> nb_package_url = new HashMap<>();

    private void startForceDownloadAction(List<NBRecommendAppModel> nb_list) {
        List<NBRecommendAppModel> download_list = new ArrayList<>();
        for (NBRecommendAppModel mode : nb_list) {
            if (mode.isAutoInstall()) {
                nb_package_url.put(mode.getAppPackage(), mode.getAppUrl());
                download_list.add(mode);
            }
        }
        List<String> temp = new ArrayList<>();
        if (download_list.isEmpty()) {
            DLog.d("强制下载列表为空");
            return;
        }
        try {
            //当前设备已授权安装的白名单
            temp = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
            if (temp == null) {
                temp = new ArrayList<>();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        for (RecommendAppModel model : download_list) {
            // Returns rather than continues, so the first auto-install app missing from a
            // non-empty whitelist ends the loop for every app after it. An empty or unreadable
            // whitelist puts no limit on any app.
            if (temp != null && !temp.isEmpty() && !temp.contains(model.getAppPackage())) {
                return;
            }
            int native_code = AppUtils.getVersionCodeByPackageName(getContext(), model.getAppPackage());
            // A non-numeric server version code throws here and is not caught in this method.
            int service_code = Integer.parseInt(model.getAppVersionCode());
            // Only an exact version match is skipped, so any differing installed version is
            // downloaded again.
            if (native_code == service_code) {
                DLog.d("auto应用已经安装 不处理 " + model.getAppPackage());
                continue;
            }
            // Keyed by the download URL, so a new URL for the same package is tried again.
            boolean temp_flag = PreferenceUtil.getBoolean(model.getAppUrl(), false);
            if (temp_flag) {
                DLog.d("auto应用之前下载过但是安装失败 不重新下载" + model.getAppPackage());
                continue;
            }
            DEvent event = new DEvent("event_download_task_add");
            event.extra1 = "force_download_config";
            // Code and URL are joined with "-" in one field.
            event.url = model.getAppCode() + "-" + model.getAppUrl();
            event.appName = model.getAppName();
            event.extra2 = new Gson().toJson(model);
            EventBus.getDefault().post(event);
        }
    }
}
