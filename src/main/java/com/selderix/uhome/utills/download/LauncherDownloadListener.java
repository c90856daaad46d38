/*
 * Installs a finished download's APK without user interaction. Once the install reports return
 * code 1, it passes the settings model to the listener and deletes the APK. onFinish enters
 * installPackage(File), which builds a LauncherInstallObserverStub bound to the file's absolute
 * path and picks a route by API level. On Android 8.0 and later, DeviceManager.installApplication
 * performs the install. Below that, the call goes through the File and Uri overloads to a
 * reflective PackageManager.installPackage call. The only state shared between calls is the cached
 * reflective Method.
 */
package com.selderix.uhome.utills.download;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.device.DeviceManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.selderix.uhome.bean.LauncherSettingBean;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.log.DLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LauncherDownloadListener extends DownloadListener {
    public LauncherSettingBean model;
    public Context context;
    public NetListener listener;
    /**
     * Overwritten by every reflective lookup in the Uri overload and read there right after.
     */
    private Method method;


    public LauncherDownloadListener(Object tag, Context context, LauncherSettingBean model, NetListener listener) {
        super(tag);
        this.model = model;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStart(Progress progress) {

    }

    @Override
    public void onProgress(Progress progress) {
        DLog.d(getClass(), "下载：" + progress.fileName + "  " + progress.fraction);
    }

    @Override
    public void onError(Progress progress) {

    }

    @Override
    public void onFinish(File file, Progress progress) {
        DLog.d(getClass(), "安装");
        // Only IllegalAccessException and InvocationTargetException are caught here. The
        // IllegalArgumentException for a missing file is unchecked and leaves this method.
        try {
            installPackage(file);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRemove(Progress progress) {

    }

    /**
     * Install callback that keeps the APK's absolute path so the file can be deleted after a
     * successful install.
     */
    class LauncherInstallObserverStub extends IPackageInstallObserver.Stub {
        private String fileStr;

        public LauncherInstallObserverStub(String fileStr) {
            this.fileStr = fileStr;
        }

        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            // Only return code 1 notifies the listener and deletes the file. Any other code is
            // ignored, and the APK stays on disk.
            if (returnCode == 1) {
                listener.netResponse(model);
                FileUtil.delFile(fileStr);
            }
        }
    }

    public void installPackage(File file) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        IPackageInstallObserver.Stub packageInstallObserver = new LauncherDownloadListener.LauncherInstallObserverStub(
                file.getAbsolutePath());
        // Both branches receive the same observer, so the success handling is identical whichever
        // installer runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceManager deviceManager = new DeviceManager();
            deviceManager.installApplication(file.getAbsolutePath(), false, packageInstallObserver);
        } else {
            installPackage(file, packageInstallObserver);
        }
    }

    public void installPackage(File file, IPackageInstallObserver.Stub packageInstallObserver)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Precondition: the APK must exist, otherwise IllegalArgumentException is thrown before
        // any install is attempted.
        if (!file.exists()) {
            throw new IllegalArgumentException();
        }
        Uri packageURI = Uri.fromFile(file);
        installPackage(packageURI, packageInstallObserver);
    }

    public void installPackage(Uri packageUri, IPackageInstallObserver.Stub packageInstallObserver)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        PackageManager packageManager = context.getPackageManager();
        // On API 26 and later this overload does nothing and the observer is never called.
        // installPackage(File) only reaches it below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        Class<?>[] installPackageParams = {Uri.class, IPackageInstallObserver.class, int.class, String.class};
        Class<?>[] deletePackageParams = new Class<?>[]{String.class, IPackageDeleteObserver.class, int.class};
        try {
            // getMethod only finds the hidden installPackage(Uri, IPackageInstallObserver, int,
            // String) on the runtime PackageManager class when these parameter types match
            // exactly.
            method = packageManager.getClass().getMethod("installPackage", installPackageParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Flag value 2, named INSTALL_REPLACE_EXISTING, lets an already installed package be
        // replaced. The installer package name argument is null.
        int INSTALL_REPLACE_EXISTING = 2;
        method.invoke(packageManager, packageUri, packageInstallObserver,
                INSTALL_REPLACE_EXISTING, null);
    }
}
