package com.selderix.uhome.queue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selderix.uhome.R;
import com.selderix.uhome.bean.BpAppBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.LauncherSettingBean;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.UploadDataBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    public final Vector<String> logList = new Vector<>();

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
            String logStr = bean.getLogTaskContent().replaceAll("&quot;", "\"");
            Gson gson = new Gson();
            LogRecordBean.SystemLog systemLog = gson.fromJson(logStr, LogRecordBean.SystemLog.class);
            DLog.d("log_record 系统日志信息类 --> " + systemLog.toString());
            if(timerFinish){
                DLog.d("log_record --> 提取系统日志");
                Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
                intent.putExtra("option",0);
                intent.putExtra("kernel", true);
                intent.putExtra("android",false);
                getContext().sendBroadcast(intent);
                zipFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "Ulog" + File.separator + "logs"+ File.separator + "adb"+ File.separator;
                if(systemLog.getFileRule().contains("delete")){
                    DLog.d("log_record --> 获取到 delete 标识");
                    fatherFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Ulog";
                }
                if(systemLog.getFileRule().contains("notice")){
                    DLog.d("log_record --> 获取到 notice 标识");
                    notice = true;
                }
            }else{
                if(logList.contains(bean.getId())){
                    DLog.d("log_record --> 正在收集系统Log，请勿重复执行");
                    return;
                }
//                时间大于当前时间 定时开启系统日志
                if(systemLog.getStartTime() > System.currentTimeMillis()){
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
                logList.add(bean.getId());
//                小于20 分钟使用定时器，否则使用闹钟
                if(endTime - System.currentTimeMillis() < 1200000){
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
            if(fileLog.getFileRule().size() != 0) fatherFile = zipFilePath;
        }
        DLog.d("log_record --> 文件路径：" + zipFilePath + ", 删除文件路径：" + fatherFile);
        File file = new File(zipFilePath);
        if(!(file.exists() && file.canRead())){
            headMap.put("status", "6");
            uploadLogStatus(headMap, null, "", notice);
            return;
        }

        File[] files = FileUtil.getAllFilesFromDir(zipFilePath);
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
        headMap.put("status", "1");
        uploadLogStatus(headMap, zipFile, fatherFile, notice);
    }

    private void uploadLogStatus(Map<String, String> headMap,File zipFile,String removeFile,boolean notice){
        boolean b2 = HttpUtil.uploadFile(headMap, zipFile);
        DLog.d("log_record 日志文件上传执行状态 --> " + b2);
        if(!b2) return;
        if(zipFile != null && zipFile.exists()){
            AllUtils.deleteSingleFile(getContext(),zipFile.getAbsolutePath());
        }
        if (notice) {
            showNotify(getContext().getString(R.string.system_log_upload_success),R.mipmap.ic_upload);
        }
        if(!TextUtils.isEmpty(removeFile)){
            FileUtil.deleteFolderFile(removeFile,true);
        }
    }

    private void showNotify(String msg,int id){
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getContext());
        //设置提示音和震动
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(id);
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
        DLog.e(RuleExecuteQueue.class, new String[]{"弹出通知"});
    }

    /**
     * 启动本地配置指令执行
     */
    private void startLocalAllConfigAction(){
        List<ConfigRuleBean> configRuleList = AppDbHelper.getInstance().getConfigRuleList();
        for(ConfigRuleBean config : configRuleList){
            DLog.d("执行数据库存储指令 --> " + new Gson().toJson(config));
            if(config.getConfigType().equals("app_deploy_config")) continue;
            RuleTaskBean ruleTask = getEmptyTask(config.getConfigType());
            ruleTask.setExecuteMode(0);
            ruleTask.setRuleDetails(config.getConfigDetail());
            enqueue(ruleTask.getTimeStamp(), ruleTask);
        }
        startTask();
    }

    private void launcherDelete(LauncherSettingBean launcherSetting){
        //删除自定义桌面
        String curr_desk_launcher = PreferenceUtil.getString("defaultLuancher","");
        if(!TextUtils.isEmpty(curr_desk_launcher)){
            DeviceFactory.get().getDeviceControl().removeDefaultLauncher(curr_desk_launcher);
            PreferenceUtil.put("defaultLuancher","");
            DLog.d("desktop_config --> 删除自定义桌面 --> " + curr_desk_launcher);
            AppDbHelper.getInstance().deleteConfigRule(launcherSetting.cusDeskCode);
        }
    }

    /**
     * 启动自定义桌面指令
     */
    private void startLauncherSettingsAction(LauncherSettingBean launcherSetting,boolean withAppCheck) {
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
     * @param isLPOD_getServer   是否先更新本地指令状态
     */
    public void orderStatusBack(OrderModel order, int status,boolean skipOrderList,boolean isLPOD_getServer){
        orderStatusBack(order,status,skipOrderList,isLPOD_getServer,null);
    }

    public void orderStatusBack(OrderModel order, int status,boolean skipOrderList,boolean isLPOD_getServer,OnFinishTodo todo){
        //修改指令状态
        if(isLPOD_getServer){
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
        boolean uploadStatus = HttpUtil.uploadGeneral_UHome("order_status_back", uploadDataBeans);
        DLog.e("unfinish_order 指令反馈执行状态 " + uploadStatus + " type --> " + order.getOrderType());
        if(uploadStatus){
            order.setOrderCallBack(1);
            AppDbHelper.getInstance().upgradeOrder(order);
        }
        if(!skipOrderList && order.getOrderType() != 5 && order.getOrderType() != 6 && order.getOrderType() !=17){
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
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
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

    private void deleteBPApp(BpAppBean bpAppBean){
        String curr_BPapp = PreferenceUtil.getString("BPapp", "");
        if(!TextUtils.isEmpty(curr_BPapp)){
            DeviceFactory.get().getDeviceControl().setLockTaskMode(bpAppBean.appPackage,false);
            PreferenceUtil.put("BPapp", "");
            PreferenceUtil.put("have_BPapp", false);
        }
        AppDbHelper.getInstance().deleteConfigRule(bpAppBean.configCode);
    }

}
