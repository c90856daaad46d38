package com.selderix.uhome.queue;

import android.content.Context;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.service.FenceService;
import com.selderix.uhome.service.GmsFenceService;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {
    private static final String CODE_0 = "0";
    private static final String CODE_1 = "1";
    private static final String CODE_618 = "618";
    public static final String MODE_SQ46W = "SQ46W";
    /**
     * 表示任务调度器启动过了
     */
    private boolean timerInit = false;

    /**
     * 表示上传定时器初始化过了
     */
    private boolean uploadTimerInit = false;

    public static HashMap<String, String> nb_package_url = new HashMap<>();
    public static Map<String, AppDownloadStateBean> downloadAppMap = new HashMap<>();
    private final List<String> adminApps = new ArrayList<String>() {{
        add("com.selderix.uhome");
        add("com.selderix.appmarket");
    }};
 
    /**
     * 日志列表
     */
    public final Vector<String> logList = new Vector<>();

    /**
     * Field initialisers run before the constructor body, so both services are already read from
     * the application singleton when the constructor calls init; either may be null.
     */
    private final FenceService fenceService = MainApplication.getInstance().mFenceService;
    private final GmsFenceService gmsFenceService = MainApplication.getInstance().mGmsFenceService;

    private boolean isAppDeployFirst = true;

    private Long orderTimeStamp = 0L;

    /**
     * Core and maximum size are both 10 and the queue is unbounded, so at most 10 tasks run at
     * once, extra tasks wait instead of being rejected, and the zero keep-alive never applies.
     */
    public final ThreadPoolExecutor notificationPool = new ThreadPoolExecutor(
            10, 10, 0L, TimeUnit.MICROSECONDS,
            new LinkedBlockingDeque<>(), Executors.defaultThreadFactory());

    public List<OrderModel> orderModelsList = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private CompositeDisposable mCompositeDisposable;

    public RuleExecuteQueue(Context context) {
        className = "ruleQueue";
        mCompositeDisposable = new CompositeDisposable();

        //此处决定使用普通围栏服务还是GMS围栏服务
        if (fenceService != null) {
            fenceService.init();
        } else if (gmsFenceService != null) {
            gmsFenceService.init();
        }

        setContext(context);
    }

    public boolean isTimerInit() {
        return timerInit;
    }

    public boolean isUploadTimerInit() {
        return uploadTimerInit;
    }

    /**
     * 按任务自身的时间戳入队
     *
     * @param bean 任务
     */
    public void enqueue(RuleTaskBean bean) {
        // The bean's own timestamp is the queue key, so bean must not be null.
        enqueue(bean.getTimeStamp(), bean);
    }

    /**
     * Recreated when null so adding never fails on a missing container.
     */
    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

}
