package com.selderix.uhome.queue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AutoAppBean;
import com.selderix.uhome.bean.BootAnimBean;
import com.selderix.uhome.bean.BpAppBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.FenceBean;
import com.selderix.uhome.bean.IntentParamBean;
import com.selderix.uhome.bean.IntentScriptBean;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.FenceService;
import com.selderix.uhome.service.GmsFenceService;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.GpsCoordinateUtils;
import com.selderix.uhome.utills.MediaUtil;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.OSPreferenceUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Applies each kind of config rule taken off this queue: the lock-task (BP) app, the auto-start
 * app, the boot animation, the fence and intent scripts.
 */
public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    /**
     * 电子围栏
     */
    private final FenceService fenceService = MainApplication.getInstance().mFenceService;
    private final GmsFenceService gmsFenceService = MainApplication.getInstance().mGmsFenceService;

    /**
     * A device_state of "1" blocks every lock-task change. When defaultStart is true, the lock is
     * reapplied even if that app is already locked and on top.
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

        // The lock-task app and the auto-start app exclude each other, so setting a package clears
        // the auto-start app first. have_BPapp follows the requested package, not whether the
        // launch below succeeds.
        if (!TextUtils.isEmpty(lockTaskBean.appPackage)) {
            DeviceFactory.get().getDeviceControl().setAutoRunningApp(null, 0);
            PreferenceUtil.put("have_BPapp", true);
        } else {
            PreferenceUtil.put("have_BPapp", false);
        }
        String sBPApp = PreferenceUtil.getString("BPapp", "");
        String sBPpassword = PreferenceUtil.getString("BPpassword", "");
        // Only acts when the package or the password differs from the stored pair, so resending
        // the same rule does not relaunch the app.
        if (!(TextUtils.equals(sBPApp, lockTaskBean.appPackage) &&
                TextUtils.equals(sBPpassword, lockTaskBean.unLockPwd))) {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(lockTaskBean.appPackage);
            String lastSBPApp = PreferenceUtil.getString("BPapp", "");
            if (intent != null) {
                // The previous lock-task app is released first, so only one package is ever held
                // in lock-task mode.
                if (!TextUtils.isEmpty(lastSBPApp)) {
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(lastSBPApp, false);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                DeviceFactory.get().getDeviceControl().setLockTaskMode(lockTaskBean.appPackage, true);
                DeviceFactory.get().getDeviceControl().setLockTaskModePassword(lockTaskBean.unLockPwd);
                // The stored pair is written only after the lock calls, so the check above
                // compares against what was actually applied.
                PreferenceUtil.put("BPapp", lockTaskBean.appPackage);
                PreferenceUtil.put("BPpassword", lockTaskBean.unLockPwd);
            } else {
                // With no launch intent, including an empty package, the old lock is released and
                // BPapp is cleared. BPpassword is kept.
                if (!TextUtils.isEmpty(lastSBPApp)) {
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(lastSBPApp, false);
                    PreferenceUtil.put("BPapp", "");
                }
            }
        }
    }

    /**
     * The auto-run mode is 0 to clear, 1 to set and 2 to remove. An empty package or a bean
     * already marked done clears the auto-run app.
     */
    public void startMQAction(AutoAppBean autoAppBean, boolean delete) {
        try {
            String deleteAppName = autoAppBean.getAppPackage();
            if (TextUtils.isEmpty(deleteAppName) || autoAppBean.isDone()) {
                DLog.d("silent_app_config --> 清空默启应用");
                DeviceFactory.get().getDeviceControl().setAutoRunningApp(null, 0);
                return;
            }

            // A lock-task app blocks setting an auto-start app, but not removing one.
            boolean isOccupyApp = PreferenceUtil.getBoolean("have_BPapp", false);
            if (isOccupyApp && !delete) {
                //当前设备存在霸屏应用
                DLog.d("silent_app_config --> 设备存在霸屏，不设置默启应应用");
                return;
            }

            ComponentName componentName = null;
            Intent matchIntent = new Intent(Intent.ACTION_MAIN, null);
            matchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Uses the first launcher activity of the package. A package with no launcher activity
            // changes nothing, and a delete then leaves the database rule in place.
            List<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(matchIntent, 0);
            String activity = "";
            boolean exist = false;
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                if (resolveInfo.activityInfo.packageName.equals(deleteAppName)) {
                    activity = resolveInfo.activityInfo.name;
                    exist = true;
                    break;
                }
            }

            if (exist) {
                componentName = new ComponentName(deleteAppName, activity);
                if (delete) {
                    DLog.d("silent_app_config --> 删除默启应用 " + deleteAppName);
                    DeviceFactory.get().getDeviceControl().setAutoRunningApp(componentName, 2);
                    AppDbHelper.getInstance().deleteConfigRule(autoAppBean.getConfigCode());
                    return;
                }

                DLog.d("silent_app_config 设置默启应用 --> " + deleteAppName);
                DeviceFactory.get().getDeviceControl().setAutoRunningApp(componentName, 1);
                // Once marked done, a later call with this bean takes the clearing branch at the
                // top.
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
     * Skips the download when the same URL was already applied successfully, or when the default
     * animation is requested.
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
        // The bean JSON goes in extra2 so the download handler gets the full config once the file
        // arrives.
        event.extra2 = new Gson().toJson(bootAnimBean);
        EventBus.getDefault().post(event);
    }

    private void startFenceAction(FenceBean fenceBean){
        if(TextUtils.equals(fenceBean.useMap, "OSM") && gmsFenceService == null) {
            // Converts to BD09 only for OSM when no GMS service exists. The bean is changed in
            // place, so passing the same bean again converts it twice. This parse is outside the
            // try below, so a non-numeric coordinate throws out of the method.
            double[] newPoint = GpsCoordinateUtils.calWGS84toBD09(Double.parseDouble(fenceBean.fenceCenterLat), Double.parseDouble(fenceBean.fenceCenterLng));
            fenceBean.fenceCenterLat = "" + newPoint[0];
            fenceBean.fenceCenterLng = "" + newPoint[1];
        }
        if(fenceService != null) {
            fenceService.setFenceBean(fenceBean);
        }else if(gmsFenceService != null) {
            gmsFenceService.setFenceBean(fenceBean);
        }
        // The radius check compares strings, so only exactly "0" counts as zero. A switch of 0 or
        // a zero radius removes the fence.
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
            // isUpdate is false, so the stored rule is kept.
            this.deleteFence(fenceBean, false);
        }
    }
    /**
     * Removes the fence. Stops ringing only when UHomeService.isRinging is 0. With device_state
     * "0" it re-enables mobile data and closes ForbiddenActivity. The database rule is deleted
     * only when isUpdate is true.
     */
    private void deleteFence(FenceBean fenceBean, boolean isUpdate) {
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
     * Stores or updates the script rule in the database before running it. Status 1 means the
     * intent was sent and 2 means it failed; only those outcomes are uploaded. Type "1" with an
     * empty action, and any unknown type, return without any report.
     */
    private void startIntentScriptAction(IntentScriptBean intentScriptBean) {
        try {
            int status = 0;
            ConfigRuleBean other = new ConfigRuleBean();
            other.setData(intentScriptBean.getVersion(), "send_script_config", intentScriptBean.getSendScriptCode(),
                    intentScriptBean.getCreateTime(), new Gson().toJson(intentScriptBean));
            AppDbHelper.getInstance().upgradeConfigRule(other);

            DLog.d("send_script_config --> 开始解析脚本 --> " + intentScriptBean.getSendScriptCode());
            if (TextUtils.equals(intentScriptBean.getScriptType(), "0")) {
                try {
                    Intent intent = null;
                    // A non-empty action wins over package and class. If neither is given, the
                    // script fails with status 2.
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
                    // Only activities matching with MATCH_DEFAULT_ONLY count. With no match the
                    // status is 2 and nothing is started.
                    List<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfos != null && !resolveInfos.isEmpty()) {
                        if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getContent()) && !TextUtils.equals(intentScriptBean.getSendScriptContentVo().getContent(), "[]")) {
                            // Every "&quot;" is removed rather than turned into a quote mark, so
                            // &quot;a&quot; becomes a before the JSON parse.
                            String newStrParam = intentScriptBean.getSendScriptContentVo().getContent().replaceAll("&quot;", "");
                            DLog.d("content:" + newStrParam);
                            try {
                                // If the whole list fails to parse, the activity is still started,
                                // just without extras.
                                List<IntentParamBean> list = new Gson().fromJson(newStrParam, new TypeToken<List<IntentParamBean>>(){}.getType());
                                for (IntentParamBean intentParamBean : list) {
                                    try {
                                        // Param types are 1 int, 2 boolean, 3 string, 4 float and
                                        // 5 long; other types are skipped. A value that fails to
                                        // parse drops only that one extra.
                                        if (intentParamBean.getType() == 1) {
                                            DLog.d("int:" + intentParamBean.getKey() + ":" + Integer.parseInt(intentParamBean.getValue()));
                                            intent.putExtra(intentParamBean.getKey(), Integer.parseInt(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 2) {
                                            DLog.d("boolean:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            // The boolean match ignores case, so "True" and "TRUE"
                                            // both work. Any other text adds no extra.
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
                if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getAction())) {
                    try {
                        Intent intent2 = new Intent(intentScriptBean.getSendScriptContentVo().getAction());
                        if (!TextUtils.isEmpty(intentScriptBean.getSendScriptContentVo().getContent()) && !TextUtils.equals(intentScriptBean.getSendScriptContentVo().getContent(), "[]")) {
                            String newStrParam = intentScriptBean.getSendScriptContentVo().getContent().replaceAll("&quot;", "");
                            DLog.d("content:" + newStrParam);
                            try {
                                List<IntentParamBean> list = new Gson().fromJson(newStrParam, new TypeToken<List<IntentParamBean>>(){}.getType());
                                for (IntentParamBean intentParamBean : list) {
                                    try {
                                        if (intentParamBean.getType() == 1) {
                                            DLog.d("int:" + intentParamBean.getKey() + ":" + Integer.parseInt(intentParamBean.getValue()));
                                            intent2.putExtra(intentParamBean.getKey(), Integer.parseInt(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 2) {
                                            DLog.d("boolean:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            if (TextUtils.equals(intentParamBean.getValue().toUpperCase(), "TRUE")) {
                                                intent2.putExtra(intentParamBean.getKey(), true);
                                            } else if (TextUtils.equals(intentParamBean.getValue().toUpperCase(), "FALSE")) {
                                                intent2.putExtra(intentParamBean.getKey(), false);
                                            } else {
                                                DLog.d("send_script_config --> 参数：" + intentParamBean.getKey() + "转换失败");
                                            }
                                        } else if (intentParamBean.getType() == 3) {
                                            DLog.d("string:" + intentParamBean.getKey() + ":" + intentParamBean.getValue());
                                            intent2.putExtra(intentParamBean.getKey(), intentParamBean.getValue());
                                        } else if (intentParamBean.getType() == 4) {
                                            DLog.d("float:" + intentParamBean.getKey() + ":" + Float.parseFloat(intentParamBean.getValue()));
                                            intent2.putExtra(intentParamBean.getKey(), Float.parseFloat(intentParamBean.getValue()));
                                        } else if (intentParamBean.getType() == 5) {
                                            DLog.d("long:" + intentParamBean.getKey() + ":" + Long.parseLong(intentParamBean.getValue()));
                                            intent2.putExtra(intentParamBean.getKey(), Long.parseLong(intentParamBean.getValue()));
                                        }
                                    }catch (Exception e2) {
                                        DLog.d("send_script_config -->" + "参数：" + intentParamBean.getKey() + "转换失败");
                                    }
                                }
                            } catch (Exception e) {
                                DLog.d("send_script_config --> 脚本参数转换失败...");
                            }
                        }
                        // Broadcasts are not checked for receivers, so any send that does not
                        // throw counts as status 1.
                        getContext().sendBroadcast(intent2);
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
            // The upload result is only logged and is never retried.
            uploadIntentScriptAction(intentScriptBean, status);
        } catch (Exception e) {
            DLog.d("配置脚本信息出错 -->" + e.getMessage());
        }
    }

    private void uploadIntentScriptAction(IntentScriptBean intentScriptBean, int success) {
        boolean isSuccess = HttpUtil.uploadExecuteStatus(intentScriptBean.getId(), intentScriptBean.getSendScriptCode(), success);
        DLog.d("send_script_config " + intentScriptBean.getSendScriptCode() + " 脚本执行进度反馈状态 --> " + isSuccess);
    }
}
