/*
 * Turns an install result into app notifications. packageInstalled first reports the outcome to
 * the ResultListener, then posts an "after_install" AppMsgEvent carrying the RecommendAppModel on
 * the default EventBus. A returnCode of 1 is treated as success. Any other code is a failure, and
 * its message text comes from PackageManagerUtil.installStatusToString.
 */
package com.selderix.uhome.utills.install.impl;

import android.content.Context;
import android.content.pm.OnInstallObserver;
import android.os.Build;

import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.bean.event.AppMsgEvent;
import com.selderix.uhome.utills.PackageManagerUtil;
import com.selderix.uhome.utills.install.iface.ResultListener;
import com.selderix.uhome.utills.log.DLog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置安装成功的回调
 *
 */
class InstallPackageObserverImpl implements OnInstallObserver {

    private ResultListener mListener;
    private Context mContext;

    private boolean toShowProgress;
    private RecommendAppModel model;

    InstallPackageObserverImpl(Context context, boolean showProgress, ResultListener listener, RecommendAppModel model) {
        toShowProgress = showProgress;
        mListener = listener;
        mContext = context;
        this.model = model;
    }

    /**
     * Used by InstallTool; with this constructor the context stays null and the show-progress flag
     * stays false.
     */
    InstallPackageObserverImpl(ResultListener listener, RecommendAppModel model) {
        mListener = listener;
        this.model = model;
    }

    @Override
    public void packageInstalled(String packageName, int returnCode) {
        DLog.e("安装结果returnCode=" + returnCode);
        // Only 1 counts as success, and only this path copies the code into position, so position
        // is then always 1. The listener must be non-null because both branches call it without a
        // check.
        if (returnCode == 1) {
            mListener.onResultListener(true);
            AppMsgEvent event = new AppMsgEvent();
            event.type = "after_install";
            event.result = true;
            event.model = model;
            event.position = returnCode;
            EventBus.getDefault().post(event);
        } else {
            mListener.onResultListener(false);
            AppMsgEvent event = new AppMsgEvent();
            event.type = "after_install";
            event.result = false;
            event.model = model;
            event.msg = PackageManagerUtil.installStatusToString(returnCode);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Returns Build.MODEL upper-cased with the English locale, so the result does not depend on
     * the device language. The preset literal is returned only if reading the model throws.
     */
    public static String getDeviceModel() {
        String deviceModel = "I9000S";
        try {
            deviceModel = Build.MODEL.toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

}
