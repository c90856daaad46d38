/*
 * Sets up process-wide services when the app process starts, and keeps a registry of open
 * activities. onCreate stores the singleton first, then tries to drop device-owner status, opens
 * the database and runs initConfig, which creates the base directory, toast helper, crash handler,
 * daily log4j file and the OkGo HTTP client with its TLS trust manager. That work runs in every
 * process of the app; only the main process goes on to register the device factory, choose Baidu
 * or GMS location and fence services, and fetch the DAO session. Screens call addActivity and
 * removeActiviy so they can later be checked or finished by class name.
 */
package com.selderix.uhome.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.device.DeviceManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.selderix.uhome.bean.DaoSession;
import com.selderix.uhome.common.CommonConfig;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.core.vendor.ubx.SelderixDeviceFactory;
import com.selderix.uhome.db.DatabaseManager;
import com.selderix.uhome.net.config.NetConfig;
import com.selderix.uhome.net.interceptor.LogInterceptor;
import com.selderix.uhome.service.FenceService;
import com.selderix.uhome.service.GmsFenceService;
import com.selderix.uhome.service.LocationService;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.log.crash.CrashHandler;
import com.selderix.uhome.utills.toast.ToastUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class MainApplication extends Application {
    /**
     * Shared Gson instance for callers that need JSON conversion without building their own.
     */
    public static Gson gson = new Gson();
    public LocationService mLocationService;
    public static int notificationID = 100000;

    /**
     * Only one of mFenceService and mGmsFenceService is assigned in onCreate, depending on
     * useBaidu, so the other stays null and callers must check which one exists.
     */
    public FenceService mFenceService = null;
    public GmsFenceService mGmsFenceService = null;
    public static String statusConnect = "";
    /**
     * Permissions that setDeviceOwner forces to the granted state through DevicePolicyManager.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Activities registered through addActivity; each one stays referenced here until
     * removeActiviy is called with it.
     */
    public List<Activity> mList = new LinkedList<>();


    /**
     * Assigned at the start of onCreate; getInstance and context return null before that.
     */
    private static MainApplication instance;
    /**
     * Only set at the end of onCreate in the main process, so getDaoSession returns null in other
     * processes.
     */
    private DaoSession daoSession;
    public Service service;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step so helpers called during init can reach the application
        // through getInstance or context.
        instance = this;
        String curProcName = getCurProcessName(this);
        try {
            // Error is caught as well as Exception, so a linkage error from the device-specific
            // DeviceManager is logged instead of ending startup.
            clearDeviceOwner();
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("设置deviceOwner失败 --> " + Log.getStackTraceString(e));
        }
        // The database and initConfig run before the process check, so secondary processes also
        // get the crash handler, log file and HTTP client.
        DatabaseManager.getInstance().init(getApplicationContext());
        initConfig();
        //非主进程不继续初始化
        if (!getPackageName().equals(curProcName)) {
            Log.d("UHomeService", "当前进程非主进程 --> " + curProcName);
            return;
        }
        DeviceFactory.get().createDeviceControlFactory(new SelderixDeviceFactory());
        try {
            // useBaidu picks the provider pair: the Baidu path builds LocationService(context) and
            // FenceService, and the other path builds LocationService(context, true) and
            // GmsFenceService. An exception is only printed, so the fields can stay null.
            if (AllUtils.useBaidu(this)) {
                DLog.d("设备未安装谷歌三件套，使用百度地图定位");
                mLocationService = new LocationService(getApplicationContext());
                mFenceService = new FenceService(getApplicationContext());
            } else {
                DLog.d("设备已安装谷歌三件套，使用GMS地图定位");
                mLocationService = new LocationService(getApplicationContext(), true);
                mGmsFenceService = new GmsFenceService(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DLog.d("UMS初始化");
        DLog.d("UMS versionName --> 2.8.8.20230810");
        DLog.d("UMS versionCode --> 288");
        //初始化数据库的存取对象
        daoSession = DatabaseManager.getInstance().getDaoSession();
    }

    /**
     * No-op unless DeviceManager reports this package as device owner; in that case
     * DevicePolicyManager removes the package as owner.
     */
    private void clearDeviceOwner() {
        DeviceManager manager = new DeviceManager();
        if (manager.isDeviceOwner(getPackageName())) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
            devicePolicyManager.clearDeviceOwnerApp(getPackageName());
        }
    }

    /**
     * Makes the admin receiver the device owner if it is not one already, then raises each entry
     * of permissions to the granted state when it is not granted. The owner step comes first
     * because only a device or profile owner may set permission grant states.
     */
    private void setDeviceOwner() {
        ComponentName mDeviceAdmin = new ComponentName(getPackageName(), "com.selderix.uhome.core.admin.SelderixMDMDeviceAdminReceiver");
        DeviceManager manager = new DeviceManager();
        if (!manager.isDeviceOwner(getPackageName())) {
            manager.setDeviceOwner(mDeviceAdmin);
        }
        //取得AdminPolicyManager实例
        DevicePolicyManager adminPolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        for (String permission : permissions) {
            int grantState = adminPolicyManager.getPermissionGrantState(mDeviceAdmin, getPackageName(), permission);
            if (grantState != DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED) {
                adminPolicyManager.setPermissionGrantState(mDeviceAdmin, getPackageName(), permission, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
            }
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Scans the running app processes for the one whose pid equals this process's pid and returns
     * its name, or null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Runs in this order: base directory, toast, crash handler, log file, HTTP client. The last
     * three catch their own exceptions, so a failure in one does not stop the others.
     */
    private void initConfig() {
        //创建根目录
        FileUtil.createDirectory(CommonConfig.BASE_PATH);
        //Toast
        ToastUtils.init(this);
        //崩溃日志
        withCrashHandler(this);
        //创建日志文件
        withCreateLogFile();
        //注册https
        registHttpsCer();
    }

    /**
     * Same object as getInstance, typed as Context.
     */
    public static Context context() {
        return instance;
    }

    //注册https
    private void registHttpsCer() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Limits the client to one request in flight overall and per host, so OkGo calls run
            // one at a time and later calls wait in the queue.
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(1);
            dispatcher.setMaxRequestsPerHost(1);
            builder.dispatcher(dispatcher);
            HttpLoggingInterceptor loggingInterceptor = new LogInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.INFO);
            // Connect, read and write each wait up to 300 seconds (five minutes) before failing.
            builder.connectTimeout(300, TimeUnit.SECONDS);
            builder.readTimeout(300, TimeUnit.SECONDS);
            builder.writeTimeout(300, TimeUnit.SECONDS);
            builder.addInterceptor(loggingInterceptor);
            // OkHostnameVerifier checks that the host name matches the server certificate.
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
            // The platform's trust manager, which checks that a chain leads to an authority the system trusts.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default set of trusted
            // authorities.
            factory.init((KeyStore) null);
            // The first trust manager from the factory is wrapped in SafeTrustManager, and
            // HttpsUtils builds the SSL socket factory from that wrapper.
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(new SafeTrustManager((X509TrustManager) factory.getTrustManagers()[0]));
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
            //必须调用初始化
            OkGo.getInstance().init(this)
                    .setRetryCount(0)
                    .setOkHttpClient(builder.build());//设置okhttpclient
            // Downloads are saved under SAVE_APK_PATH, and at most three run at once through the
            // core pool size.
            OkDownload.getInstance().setFolder(CommonConfig.SAVE_APK_PATH);//设置全局下载路径
            OkDownload.getInstance().getThreadPool().setCorePoolSize(3);//设置最大并发任务同步下载个数
            // Download progress records stored by OkGo are reloaded so OkDownload can recreate
            // their tasks.
            List<Progress> progressList = DownloadManager.getInstance().getAll();
            //缓存原有的下载任务tag映射
            OkDownload.restore(progressList);
        } catch (Exception e) {
            // If any step before OkGo.init throws, OkGo is not initialised here and the exception
            // is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Hex-encodes src from beginIndex up to endIndex, exclusive, in lower case with two digits per
     * byte. Example: bytes {0x0A, 0xFF} with range 0..2 give "0aff". A null or empty array returns
     * null; the indexes are not checked against the array length.
     */
    public String bytesToHexString(byte[] src, int beginIndex, int endIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = beginIndex; i < endIndex; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as "ff"
            // rather than "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values: 10 becomes "a" and is written as "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Inner class so it can call the outer bytesToHexString. It checks server chains in three
     * steps: the platform trust manager, the validity dates of each certificate, then the
     * Authority Key Identifier, but only when the ip property is empty.
     */
    private class SafeTrustManager implements X509TrustManager {
        private final X509TrustManager systemTrustManager;

        SafeTrustManager(X509TrustManager systemTrustManager) {
            this.systemTrustManager = systemTrustManager;
        }

        /**
         * Performs no check on client chains.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // 不校验客户端证书
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            // 此处是服务器端安全验证
            try {
                // The chain must lead to a certificate authority that the system trusts.
                systemTrustManager.checkServerTrusted(chain, authType);
                // checkValidity throws when a certificate is expired or not yet valid.
                for (X509Certificate cert : chain) {
                    cert.checkValidity();
                    String ip = NetConfig.getSystemProperties("persist.uhome.ip.address", "");
                    // When the persist.uhome.ip.address property is empty, the leaf certificate
                    // chain[0] must carry the fixed Authority Key Identifier. When the property is
                    // set, only the platform chain check and the validity dates apply.
                    if (TextUtils.isEmpty(ip)) {
                        // 此处认证AKI（授权密钥标识符）
                        // 获取授权机构密钥标识符（2.5.29.35）
                        byte[] extensionValue = chain[0].getExtensionValue("2.5.29.35");
                        String extensions = bytesToHexString(extensionValue, 0, extensionValue.length);
                        // Upper-cased because Integer.toHexString produces lower-case digits.
                        if (!extensions.toUpperCase().contains("8D8C5EC454AD8AE177E99BF99B05E1B8018D61E1")) {
                            throw new CertificateException("Authority key Identifier verify failed");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a rejection by the platform manager or a null pointer, is
                // rethrown as CertificateException, so the TLS handshake fails.
                throw new CertificateException(e);
            }
        }


        /**
         * Advertises no accepted issuers.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * 初始化Crash捕获
     *
     * @param context
     */
    public final void withCrashHandler(Context context) {
        try {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置日志
     */
    public final void withCreateLogFile() {
        // The file name is fixed when configure runs: external
        // storage/UHome/Log/<DateUtil.getToday()>.txt. A process that keeps running past the day
        // change keeps writing to the earlier file.
        try {
            LogConfigurator logConfigurator = new LogConfigurator();
            logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator
                    + "UHome" + File.separator + "Log" + File.separator
                    + DateUtil.getToday() + ".txt");
            logConfigurator.setRootLevel(org.apache.log4j.Level.ALL);
            logConfigurator.setLevel("org.apache", org.apache.log4j.Level.ALL);
            logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
            // Rolls over at 5 * 1024 * 1024 = 5,242,880 bytes and keeps up to 100 backups.
            // Immediate flush writes each entry to the file at once.
            logConfigurator.setMaxFileSize(5 * 1024 * 1024);
            logConfigurator.setMaxBackupSize(100);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * @功能描述 添加
     */
    public void addActivity(Activity activity) {
        // Duplicates are allowed, so adding the same activity twice leaves two entries, and one
        // removeActiviy call removes only one of them.
        mList.add(activity);
    }

    /**
     * @功能描述 移除
     */
    public void removeActiviy(Activity activity) {
        // Removes the first matching entry. A null activity passes remove but throws at getClass
        // in the log line.
        mList.remove(activity);
        DLog.d("removeActiviy:" + activity.getClass().getName() + "   activityStack size:" + mList.size());
    }

    /**
     * @功能描述 容器中不存在该activity时返回true
     */
    public boolean isActivityAbsent(String clz) {
        // Matches on fully qualified class names and returns false at the first match. If an
        // exception is thrown during iteration, it is caught and the method returns true.
        try {
            for (Activity gActivity : mList) {
                if (gActivity != null && gActivity.getClass().getName().equals(clz)) {
                    return false;//已存在
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;//不存在
    }

    /**
     * @功能描述 关闭指定activity
     */
    public void exit(String clz) {
        // Finishes every registered instance of the class. finish does not take it out of mList;
        // removal depends on removeActiviy being called with it. An exception ends the loop, so
        // later matches are left running.
        try {
            for (Activity gActivity : mList) {
                if (gActivity != null && gActivity.getClass().getName().equals(clz)) {
                    gActivity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @功能描述 退出程序
     */
    public void exit() {
        // Finishes every non-null registered activity, with the same removal rule and exception
        // handling as exit(String).
        try {
            for (Activity gActivity : mList) {
                if (gActivity != null) {
                    gActivity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
