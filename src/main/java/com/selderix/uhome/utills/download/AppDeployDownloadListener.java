/*
 * Handles one app download from OkDownload. A failure restarts the existing task a limited number
 * of times. When the download finishes, it posts a status event, removes the task and reports the
 * result, then installs the APK at once or after the user confirms in a system-alert dialog that
 * closes itself after five seconds. From Android O the device's DeviceManager does the install,
 * and below it PackageManager's hidden installPackage is found by reflection; the observer deletes
 * the file and broadcasts on success, or posts a failure event.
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
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.WindowManager;

import com.flyco.dialog.listener.OnBtnClickL;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.event.DepolyEvent;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.dialoag.OrderDialog;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class AppDeployDownloadListener extends DownloadListener {

    /**
     * appUrl is the key for the OkDownload task, and packageName, versionCode, deployMode and
     * appName feed the events, the dialog and the choice of install route.
     */
    private AppDownloadStateBean model;
    private Context context;
    private Method method;
    /**
     * Shared by all errors of this listener and only decremented, so once it reaches zero, later
     * errors are only logged.
     */
    private int retry = 3;

    public AppDeployDownloadListener(Object tag, Context context, AppDownloadStateBean model) {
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
        DLog.d(getClass(), "下载出错");

        // 已经存在的任务，直接重新启动
        // At most 3 times, so a download that keeps failing stops being restarted.
        if (retry > 0 && OkDownload.getInstance().hasTask(model.appUrl)) {
            --retry;
            OkDownload.getInstance().getTask(model.appUrl).start();
        }
    }

    @Override
    public void onRemove(Progress progress) {

    }

    @Override
    public void onFinish(File file, Progress progress) {
        DLog.d(getClass(), "安装");
        // Status -3 is posted when the download completes; the observer posts -2 if the install
        // fails, so subscribers can tell the stages apart by this field.
        DepolyEvent deployEvent = new DepolyEvent();
        deployEvent.packageName = model.packageName;
        deployEvent.installStatus = -3;
        deployEvent.versionCode = model.versionCode;
        EventBus.getDefault().post(deployEvent);

        // Drops the finished task keyed by appUrl before installing; the file passed in is still
        // handed to the install below.
        if (OkDownload.getInstance().hasTask(model.appUrl)) {
            OkDownload.getInstance().getTask(model.appUrl).remove();
        }
        HttpUtil.uploadDownloadResult(model.packageName, model.versionCode + "");

        // Both branches act alike: a deployMode that parses to 1 asks the user first, and any
        // other number installs at once. A non-numeric deployMode makes Integer.valueOf throw
        // NumberFormatException.
        if (model.packageName.equals(AppUtils.getPackageName(context))) {// 更新自己的模式
            if (Integer.valueOf(model.deployMode) == 1) {
                // 弹框提示安装
                showDialog(file);
            } else {
                try {
                    installPackage(file);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return;
            }

        } else {// 更新其他应用模式
            if (Integer.valueOf(model.deployMode) == 1) {
                // 弹框提示安装
                showDialog(file);
            } else {
                try {
                    installPackage(file);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Opens a two-button dialog with the application service as its context and a system-alert
     * window type. The left button only closes it, the right one installs and then closes it, and
     * a TimeThread closes it after five seconds with nothing installed.
     */
    private void showDialog(File file) {
        final OrderDialog orderDialog;
        orderDialog = new OrderDialog(MainApplication.getInstance().service);
        // The window type has to be set before show() below, and this type needs the system alert
        // window permission.
        orderDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.isTitleShow(false)
                .cornerRadius(5)
                .content(model.appName + " " + MainApplication.getInstance().getString(R.string.bscg))//
                .btnNum(2)
                .btnText(MainApplication.getInstance().getString(R.string.refuse), MainApplication.getInstance().getString(R.string.execute))//
                .contentGravity(Gravity.CENTER)//
                .btnTextSize(15.5f)//
                .widthScale(0.85f)//
                .show();//

        orderDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        orderDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        try {
                            installPackage(file);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        orderDialog.dismiss();
                    }
                });

        new TimeThread(orderDialog).start();
    }

    /**
     * Posts the label refuse(5s), sleeps one second and decrements, repeating until countDown hits
     * 0, then posts a dismiss. Each posted runnable reads countDown when it runs, so a label may
     * show the already decremented value.
     */
    private class TimeThread extends Thread {
        private int countDown = 5;
        private OrderDialog orderDialog;

        public TimeThread(OrderDialog orderDialog) {
            this.orderDialog = orderDialog;

        }

        @Override
        public void run() {
            super.run();
            countDown = 5;
            while (countDown > 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (orderDialog != null && orderDialog.isShowing()) {
                            orderDialog.setBtnLeftText(MainApplication.getInstance().getBaseContext().getString(R.string.refuse) + "(" + countDown + "s" + ")");
                        }
                    }
                });
                try {
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countDown--;
                if (countDown == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (orderDialog != null && orderDialog.isShowing()) {
                                orderDialog.dismiss();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds to the Looper of the thread that builds this listener, so that thread must have one;
     * the countdown sends its dialog updates through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Treats returnCode 1 as success: it deletes the APK and broadcasts the model's package name
     * to the single package named in the intent. Any other code posts a DepolyEvent with status
     * -2.
     */
    class DeployInstallObserverStub extends IPackageInstallObserver.Stub {
        private String fileStr;

        public DeployInstallObserverStub(String fileStr) {
            this.fileStr = fileStr;
        }

        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            DLog.d("packageName：" + model.packageName + "  " + fileStr + "  " + returnCode);

            if (returnCode == 1) {
                FileUtil.delFile(fileStr);
                // 通知
                Intent intent = new Intent("com.obrovik.uhome.APP_DOWNLOAD");
                intent.setPackage("com.selderix.enterprisemodeldesktop");
                intent.putExtra("appPackageName", model.packageName);// 告诉桌面安装成功
                context.sendBroadcast(intent);

            } else {
                if (!new File(fileStr).exists()) {// 文件不存在则不上报安装失败
                    return;
                }
                DepolyEvent deployEvent = new DepolyEvent();
                deployEvent.packageName = model.packageName;
                deployEvent.installStatus = -2;
                deployEvent.versionCode = model.versionCode;
                EventBus.getDefault().post(deployEvent);
            }

        }
    }

    /**
     * From Android O, DeviceManager installs by absolute path; below it, the reflective
     * PackageManager route runs. In both cases the observer holds that path so it can delete the
     * file afterwards.
     */
    public void installPackage(File file) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        DeployInstallObserverStub installObserver = new DeployInstallObserverStub(file.getAbsolutePath());
        DLog.d("hhh", "file : " + file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceManager deviceManager = new DeviceManager();
            deviceManager.installApplication(file.getAbsolutePath(), false, installObserver);
        } else {
            installPackage(file, installObserver);
        }
    }

    //  安装apk
    public void installPackage(File file, IPackageInstallObserver.Stub installObserver) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // IllegalArgumentException is unchecked, so the callers' catch blocks, which handle only
        // IllegalAccessException and InvocationTargetException, let it through.
        if (!file.exists()) {
            throw new IllegalArgumentException();
        }
        installPackage(Uri.fromFile(file), installObserver);
    }

    /**
     * Below Android O, looks up installPackage(Uri, IPackageInstallObserver, int, String) on the
     * runtime PackageManager class, stores it in the method field and invokes it with flag value 2
     * and a null fourth argument.
     */
    public void installPackage(Uri packageURI, IPackageInstallObserver.Stub installObserver) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        PackageManager packageManager = context.getPackageManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        } else {
            // These types must match the hidden signature exactly, or getMethod throws
            // NoSuchMethodException.
            Class<?>[] paramsTypes = new Class<?>[4];
            paramsTypes[0] = Uri.class;
            paramsTypes[1] = IPackageInstallObserver.class;
            paramsTypes[2] = int.class;
            paramsTypes[3] = String.class;

            Class<?>[] deleteParamsTypes = new Class<?>[3];
            deleteParamsTypes[0] = String.class;
            deleteParamsTypes[1] = IPackageDeleteObserver.class;
            deleteParamsTypes[2] = int.class;

            try {// 通过反射调用隐藏的 installPackage
                method = packageManager.getClass().getMethod("installPackage", paramsTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            DLog.d("hhh", "apkFile : " + packageURI.getPath());
            method.invoke(packageManager, packageURI, installObserver, 2, null);
        }
    }

}
