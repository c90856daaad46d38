/*
 * Serializes app installs through one background thread that works a queue guarded by lock1.
 * installApp appends a unit unless one for the same package is queued, then wakes the thread via
 * continueInstall when no install is marked running. On waking, the thread drops queued apps
 * already reported installed and hands at most one install to InstallTool. It then removes that
 * unit and waits again, so the next unit runs only after another continueInstall. getInstance
 * creates the singleton, and with it the thread, on first use.
 */
package com.selderix.uhome.utills.install;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.install.iface.ResultListener;
import com.selderix.uhome.utills.install.impl.InstallTool;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;

import java.util.LinkedList;
import java.util.List;

public class InstallUtil {
    /**
     * Guards installArray and is the monitor that the worker waits on and continueInstall
     * notifies.
     */
    private final Object lock1 = new Object();
    private final Object lock2 = new Object();
    private final List<InstallUtil.InstallUnit> installArray = new LinkedList();
    private static InstallUtil instance = null;
    /**
     * Started in the constructor. Its run loop has no exit.
     */
    private Thread installThread = null;
    /**
     * Set when an install is dispatched and cleared by continueInstall. installApp only wakes the
     * worker while this is false.
     */
    private boolean isInstalling = false;

    private InstallUtil() {
        this.installThread = new Thread() {
            public void run() {
                while (true) {
                    synchronized (InstallUtil.this.lock1) {
                        // Only the head unit is handled per wake-up. Units behind it wait for the
                        // next notify.
                        if (InstallUtil.this.installArray.size() > 0) {
                            InstallUtil.InstallUnit installUnit = InstallUtil.this.installArray.get(0);
                            // Already installed apps are removed and the loop repeats without
                            // waiting. For example, a queue of [installed, pending] goes straight
                            // to the pending unit.
                            if ("install_sucessfully".equals(AppUtils.judgeRecommendStatus(MainApplication.context(), installUnit.getModel()))) {
                                DLog.d("InstallUtil: 应用已安装");
                                InstallUtil.this.installArray.remove(0);
                                continue;
                            }

                            // Marked before dispatch so installApp stops waking the thread until
                            // continueInstall clears the flag.
                            InstallUtil.this.markInstalling();
                            String hideapplist = StrategyPreferenceUtil.getString("device_hideapplist", "");
                            // Entries in the hidden list end with a comma. With "a.b,c.d," the
                            // package c.d matches, and its icon is shown again before installing.
                            if (!TextUtils.isEmpty(hideapplist) && hideapplist != null && hideapplist.contains(installUnit.getModel().getAppPackage() + ",")) {
                                MDMManager.getInstance(MainApplication.getInstance()).showAppicon(installUnit.getModel().getAppPackage());
                            }
                            DLog.d("name:" + installUnit.getModel().getAppName() + "开始安装");

                            // InstallTool is called while lock1 is held, so installApp and
                            // continueInstall block until it returns.
                            InstallTool.installApp(installUnit.getProgress().filePath, installUnit.getListener(), installUnit.getModel());
                            InstallUtil.this.installArray.remove(0);
                        }

                        try {
                            DLog.d("InstallUtil: 安装线程进入休眠");
                            // Waits after each dispatch and whenever the queue is empty, resuming
                            // on continueInstall's notify.
                            InstallUtil.this.lock1.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        this.installThread.start();
    }

    public static InstallUtil getInstance() {
        // The class-level lock ensures only one instance, and so only one worker thread, is
        // created.
        synchronized (InstallUtil.class) {
            if (instance == null) {
                instance = new InstallUtil();
            }
        }
        return instance;
    }

    private void markInstalling() {
        this.isInstalling = true;
    }

    private void markNotInstalling() {
        this.isInstalling = false;
    }

    public void installApp(Progress progress, RecommendAppModel model, ResultListener listener) {
        synchronized (this.lock1) {
            // Duplicate check by package name. A second request for a queued package is dropped,
            // keeping the first unit's progress and listener.
            for (InstallUtil.InstallUnit installUnit : this.installArray) {
                if (installUnit.getModel().getAppPackage().equals(model.getAppPackage())) {
                    return;
                }
            }
            InstallUtil.InstallUnit installUnit = new InstallUnit(progress, model, listener);
            this.installArray.add(installUnit);
        }

        // If an install is marked running, the new unit simply stays queued.
        if (!this.isInstalling) {
            this.continueInstall();
        }

    }

    /**
     * Clears the installing mark and wakes the worker, which handles the head unit or waits again
     * on an empty queue.
     */
    public void continueInstall() {
        synchronized (this.lock1) {
            this.markNotInstalling();
            DLog.d("InstallUtil: 安装线程被唤醒");
            this.lock1.notify();
        }
    }

    /**
     * One queued request. The APK path comes from progress.filePath, and the listener and model go
     * to InstallTool. The three-argument constructor used by installApp leaves context null.
     */
    class InstallUnit {
        Context context;
        Progress progress;
        RecommendAppModel model;
        ResultListener listener;

        public InstallUnit(Context context, Progress progress, RecommendAppModel model, ResultListener listener) {
            this.context = context;
            this.progress = progress;
            this.model = model;
            this.listener = listener;
        }

        public InstallUnit(Progress progress, RecommendAppModel model, ResultListener listener) {
            this.progress = progress;
            this.model = model;
            this.listener = listener;
        }

        public Context getContext() {
            return this.context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public Progress getProgress() {
            return this.progress;
        }

        public void setProgress(Progress progress) {
            this.progress = progress;
        }

        public RecommendAppModel getModel() {
            return this.model;
        }

        public void setModel(RecommendAppModel model) {
            this.model = model;
        }

        public ResultListener getListener() {
            return this.listener;
        }

        public void setListener(ResultListener listener) {
            this.listener = listener;
        }
    }
}
