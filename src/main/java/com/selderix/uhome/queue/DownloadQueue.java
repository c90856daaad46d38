/*
 * Runs stored download rules one at a time through OkDownload and, once a file arrives, acts on it
 * by rule type: installing APKs, applying a boot animation or announcing file results over
 * EventBus. enqueue stores each DownloadTaskBean in AppDbHelper under its timestamp, and
 * executeTask reads it back, splits an optional "configCode-" prefix off the URL and starts or
 * resumes the download with a TaskDownloadListener. The listener retries failed downloads on a
 * main-thread handler and ends in doAfterSuccess or doAfterFail. Those paths call taskFinished,
 * directly or from an install callback, so the base queue moves on and doAfterTaskFinished deletes
 * the stored rule. splitString sets downloadUrl and configCode on each run, while retryCount is
 * reloaded per run and updated by the listener, and all downloads share one progress notification
 * with id 1.
 */
package com.selderix.uhome.queue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.DownloadTaskBean;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.bean.event.DeployEvent;
import com.selderix.uhome.bean.event.REvent;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.dialoag.UNotification;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.OSPreferenceUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadQueue extends TaskQueue<DownloadTaskBean> {

    /**
     * Retries are posted here on the main looper, so the delayed restarts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by splitString for the task being started; it is the URL actually requested, without any
     * "configCode-" prefix, while task.getUrl() stays the OkDownload tag.
     */
    String downloadUrl;
    String configCode;
    /**
     * Cap on errors counted in retryCount; once retryCount exceeds 20, onError stops retrying and
     * fails with reason 1.
     */
    int retryTotalTimes = 20;
    /**
     * Error count for the current task URL, loaded from PreferenceUtil in executeTask and written
     * back in onError, so it persists across runs of the same URL; it is one field shared by every
     * listener this queue creates.
     */
    int retryCount;
    private NotificationManager notificationManager;
    /**
     * Built lazily by showNotification and reused for every download, so only the title, text and
     * progress change between updates.
     */
    private Notification.Builder builder;

    public DownloadQueue(Context context) {
        // On API 26 and above, showNotification replaces this manager with one taken from the
        // application.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        className = "downloadQueue";
        setContext(context);
    }

    @Override
    public void executeTask(Long timeStamp) {
        // Calls the base implementation first, then loads the rule enqueue stored under the same
        // timestamp; any exception or Error ends the task through taskFinished so the queue is not
        // blocked.
        try {
            super.executeTask(timeStamp);

            DownloadTaskBean task = AppDbHelper.getInstance().getDownloadRule(timeStamp);
            // A missing rule returns without calling taskFinished.
            if (task == null) {
                DLog.e("下载队列任务为空 --> " + timeStamp);
                return;
            }
            retryCount = PreferenceUtil.getInt(task.getUrl(), 0);
            DLog.e("开始执行下载队列任务 --> " + task.getType() + " " + timeStamp);
            // Must run before the OkDownload checks, because the duplicate cleanup and the
            // validity test use the downloadUrl it sets.
            splitString(task);
            // OkDownload tasks are tagged with the full task URL, prefix included; when no task
            // has this tag, stored tasks whose tag contains the same bare URL, such as the same
            // file under another config code, are removed from memory and from the DownloadManager
            // database before a new one is made.
            if (!OkDownload.getInstance().hasTask(task.getUrl())) {
                // 这里删除所有相同的downloadUrl对应的任务
                for (String mapKey : OkDownload.getInstance().getTaskMap().keySet()) {
                    if (mapKey.contains(this.downloadUrl)) {
                        DLog.d("删除相同URL的下载任务 --> " + this.downloadUrl);
                        OkDownload.getInstance().removeTask(mapKey);
                        DownloadManager.getInstance().delete(mapKey);
                    }
                }

                // An invalid URL finishes the task at once, so the queue advances without a
                // download.
                if (!AllUtils.isValid(downloadUrl)) {
                    DLog.e("下载链接不合法，不予执行，跳过 --> " + downloadUrl);
                    taskFinished(timeStamp);
                    return;
                }

                // The bare URL is requested with the device id and the current time as query
                // parameters, so the time differs on every run.
                GetRequest<File> request = OkGo.<File>get(downloadUrl)
                        .params("dvcid", AppUtils.getPdaId())
                        .params("requestTime", System.currentTimeMillis());
                DLog.d("下载任务不存在 --> " + task.getUrl());
                // extra1 carries the whole rule with the task, and save persists the task record
                // before the listener is registered and the download started.
                DownloadTask downloadTask = OkDownload.request(task.getUrl(), request)
                        .extra1(task);
                if (!TextUtils.isEmpty(task.getFolder())) {
                    downloadTask.folder(task.getFolder());
                }
                if (!TextUtils.isEmpty(task.getFileName())) {
                    downloadTask.fileName(task.getFileName());
                }
                downloadTask.save();
                TaskDownloadListener downloadListener = new TaskDownloadListener(task.getUrl(), task);
                downloadTask.register(downloadListener);
                downloadTask.start();
            } else {
                DLog.d("下载任务已存在 --> " + task.getUrl());
                // An existing task is resumed, and a fresh listener is registered with the task
                // URL as its tag.
                DownloadTask downloadTask = OkDownload.getInstance().getTask(task.getUrl());
                TaskDownloadListener downloadListener = new TaskDownloadListener(task.getUrl(), task);
                downloadTask.register(downloadListener);
                downloadTask.start();
            }
            // successTodo holds JSON; when it names an app tracked in
            // RuleExecuteQueue.downloadAppMap under "configCode-packageName", that entry's
            // canDownload is set to -1 once the download has been started.
            AppDownloadStateBean bean = new Gson().fromJson(task.getSuccessTodo(), AppDownloadStateBean.class);
            if (bean != null && RuleExecuteQueue.downloadAppMap.get(bean.configCode + "-" + bean.packageName) != null) {
                RuleExecuteQueue.downloadAppMap.get(bean.configCode + "-" + bean.packageName).canDownload = -1;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("下载队列执行任务出错 --> " + Log.getStackTraceString(e));
            taskFinished(timeStamp);
        }
    }

    private void splitString(DownloadTaskBean task) {
        String url = task.getUrl();
        String[] parts = url.split("-");
        // Boot animation rules keep the whole URL and never set configCode.
        if (task.getType().equals("boot_animation_config")) {
            downloadUrl = task.getUrl();
            return;
        }
        if (parts.length >= 2) {
            downloadUrl = url.substring(parts[0].length() + 1);
            configCode = parts[0];
        } else {
            downloadUrl = task.getUrl();
        }
    }

    @Override
    public void doAfterTaskFinished(Long timeStamp) {
        // Removes the stored rule so executeTask cannot load it again.
        AppDbHelper.getInstance().deleteDownloadRule(timeStamp);
    }

    public void enqueue(DownloadTaskBean task) {
        // The row is written before the task is handed to the base queue, which passes the same
        // timestamp to executeTask.
        AppDbHelper.getInstance().upgradeDownloadRule(task);
        super.enqueue(task.getTimeStamp(), task);
    }

    /**
     * 安装应用部署下载的安装包，并通过 DeployEvent 发布安装结果
     */
    public void installPackageAppDeploy(File file, AppDownloadStateBean app, Context context, OnFinishTodo onFinishTodo) {
        // The desktop package is told about the app before installation starts, even when the file
        // turns out to be missing.
        Intent intent = new Intent("com.obrovik.uhome.APP_DOWNLOAD");
        intent.setPackage("com.selderix.enterprisemodeldesktop");
        intent.putExtra("appPackageName", app.packageName);
        context.sendBroadcast(intent);

        DLog.d("packageInstalled file : " + file.getAbsolutePath());
        // A missing file is reported with installStatus 2 and still runs onFinishTodo, which for
        // app deploys calls taskFinished.
        if (!file.exists()) {
            DeployEvent event = new DeployEvent();
            event.packageName = app.packageName;
            event.installStatus = 2;
            event.versionCode = app.versionCode;
            event.configCode = app.configCode;
            EventBus.getDefault().post(event);
            if (onFinishTodo != null) {
                onFinishTodo.toDo();
            }
            return;
        }
        // Installs through the vendor device control; the observer posts a DeployEvent for the
        // outcome, then runs onFinishTodo and removes the OkDownload task whatever the result.
        DeviceFactory.get().getDeviceControl().installApplication(context, file.getAbsolutePath(), false, new IPackageInstallObserver.Stub() {
            @Override
            public void packageInstalled(String packageName, int resultCode) {
                DLog.d("packageName：" + app.packageName + "  " + file.getAbsolutePath() + "  " + resultCode + " " + packageName);
                // Result code 1 counts as success: the APK is deleted and the desktop package gets
                // an installed broadcast.
                if (resultCode == 1) {
                    DeployEvent event = new DeployEvent();
                    event.setData(app, 1);
                    EventBus.getDefault().post(event);

                    FileUtil.delFile(file.getAbsolutePath());
                    Intent intent = new Intent("com.obrovik.uhome.APP_INSTALLED");
                    intent.setPackage("com.selderix.enterprisemodeldesktop");
                    intent.putExtra("appPackageName", app.packageName);
                    context.sendBroadcast(intent);

                } else {
                    // 先判断文件是否存在
                    if (file.exists()) {
                        // Failure is reported only while the APK still exists, with the
                        // packageName argument passed on as the error text.
                        DeployEvent event = new DeployEvent();
                        event.setData(app, 2);
                        event.error = packageName;
                        EventBus.getDefault().post(event);
                    }

                }
                if (onFinishTodo != null) {
                    onFinishTodo.toDo();
                }
                // The OkDownload tag is rebuilt from the app's configCode and appUrl joined by
                // '-', and both the task and its database row are removed.
                OkDownload.getInstance().removeTask(app.configCode + "-" + app.appUrl);
                DownloadManager.getInstance().delete(app.configCode + "-" + app.appUrl);
            }
        });
    }

    private void showDialog(File file, AppDownloadStateBean app, Context context) {
        Bundle data = new Bundle();
        data.putSerializable("app", app);
        data.putString("filePath", file.getAbsolutePath());
        // Used when deployMode is 1: the app and the file path go into an "app_deploy_config"
        // notification instead of being installed here.
        UNotification notification = new UNotification(context, "app_deploy_config", data, true);
        notification.setTitle(app.appName + " " + getContext().getString(R.string.bscg));
        notification.setContent(getContext().getString(R.string.confirm_cancel));
        notification.show();
    }

    class TaskDownloadListener extends DownloadListener {

        /**
         * The rule this listener serves; its timestamp is what taskFinished receives on each
         * finishing path.
         */
        private final DownloadTaskBean task;

        /**
         * Remaining delayed retries for this listener; it is decremented only when a scheduled
         * retry runs, not when it is scheduled.
         */
        private int retry = 3;

        /**
         * Indexed by retry, so with retry starting at 3 the waits are 2, 5 and then 10 minutes;
         * index 0 is never used as a delay, because retry 0 goes straight to doAfterFail.
         */
        private final int[] retryDelayMinutes = {0, 10, 5, 2};

        public TaskDownloadListener(Object tag, DownloadTaskBean task) {
            super(tag);
            this.task = task;
        }

        @Override
        public void onStart(Progress progress) {
            showNotification(this.task, 0);
        }

        private Long progressTimeStamp = 0L;

        @Override
        public void onProgress(Progress progress) {
            // Whole-number percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
            int progressValue = (int) (progress.currentSize * 100 / progress.totalSize);
            showNotification(this.task, progressValue);
            // The notification updates on every callback, but the log line is written at most once
            // per 2000 ms.
            if (System.currentTimeMillis() - progressTimeStamp > 2000L) {
                progressTimeStamp = System.currentTimeMillis();
                DLog.d("app_deploy_config " + this.task.getAppName() + " 下载进度 --> " + progressValue + "% " + progress.fileName);
            }
        }

        @Override
        public void onError(Progress progress) {
            DLog.e("下载失败 --> " + progress.exception.getMessage());
            // 如果是断点续传过期或者文件损坏或者被删除，则不进行重试
            retryCount++;
            // The count rises before the message is checked, so every error, retryable or not,
            // raises the persisted count for this URL and is also recorded on the task through
            // setLogo.
            task.setLogo("" + retryCount);
            PreferenceUtil.put(task.getUrl(), retryCount);

            String message = String.valueOf(progress.exception.getMessage());
            // These cases end the download with no retry: a broken or missing resume file, a full
            // disk, or more than retryTotalTimes recorded errors.
            if (message.contains("breakpoint file has expired") ||
                    message.contains("may be invalid or damaged") ||
                    message.contains("breakpoint file does not exist") || retryCount > retryTotalTimes || message.contains("No space left on device")) {
                DLog.e("非网络原因引起的下载错误，不进行重试，请检查程序 --> " + progress.exception.getMessage());

                if (task.getType().equals("boot_animation_config")) {
                    OSPreferenceUtil.put("os_config_boot_anim_success", false);
                    OSPreferenceUtil.remove("os_config_boot_anim_url");
                }
            } else {
                // Retryable errors return early, so the task stays in OkDownload and the queue is
                // not finished; after the last retry has been used, doAfterFail reports reason 0.
                if (retry > 0) {
                    DLog.e("还剩 " + retry + " 次下载失败重试机会, " + retryDelayMinutes[retry] + " 分钟后重试");
                    // The restart looks the task up again by its URL tag after the delay, in
                    // minutes times 60000 ms.
                    handler.postDelayed(() -> {
                        --retry;
                        OkDownload.getInstance().getTask(this.task.getUrl()).start();
                    }, retryDelayMinutes[retry] * 60 * 1000L);
                } else {
                    DLog.e("还剩 " + retry + " 次下载失败重试机会");
                    doAfterFail(0, null);
                }
                return;
            }

            // 不再重试时删除任务
            DLog.d("删除出错的下载任务 --> " + task.getUrl());
            // Final failure: the task and its database row are removed and the shared progress
            // notification is cleared.
            OkDownload.getInstance().removeTask(this.task.getUrl());
            DownloadManager.getInstance().delete(this.task.getUrl());
            notificationManager.cancel(1);

            // Reason 1 is the retry cap and reason 2 the full disk; both clear the persisted count
            // so a later run of this URL starts from zero, while reason 0 keeps it.
            if (retryCount > retryTotalTimes) {
                PreferenceUtil.remove(task.getUrl());
                doAfterFail(1, progress.exception.getMessage());
            } else if (message.contains("No space left on device")) {
                PreferenceUtil.remove(task.getUrl());
                doAfterFail(2, progress.exception.getMessage());
            } else {
                doAfterFail(0, null);
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            DLog.e(file.getAbsolutePath() + " 下载成功");
            // Clears the shared progress notification before the type-specific handling.
            notificationManager.cancel(1);
            doAfterSuccess(file, progress);
        }

        @Override
        public void onRemove(Progress progress) {

        }

        /**
         * 下载成功后按任务类型分别处理
         */
        private void doAfterSuccess(File file, Progress progress) {
            try {
                // Each case ends in taskFinished, directly or from an install callback, and the
                // catch below does the same if handling throws.
                switch (task.getType()) {
                    case "app_deploy_config":
                        AppDownloadStateBean bean = new Gson().fromJson(task.getSuccessTodo(), AppDownloadStateBean.class);
                        DLog.d("app_deploy_config 下载完成  ConfigCode :" + bean.configCode + " apk名:" + progress.fileName + " 包名:" + bean.packageName + " 版本号:" + bean.versionName);
                        HttpUtil.uploadDownloadResult(bean.packageName, "" + bean.versionCode);
                        // deployMode 1 hands the file to showDialog and finishes the queue task at
                        // once; other modes install first and finish from onFinishTodo.
                        if (bean.deployMode == 1) {
                            showDialog(file, bean, getContext());
                            taskFinished(this.task.getTimeStamp());

                        } else {
                            installPackageAppDeploy(file, bean, getContext(), () -> taskFinished(this.task.getTimeStamp()));
                        }
                        break;
                    case "boot_animation_config":
                        String filePath = file.getAbsolutePath();
                        // The animation is applied from the downloaded file, then its URL and a
                        // success flag are stored in OS preferences before the download record is
                        // removed.
                        DeviceFactory.get().getDeviceControl().setBootanimation(filePath);
                        OSPreferenceUtil.put("os_config_boot_anim_url", task.getUrl());
                        OSPreferenceUtil.put("os_config_boot_anim_success", true);
                        OkDownload.getInstance().removeTask(this.task.getUrl());
                        DownloadManager.getInstance().delete(this.task.getUrl());
                        taskFinished(this.task.getTimeStamp());
                        break;
                    case "desktop_config":
                        // The queue waits for the install result; whatever returnCode comes back,
                        // an REvent carrying successTodo is posted and the task is finished and
                        // removed.
                        DeviceFactory.get().getDeviceControl().installApplication(getContext(), file.getAbsolutePath(), false, new IPackageInstallObserver.Stub() {
                            @Override
                            public void packageInstalled(String packageName, int returnCode) throws RemoteException {
                                DLog.d("desktop_config " + file.getAbsolutePath() + " 安装反馈 --> " + returnCode);
                                REvent event = new REvent("desktop_config", task.getUrl());
                                event.timeStamp = task.getTimeStamp();
                                event.msg = task.getSuccessTodo();
                                EventBus.getDefault().post(event);
                                taskFinished(task.getTimeStamp());
                                OkDownload.getInstance().removeTask(task.getUrl());
                                DownloadManager.getInstance().delete(task.getUrl());
                            }
                        });
                        break;
                    case "force_download_config":
                        RecommendAppModel model = new Gson().fromJson(task.getSuccessTodo(), RecommendAppModel.class);
                        // successTodo is read as a RecommendAppModel, whose app URL is the
                        // OkDownload tag that installPackageForce removes afterwards.
                        installPackageForce(file, model.getAppPackage(), model.getAppUrl(), getContext(), this.task.getTimeStamp());
                        break;

                    case "zhongxin_uhome_poll":
                        // The return code is only logged; the task is then finished and removed.
                        DeviceFactory.get().getDeviceControl().installApplication(getContext(), file.getAbsolutePath(), false, new IPackageInstallObserver.Stub() {
                            @Override
                            public void packageInstalled(String packageName, int returnCode) {
                                DLog.d("中心医院uhome安装return   " + returnCode);
                                DownloadQueue.this.taskFinished(task.getTimeStamp());
                                OkDownload.getInstance().removeTask(task.getUrl());
                                DownloadManager.getInstance().delete(task.getUrl());
                            }
                        });
                        break;
                    case "file_download":
                        // extra3 "1" marks success, while doAfterFail posts the same event with
                        // "0"; the download record stays in OkDownload here.
                        REvent event = new REvent("file_download", task.getUrl());
                        event.timeStamp = task.getTimeStamp();
                        event.extra1 = task.getSuccessTodo();
                        event.extra2 = task.getFailTodo();
                        event.timeStamp = task.getTimeStamp();
                        event.extra3 = "1";
                        EventBus.getDefault().post(event);
                        DownloadQueue.this.taskFinished(this.task.getTimeStamp());
                        break;

                    default:
                        // Unknown types only release the queue, and the download record is kept.
                        DownloadQueue.this.taskFinished(this.task.getTimeStamp());
                        break;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                DLog.e("下载成功执行逻辑报错 --> " + Log.getStackTraceString(e));
                DownloadQueue.this.taskFinished(this.task.getTimeStamp());
            }
        }

        private void doAfterFail(int failReason, String err) {
            try {
                // Only file_download, boot_animation_config and app_deploy_config get extra
                // handling; other types are only finished in finally.
                if (task.getType().equals("file_download")) {
                    REvent event = new REvent("file_download", task.getUrl());
                    event.timeStamp = task.getTimeStamp();
                    event.extra1 = task.getSuccessTodo();
                    event.extra2 = task.getFailTodo();
                    event.extra3 = "0";
                    EventBus.getDefault().post(event);
                } else if (task.getType().equals("boot_animation_config")) {
                    OSPreferenceUtil.put("os_config_boot_anim_success", false);
                } else if (task.getType().equals("app_deploy_config")) {
                    AppDownloadStateBean state = new Gson().fromJson(task.getSuccessTodo(), AppDownloadStateBean.class);

                    // Reasons 1 and 2 post a DeployEvent with installStatus 2, and reason 1 puts a
                    // localized message before the error; reason 0 only drops the app's entry from
                    // RuleExecuteQueue.downloadAppMap.
                    if (failReason == 1 || failReason == 2) {
                        DeployEvent event = new DeployEvent();
                        event.packageName = state.packageName;
                        event.installStatus = 2;
                        event.versionCode = state.versionCode;
                        event.configCode = state.configCode;
                        if (failReason == 1) {
                            event.error = MainApplication.context().getString(R.string.download_fail_20) + err;
                        } else {
                            event.error = err;
                        }
                        EventBus.getDefault().post(event);
                    } else {
                        RuleExecuteQueue.downloadAppMap.remove(state.configCode + "-" + state.packageName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DLog.e("下载失败执行逻辑报错 --> " + Log.getStackTraceString(e));
            } finally {
                // Runs even if parsing successTodo throws, so doAfterFail always ends in
                // taskFinished.
                DownloadQueue.this.taskFinished(this.task.getTimeStamp());
            }
        }
    }

    private void installPackageForce(File file, String appPackage, String tag, Context context, Long timeStamp) {
        // Used for force_download_config; the tag argument is the OkDownload tag to remove once
        // the install reports back.
        DeviceFactory.get().getDeviceControl().installApplication(context, file.getAbsolutePath(), false, new IPackageInstallObserver.Stub() {
            @Override
            public void packageInstalled(String packageName, int resultCode) {
                // On failure, if UHomeService.nb_package_url has an entry for the package, that
                // entry's value is used as a preference key and set to true.
                if (resultCode == 1) {
                    FileUtil.delFile(file.getAbsolutePath());
                    Intent intent = new Intent("com.obrovik.uhome.APP_INSTALLED");
                    intent.setPackage("com.selderix.enterprisemodeldesktop");
                    intent.putExtra("appPackageName", appPackage);
                    context.sendBroadcast(intent);
                } else {
                    DLog.d(packageName + "  安装失败  返回码 " + resultCode);
                    if (UHomeService.nb_package_url != null)
                        if (UHomeService.nb_package_url.containsKey(appPackage))
                            PreferenceUtil.put(UHomeService.nb_package_url.get(appPackage), true);
                }
                // Removal and taskFinished run for both outcomes.
                OkDownload.getInstance().removeTask(tag);
                DownloadManager.getInstance().delete(tag);
                taskFinished(timeStamp);
            }
        });
    }

    /**
     * 显示下载进度通知
     */
    private void showNotification(DownloadTaskBean task, int progress) {
        // Below API 26 no progress notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The first call creates the "DOWNLOAD" channel with sound turned off, along with the
            // shared builder; later calls only update it.
            if (builder == null) {
                notificationManager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("DOWNLOAD", MainApplication.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
                builder = new Notification.Builder(MainApplication.getInstance(), "DOWNLOAD")
                        .setSmallIcon(R.drawable.ic_download);
            }
            //必须设置 setProgress才会显示进度条了
            builder.setContentTitle(task.getAppName())
                    .setContentText(progress + "%")
                    .setProgress(100, progress, false);
            // The fixed id 1 makes each update replace the previous one, whichever task it belongs
            // to.
            notificationManager.notify(1, builder.build());
        }
    }
}
