/*
 * Passes a finished download to InstallUtil and, when its callback fires, continues InstallUtil's
 * install queue. For this app's own package, it also removes the OkDownload task and its file.
 * Start, error and remove events do nothing, and progress is only logged.
 */
package com.selderix.uhome.utills.download;

import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.install.InstallUtil;
import com.selderix.uhome.utills.log.DLog;

import java.io.File;

public class AppDownloadListener extends DownloadListener {

    private RecommendAppModel model;
    private Context context;

    public AppDownloadListener(Object tag, Context context,RecommendAppModel model) {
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
    public void onRemove(Progress progress) {

    }

    @Override
    public void onFinish(File file, Progress progress) {
        DLog.d(getClass(), "安装");

        if (model.getAppPackage().equals(AppUtils.getPackageName(context))) {// 更新自己的模式
            // continueInstall runs before the task removal, so the next queued install goes ahead
            // even if the removal throws, and that exception is swallowed.
            InstallUtil.getInstance().installApp(progress, model,success ->{
                InstallUtil.getInstance().continueInstall();
                try {// 移除下载任务及文件
                    if (OkDownload.getInstance().hasTask(model.getAppUrl())) {
                        OkDownload.getInstance().getTask(model.getAppUrl()).remove(true);
                    }
                } catch (Exception e) {
                }
            });
        } else {// 更新其他应用模式
            InstallUtil.getInstance().installApp(progress, model,success ->{
                InstallUtil.getInstance().continueInstall();
            });
        }
    }

}
