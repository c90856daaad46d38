/*
 * Reacts to package added, replaced and removed broadcasts. When this app's own package is added
 * or replaced, it starts UHomeService. When the package named in the "BPapp" preference is
 * replaced, it is relaunched and pinned in lock task mode with the stored password. When a package
 * is removed, any download mapped to it in the static UHomeService.nb_package_url map is
 * cancelled, and its record is deleted.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

/**
 * AppReceiver用于检测应用安装的广播,当uHome安装时,startService开启服务
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            // The data URI of a package broadcast has the form "package:<name>", so
            // getSchemeSpecificPart yields the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName.equals(AppUtils.getPackageName(context))) {
                context.startService(new Intent(context, UHomeService.class));
            }
            // This depends on this app's own package name, not on the added one, so init runs on
            // every package add in the "com.obrovik.usdk.profile" build.
            if(AppUtils.getPackageName(context).equals("com.obrovik.usdk.profile")) {
                DeviceFactory.get().getDeviceControl().init();
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            String bpName = PreferenceUtil.getString("BPapp", "");
            String bpPassword = PreferenceUtil.getString("BPpassword", "");
            if (packageName.equals(AppUtils.getPackageName(context))) {
                context.startService(new Intent(context, UHomeService.class));
            }
            if (!TextUtils.isEmpty(bpName) && packageName.equals(bpName)) {
                DLog.d("AppRecevier  bpName --> ", bpName);
                // getLaunchIntentForPackage returns null for a package with no launcher activity;
                // in that case nothing is started and lock task mode is left unchanged.
                Intent starter = context.getPackageManager().getLaunchIntentForPackage(bpName);
                if(starter != null) {
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(starter);
                    // The app is launched first, then lock task mode is set for it, then the
                    // password is set.
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(bpName,true);
                    DeviceFactory.get().getDeviceControl().setLockTaskModePassword(bpPassword);
                }
            }
            if(AppUtils.getPackageName(context).equals("com.obrovik.usdk.profile")) {
                DeviceFactory.get().getDeviceControl().init();
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            String downloadUrl = null;
            // The map is keyed by package name and holds download URLs. A null map, or no entry
            // for the removed package, leaves downloads untouched.
            if (UHomeService.nb_package_url != null) {
                downloadUrl = UHomeService.nb_package_url.get(packageName);
                OkDownload download = OkDownload.getInstance();
                if (downloadUrl != null && download != null) {
                    // The same URL is the key for both the OkDownload task queue and the
                    // DownloadManager record, so both are cleared together.
                    download.removeTask(downloadUrl);
                    DownloadManager.getInstance().delete(downloadUrl);
                }
            }
        }
    }
}
