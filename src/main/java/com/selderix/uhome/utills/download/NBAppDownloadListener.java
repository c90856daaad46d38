/*
 * Installs an app APK silently when its download finishes. On success it deletes the file and
 * broadcasts the installed package name to one fixed receiver package. onFinish calls
 * installPackage(File), which creates an NBAppInstallObserverStub holding the file path. On
 * Android 8.0 and later DeviceManager.installApplication runs the install; below that a reflective
 * PackageManager.installPackage call is made. On failure, the observer sets a preference flag
 * keyed by the value that UHomeService.nb_package_url maps this app's package to.
 */
package com.selderix.uhome.utills.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.device.DeviceManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NBAppDownloadListener extends DownloadListener {
    private RecommendAppModel model;
    private Context context;
    public final int INSTALL_REPLACE_EXISTING = 2;
    /**
     * Set by each reflective lookup in the two-argument overload and used immediately afterwards.
     */
    private Method method;

    public NBAppDownloadListener(Object tag, Context context, RecommendAppModel model) {
        super(tag);
        this.model = model;
        this.context = context;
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

        // NoSuchMethodException is caught because installPackage(File) declares it.
        // IllegalArgumentException is unchecked and not caught.
        try {
            installPackage(file);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemove(Progress progress) {

    }

    class NBAppInstallObserverStub extends IPackageInstallObserver.Stub {
        private String fileStr;

        public NBAppInstallObserverStub(String fileStr) {
            this.fileStr = fileStr;
        }

        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {

            // Return code 1 is the only success path: the APK is removed and the broadcast sent.
            // Every other code takes the failure branch.
            if (returnCode == 1) {
                FileUtil.delFile(fileStr);

                Intent intent = new Intent("com.obrovik.uhome.APP_DOWNLOAD");
                // setPackage limits delivery to the one named package, so only its receivers learn
                // the installed app's package name.
                intent.setPackage("com.selderix.enterprisemodeldesktop");
                intent.putExtra("appPackageName", model.getAppPackage());
                context.sendBroadcast(intent);

            } else {
                DLog.d(packageName + "  安装失败  返回码 " + returnCode);
                // The null and containsKey checks skip the flag when the map is absent or lacks
                // this package. Otherwise the mapped value becomes the preference key and is
                // stored as true, e.g. package p mapped to value u stores u = true.
                if (UHomeService.nb_package_url != null && UHomeService.nb_package_url.containsKey(model.getAppPackage())) {
                    PreferenceUtil.put(UHomeService.nb_package_url.get(model.getAppPackage()), true);
                }
            }

        }
    }

    public void installPackage(File file) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        PackageManager packageManager = context.getPackageManager();
        IPackageInstallObserver.Stub packageInstallObserver = new NBAppDownloadListener.NBAppInstallObserverStub(file.getAbsolutePath());


        // API 26 and later goes through DeviceManager. Older versions use the reflective overload
        // with the same observer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceManager deviceManager = new DeviceManager();
            deviceManager.installApplication(file.getAbsolutePath(), false, packageInstallObserver);
        } else {
            installPackage(file, packageInstallObserver);
        }

    }

    /**
     * Unlike the launcher variant, this overload neither checks that the file exists nor guards on
     * API level. installPackage(File) only calls it below API 26.
     */
    public void installPackage(File file, IPackageInstallObserver.Stub packageInstallObserverStub)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        PackageManager packageManager = context.getPackageManager();
        Class<?>[] installPackageParams = {Uri.class, IPackageInstallObserver.class, int.class, String.class};
        Class<?>[] deletePackageParams = new Class<?>[]{String.class, IPackageDeleteObserver.class, int.class};
        try {
            // getMethod needs the exact hidden signature installPackage(Uri,
            // IPackageInstallObserver, int, String) on the runtime PackageManager class.
            method = packageManager.getClass().getMethod("installPackage", installPackageParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Uri packageURI = Uri.fromFile(file);

        // Flag 2 asks for an existing installation to be replaced. The installer package name
        // argument is null.
        int INSTALL_REPLACE_EXISTING = 2;
        method.invoke(packageManager, packageURI, packageInstallObserverStub,
                INSTALL_REPLACE_EXISTING, null);
    }

}
