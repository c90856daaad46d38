/*
 * Asks the vendor device control from DeviceFactory to remove a package and reports the outcome
 * through ResultListener. The observer's return code is mapped to a boolean.
 */
package com.selderix.uhome.utills.install.impl;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;

import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.utills.install.iface.ResultListener;
import com.selderix.uhome.utills.log.DLog;

/**
 * 通过设备控制静默卸载应用，结果回调给调用方
 */
public class UnInstallTool {

    /** PackageManager.DELETE_SUCCEEDED */
    private static final int DELETE_SUCCEEDED = 1;

    public static void unInstallApp(Context context, String packageName, ResultListener listener) {
        DeviceFactory.get().getDeviceControl().uninstallApplication(packageName, true, new IPackageDeleteObserver.Stub() {
            @Override
            public void packageDeleted(String name, int returnCode) {
                DLog.d("卸载 " + name + " 返回码 --> " + returnCode);
                // Only code 1 counts as success, so any other code gives false. The listener runs
                // on whatever thread the observer is called on.
                listener.onResultListener(returnCode == DELETE_SUCCEEDED);
            }
        });
    }
}
