/*
 * On boot completion, this resets polling timestamps and the mobile byte counter, prunes orders
 * older than seven days, stores today's date and starts UHomeService. It then reapplies the lock
 * screen and fence restrictions kept in preferences. On shutdown or reboot, both paths go through
 * exit, which saves data and WiFi usage before stopping the service and the application. The
 * "date" preference written here is the value DataChangeReceiver later compares against.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.common.DeviceUtil;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;
import com.selderix.uhome.utills.upload.UploadUtil;

import java.util.Date;

/**
 * BootReceiver用于检测手机来开机广播，然后开启uHome的主服务
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            DLog.d("接收到开机广播");
            // The 0l literals keep these values stored as longs rather than ints.
            PreferenceUtil.put("time_polling", 0l);
            PreferenceUtil.put("time_polling_upload", 0l);
            AppDbHelper.getInstance().deleteAllOrderForSevenDay();
            // Recording today's date at boot means a boot on a new day is already counted when the
            // next date change arrives.
            PreferenceUtil.put("date", DateUtil.format(new Date()));
            PreferenceUtil.put("mobile_bytes", 0l);
            //启动uHome主服务
            context.startService(new Intent(context, UHomeService.class));
            //设备被锁定时显示禁用界面，并截断广播不再向后传播
            if (PreferenceUtil.getString("device_state", "0").equals("1")) {
                Intent forbiddenIntent = new Intent(context, ForbiddenActivity.class);
                forbiddenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(forbiddenIntent);
                // abortBroadcast only has an effect when the broadcast is delivered as ordered.
                // The rest of onReceive still runs afterwards, so the fence checks below apply to
                // a locked device too.
                abortBroadcast();
            }
            UploadUtil.clearZipLog();
            // Fence rules apply only when fence_switch is 1. The device is forbidden again only if
            // its flag is set and no ForbiddenActivity is open (isActivityAbsent answers true).
            if (StrategyPreferenceUtil.getInt("fence_switch", 0) == 1) {
                if (PreferenceUtil.getBoolean("fence_lmt_device", false) &&
                        MainApplication.getInstance().isActivityAbsent(ForbiddenActivity.class.getName())) {
                    MDMManager.getInstance(MainApplication.getInstance()).forbiddenDevice(context);
                }
                if (PreferenceUtil.getBoolean("fence_lmt_mobiledata", false)) {
                    MDMManager.getInstance(MainApplication.getInstance()).disableMobileData();
                }
            }
        } else if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
            // Shutdown and reboot are handled the same way.
            exit(context);
        } else if (intent.getAction().equals("android.intent.action.REBOOT")) {
            exit(context);
        }
    }

    /**
     * All steps share one try block. If saving usage throws, the service stop and the application
     * exit are skipped; the exception is only printed, so the receiver does not crash. DeviceUtil
     * is initialised with the context before its save calls.
     */
    private void exit(Context context) {
        try {
            DeviceUtil.getInstance().init(context);
            DeviceUtil.getInstance().saveDataUsage();
            DeviceUtil.getInstance().saveWifiUsage();
            context.stopService(new Intent(context, UHomeService.class));
            MainApplication.getInstance().exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
