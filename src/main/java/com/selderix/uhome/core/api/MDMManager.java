/*
 * Turns device-management commands into calls on three back ends: Android's DevicePolicyManager
 * acting through the app's admin receiver, the vendor control object from DeviceFactory, and
 * helpers such as AppUtils, WifiAdmin and UnInstallTool. One shared instance comes from
 * getInstance, which keeps the first context it is given. The policy calls need the receiver to be
 * an active admin, which openAdmin asks the user to grant, and the user-restriction calls need
 * owner rights. Most enable/disable pairs catch failures and only log them, while lockDevice,
 * lockScreen, the key and GL methods, enableVPN and disableVPN let failures reach the caller.
 * Preference keys carry state between calls: device_wifi_flag gates setWifiConfig, and md stops
 * the mobile-data pair from repeating itself.
 */
package com.selderix.uhome.core.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.core.admin.SelderixMDMDeviceAdminReceiver;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.MediaUtil;
import com.selderix.uhome.utills.WifiAdmin;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.install.impl.UnInstallTool;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * mdm管理器
 */

public class MDMManager {
    /**
     * Request code handed to startActivityForResult by openAdmin; the calling Activity receives it
     * back in onActivityResult.
     */
    private static final int INIT_ADMIN = 15;
    private final DevicePolicyManager mDPM;
    private final ComponentName mComponentName;
    /**
     * Shared single instance, created lazily by getInstance without locking.
     */
    private static MDMManager mDMmanager;
    /**
     * Context from the first getInstance call, used by methods that take no context argument, such
     * as the status bar, home key, Wi-Fi and uninstall calls.
     */
    private final Context mContext;

    /**
     * Only the first call's context is kept; later calls return the same object and ignore their
     * argument.
     */
    public static MDMManager getInstance(Context context) {
        if (mDMmanager == null) {
            mDMmanager = new MDMManager(context);
        }
        return mDMmanager;
    }


    private MDMManager(Context context) {
        mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Every DevicePolicyManager call below passes this component, so each one depends on this
        // receiver being the active admin.
        mComponentName = new ComponentName(context, SelderixMDMDeviceAdminReceiver.class);
        mContext = context;
    }

    /**
     * 是否开启管理员
     *
     * @return true开启，false关闭
     */
    public boolean isAdmin() {
        return mDPM.isAdminActive(mComponentName);
    }

    /**
     * 开启管理员
     */
    public void openAdmin(Activity context) {
        // Shows the system prompt for activating the receiver; the outcome arrives in the
        // Activity's onActivityResult under INIT_ADMIN, and isAdmin reflects it afterwards.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
        context.startActivityForResult(intent, INIT_ADMIN);
    }

    /**
     * 手机响铃：
     * 通过 AUDIO_SERVICE 得到 AudioManager，将铃声音量调到最大，
     * 再通过 MediaUtil 播放铃声
     * */
    public void ring(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // Raises the ring stream only when it is below maximum; flag 0 shows no volume UI, and
            // the raised volume is left in place after playing.
            if (ringVolume != maxRingVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, maxRingVolume, 0);
            }
            MediaUtil.playRing(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用设备
     */
    public void forbiddenDevice(Context context) {
        try {
            DLog.d("设备禁用");
            Intent intent = new Intent();
            intent.setClass(context, ForbiddenActivity.class);
            intent.setPackage("com.selderix.uhome");
            // Needed because the caller may pass a non-Activity context such as a service or
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 锁定设备
     *
     * @param newPassword 新密码
     */
    public void lockDevice(String newPassword) {
        // Unspecified quality plus a minimum length of 6 means resetPassword rejects shorter
        // passwords: for "12345" it returns false, the Error is thrown and lockNow is never
        // reached.
        mDPM.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
        mDPM.setPasswordMinimumLength(mComponentName, 6);
        boolean success = mDPM.resetPassword(newPassword,
                0);
        if (!success) {
            // An Error rather than an Exception, so callers that catch only Exception do not stop
            // it.
            throw new Error();
        }
        mDPM.lockNow();
    }

    /**
     * 单纯的锁住屏幕
     */
    public void lockScreen() {
        // Not wrapped in try, so a SecurityException from an inactive admin reaches the caller.
        mDPM.lockNow();
    }

    /**
     * 解锁设备
     */
    public void unlockDevice() {
        try {
            // Error is caught as well, so a vendor build lacking clearLock fails with only a stack
            // trace.
            DeviceFactory.get().getDeviceControl().clearLock();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用摄像头
     */
    public void disableCamera() {
        try {
            // The failure is only logged, so the caller cannot tell whether the camera policy
            // changed.
            mDPM.setCameraDisabled(mComponentName, true);
        } catch (Exception e) {
            DLog.e(e.toString());
        }
    }


    public void enableCamera() {
        try {
            mDPM.setCameraDisabled(mComponentName, false);
        } catch (Exception e) {
            DLog.e(e.toString());
        }
    }

    /**
     * wifi禁用
     */
    public void disableWifi() {
        try {
            DeviceFactory.get().getDeviceControl().controlWifi(false);
            // Records the state that setWifiConfig reads; it is written only after controlWifi
            // returns normally, so a failure leaves the old flag.
            StrategyPreferenceUtil.put("device_wifi_flag", "0");
            DLog.d("wifi禁用---成功");
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("wifi禁用---失败");
        }
    }


    /**
     * wifi开启
     */
    public void enableWifi() {
        try {
            DeviceFactory.get().getDeviceControl().controlWifi(true);
            StrategyPreferenceUtil.put("device_wifi_flag", "1");
            DLog.d("wifi启用---成功");
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("wifi启用---失败");
        }
    }

    /**
     * 启用移动网络
     */
    public void enableMobileData() {
        try {
            // Default false lets the first enable run; after that md is true and further enables
            // are skipped until disableMobileData resets it.
            if (!PreferenceUtil.getBoolean("md", false)) {
                DeviceFactory.get().getDeviceControl().enableMobileDate(true);
                DeviceFactory.get().getDeviceControl().controlMobileDate(true);
                PreferenceUtil.put("md", true);
            }
        } catch (NoSuchMethodError | Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 禁用移动网络
     */
    public void disableMobileData() {
        try {
            // Default true here, so on a fresh install the first disable runs; after it md is
            // false and repeated disables are skipped.
            if (PreferenceUtil.getBoolean("md", true)) {
                DeviceFactory.get().getDeviceControl().enableMobileDate(false);
                DeviceFactory.get().getDeviceControl().controlMobileDate(false);
                PreferenceUtil.put("md", false);
            }
        } catch (NoSuchMethodError | Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 允许安装第三方应用
     */
    public void enableInstallAppSwitch() {
        try {
            // Each installer currently reported is set to mode 0; a null list leaves nothing to
            // change.
            List<String> packageInstallers = DeviceFactory.get().getDeviceControl().getPackageInstaller();
            if (packageInstallers != null) {
                for (String packageName : packageInstallers) {
                    DeviceFactory.get().getDeviceControl().setPackageInstaller(packageName, 0);
                }
            }
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("允许第三发应用安装-失败");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 禁用安装第三方应用
     */
    public void disableInstallAppSwitch() {
        try {
            // Mode 1 is set for just these two packages, the counterpart of the mode 0 used in
            // enableInstallAppSwitch.
            DeviceFactory.get().getDeviceControl().setPackageInstaller("com.selderix.uhome", 1);
            DeviceFactory.get().getDeviceControl().setPackageInstaller("com.selderix.appmarket", 1);
            DLog.e("禁用第三发应用安装");
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("禁用第三发应用安装-失败");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 返回是否禁用了第三方安装
     */
    public boolean getDisableInstallAppSwitch() {
        try {
            List<String> packageInstallers = DeviceFactory.get().getDeviceControl().getPackageInstaller();
            // Any non-empty installer list counts as disabled; a null list, an empty list or a
            // failure all give false.
            return (packageInstallers != null && packageInstallers.size() != 0);
        } catch (NoSuchMethodError | Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
        return false;
    }

    /**
     * 返回状态栏是否启用
     * System-SELDERIX_STATUSBAR_ENABLE ==65536 或者false 禁用
     */
    public boolean getStatusBarEnabled() {
        try {
            String statusBarEnable = DeviceFactory.get().getDeviceControl().getSettingProperty("System-SELDERIX_STATUSBAR_ENABLE");
            // Null becomes empty so equals cannot throw; an empty or unrecognised value counts as
            // enabled.
            if (statusBarEnable == null) {
                statusBarEnable = "";
            }
            // Example: "65536" or "false" gives false, while "0" or "true" gives true; a failure
            // falls through to true.
            return !(statusBarEnable.equals("65536") || statusBarEnable.equals("false"));
        } catch (NoSuchMethodError | Exception e) {
            e.printStackTrace();
            DLog.e(MDMManager.class, e.toString());
        }
        return true;
    }

    /**
     * 禁用adb
     */
    public void disableADBSwitch() {
        try {
            // Vendor-level ADB switch; disableUsb further down does the same through
            // DevicePolicyManager instead.
            DeviceFactory.get().getDeviceControl().controlAdb(false);
            DLog.e("关闭adb");
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("关闭adb报错");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 启用adb
     */
    public void enableADBSwitch() {
        try {
            DeviceFactory.get().getDeviceControl().controlAdb(true);
            DLog.e("打开adb");
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("打开adb报错");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 启用usb
     */
    public void enableUsbDebugSwitchNew() {
        try {
            DeviceFactory.get().getDeviceControl().controlUSB(true);
            DLog.e("打开usb");
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("打开usb报错");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 禁用usb
     */
    public void disableUsbDebugSwitch() {
        try {
            DeviceFactory.get().getDeviceControl().controlUSB(false);
            DLog.e("关闭usb");
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("关闭usb报错");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 启用usb和adb
     */
    public void enableUsbDebugSwitch() {
        try {
            // USB is switched before ADB; if controlUSB throws, controlAdb is never called and
            // only the USB error message is logged.
            DeviceFactory.get().getDeviceControl().controlUSB(true);
            DeviceFactory.get().getDeviceControl().controlAdb(true);
            DLog.e("打开usb");
        } catch (NoSuchMethodError | Exception e) {
            DLog.e("打开usb报错");
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 禁用蓝牙
     */
    public void disableBt() {
        try {
            // getDefaultAdapter returns null on hardware without Bluetooth; the resulting
            // NullPointerException is caught below and no thread is started.
            BluetoothAdapter.getDefaultAdapter().disable();
            // The vendor switch runs on its own thread one second after the adapter disable; an
            // interrupted sleep still goes on to call controlBT.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    DeviceFactory.get().getDeviceControl().controlBT(false);
                } catch (NoSuchMethodError | Exception e) {
                    DLog.e(MDMManager.class, e.toString());
                }
            }).start();
        } catch (NoSuchMethodError | Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 启用蓝牙
     */
    public void enableBt() {
        try {
            DeviceFactory.get().getDeviceControl().controlBT(true);
        } catch (NoSuchMethodError | Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
    }

    /**
     * 启用statusbar
     */
    public void enableStateBar() {
        // switchStatusBar takes the opposite flag to this method's name, false here and true in
        // disableStateBar; the home-key pair below follows the same pattern.
        AppUtils.switchStatusBar(mContext, false);
    }

    /**
     * 禁用statusbar
     */
    public void disableStateBar() {
        AppUtils.switchStatusBar(mContext, true);
    }

    /**
     * 启用 home
     */
    public void enableHome() {
        AppUtils.switchHomeKey(mContext, false);
    }

    /**
     * 禁用 home
     */
    public void disableHome() {
        AppUtils.switchHomeKey(mContext, true);
    }

    /**
     * 设置wifi的配置
     */
    public synchronized void setWifiConfig(final String ssid, final String password, final boolean isConnect, final int maxTime, final boolean auto, final String eapString, final String userName) {
        // An empty or null ssid returns with no event or log. synchronized covers only this method
        // body; a polling thread started below runs after the lock is released.
        if (TextUtils.isEmpty(ssid)) return;
        // device_wifi_flag is "0" only after disableWifi succeeded; the default "1" lets
        // configuration go ahead when the key was never written.
        if (StrategyPreferenceUtil.getString("device_wifi_flag", "1").equals("1")) {
            WifiAdmin wifiAdmin = new WifiAdmin(mContext);
            if (wifiAdmin.openWifi()) {
                // When openWifi reports true the network is created and enabled at once on the
                // calling thread; otherwise the thread below waits first.
                int networkId = wifiAdmin.CreateWifiInfo(ssid, password, isConnect, maxTime);
                wifiAdmin.enableNetwork(networkId, auto, eapString, userName);
            } else {
                // 等待wifi打开，最多等待10次
                new Thread(() -> {
                    // Polls while checkState() reports WIFI_STATE_ENABLING, at most 10 times at
                    // 500 ms, so about 5 s. The network is then created whether or not Wi-Fi
                    // came up.
                    int count = 0;
                    while (wifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLING && count < 10) {
                        ++count;
                        try {
                            Thread.sleep(500);
                        } catch (Exception ex) {
                            DLog.e(ex.toString());
                        }
                    }
                    int networkId = wifiAdmin.CreateWifiInfo(ssid, password, isConnect, maxTime);
                    wifiAdmin.enableNetwork(networkId, auto, eapString, userName);
                }).start();
            }
        } else {
            // With Wi-Fi disabled by policy the configuration is dropped, and an event of type
            // event_wifi_config with msg "2" is posted for subscribers.
            UEvent event = new UEvent();
            event.type = "event_wifi_config";
            event.msg = "2";
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 启用GL
     */
    public void enableGL(Context context) {
        // Below API 28 these key methods do nothing. The key enabled is the one disableGL disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The key is picked by the pwv.project property; a null property fails the match and
            // the right key is used.
            if (TextUtils.equals(DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project"), "SQ45S")) {
                DeviceFactory.get().getDeviceControl().setLeftKeyEnabled(true);
            } else {
                DeviceFactory.get().getDeviceControl().setRightKeyEnabled(true);
            }
        }
    }

    /**
     * 禁用GL
     */
    public void disableGL(Context context) {
        // Mirror of enableGL, disabling the same key it would enable; nothing is wrapped in try,
        // so vendor failures reach the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (TextUtils.equals(DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project"), "SQ45S")) {
                DeviceFactory.get().getDeviceControl().setLeftKeyEnabled(false);
            } else {
                DeviceFactory.get().getDeviceControl().setRightKeyEnabled(false);
            }
        }
    }


    /**
     * 禁用左键
     */
    public void disableLeftKey(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On the project matching "SQ45S", as in disableGL, the right key is disabled here
            // instead of the left one.
            if (TextUtils.equals(DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project"), "SQ45S")) {
                DeviceFactory.get().getDeviceControl().setRightKeyEnabled(false);
            } else {
                DeviceFactory.get().getDeviceControl().setLeftKeyEnabled(false);
            }
        }
    }

    /**
     * 启用左键
     */
    public void enableLeftKey(Context context) {
        // Same swap as disableLeftKey, so this re-enables whichever key that method disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (TextUtils.equals(DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project"), "SQ45S")) {
                DeviceFactory.get().getDeviceControl().setRightKeyEnabled(true);
            } else {
                DeviceFactory.get().getDeviceControl().setLeftKeyEnabled(true);
            }
        }
    }

    /**
     * 禁用wifi搜索
     */
    public void disableWIFISearch(Context context) {
        try {
           // The value is stored as the text "false"; enableWIFISearch writes "true" to the same
           // key.
           DeviceFactory.get().getDeviceControl().setSettingProperty("System-need_search_icon_in_action_bar", "false");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用wifi搜索
     */
    public void enableWIFISearch(Context context) {
        try {
            DeviceFactory.get().getDeviceControl().setSettingProperty("System-need_search_icon_in_action_bar", "true");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消设备拥有者
     */
    public void clearOwner() {
        try {
            // clearDeviceOwnerApp is tried only when this package is the device owner, since the
            // platform throws a SecurityException otherwise.
            if (mDPM.isDeviceOwnerApp(mContext.getPackageName())) {
                mDPM.clearDeviceOwnerApp(mContext.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用USB ADB
     */
    public void disableUsb() {
        try {
            // ADB is turned off first, then the debugging restriction is added; both need owner
            // rights, and failures are only printed.
            mDPM.setGlobalSetting(mComponentName, Settings.Global.ADB_ENABLED, "0");
            mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_DEBUGGING_FEATURES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用USB ADB
     */
    public void enableUsb() {
        try {
            // Reverse order of disableUsb: the restriction is lifted before ADB_ENABLED is set
            // back to "1".
            mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_DEBUGGING_FEATURES);
            mDPM.setGlobalSetting(mComponentName, Settings.Global.ADB_ENABLED, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 允许共享位置
     */
    public void enableGPS() {
        try {
            mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_SHARE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止共享位置
     */
    public void disableGPS() {
        try {
            mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_SHARE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an explicit broadcast to the Settings app's widget provider with data custom:3;
     * nothing checks whether that receiver exists or acted on it.
     */
    public void openGPS() {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory("android.intent.category.ALTERNATIVE");
        intent.setData(Uri.parse("custom:3"));
        try {
            // Fired through a PendingIntent with request code 0; Android 12 and later require
            // FLAG_IMMUTABLE or FLAG_MUTABLE and throw without one.
            PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用WiFi 热点
     */
    public void enableTether() {
        try {
            mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_CONFIG_TETHERING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用WiFi 热点
     */
    public void disableTether() {
        try {
            mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_CONFIG_TETHERING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏应用图标
     *
     * @param appPackage 包名
     */
    public void hideAppicon(String appPackage) {
        try {
            // setApplicationHidden hides the whole package, not only its launcher icon, and its
            // boolean result is ignored.
            mDPM.setApplicationHidden(mComponentName, appPackage, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示应用图标
     */
    public void showAppicon(String appPackage) {
        try {
            mDPM.setApplicationHidden(mComponentName, appPackage, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用 vpn
     */
    public void enableVPN() throws Exception {
        // Failures, such as a SecurityException when the app lacks owner rights, propagate to the
        // caller here and in disableVPN.
        mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_CONFIG_VPN);
    }

    /**
     * 禁用VPN
     */
    public void disableVPN() throws Exception {
        mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_CONFIG_VPN);
    }

    /**
     * 启用OutgoingCalls
     */
    public void enableOutgoingCalls() {
        try {
            mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_OUTGOING_CALLS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用OutgoingCalls
     */
    public void disableOutgoingCalls() {
        try {
            mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_OUTGOING_CALLS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用adjust volume
     */
    public void disableAdjustVolume() {
        try {
            mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_ADJUST_VOLUME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用adjust volume
     */
    public void enableAdjustVolume() {
        try {
            mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_ADJUST_VOLUME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前app为栈顶app
     *
     * @param appName 包名
     * @return 是 返回true 否 则 返回 false
     */
    public boolean getTopApp(Context context, String appName) {
        String topApp = "";
        try {
            // The vendor lookup is tried first; a NoSuchMethodError falls back to
            // AppUtils.isTopApp, while any other failure leaves topApp empty so the result is
            // false.
            topApp = DeviceFactory.get().getDeviceControl().getTopPackageName();
        } catch (NoSuchMethodError e) {
            DLog.e(MDMManager.class, e.toString());
            return AppUtils.isTopApp(context, appName);
        } catch (Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
        DLog.e(MDMManager.class, topApp);
        // A null or empty top package gives false; otherwise the names must match exactly, so
        // "com.a" against "com.a.b" is false.
        if (TextUtils.isEmpty(topApp)) {
            return false;
        } else {
            return topApp.equals(appName);
        }
    }

    /**
     * 卸载应用
     *
     * @param packageName 包名
     * @param listener 卸载结果回调  true ：成功  false ： 失败
     */
    public void uninstallApp(String packageName, UninstallListener listener) {
        try {
            // The callback forwards UnInstallTool's result to listener, which must not be null; if
            // starting the uninstall throws, the error is only logged and the listener is not
            // called from this method.
            UnInstallTool.unInstallApp(mContext, packageName, success -> {
                if (success) {
                    listener.result(true);
                    DLog.e(packageName + "卸载成功");
                } else {
                    listener.result(false);
                    DLog.e(packageName + "卸载失败");
                }
            });
        } catch (Exception e) {
            DLog.e(MDMManager.class, e.toString());
        }
    }

    public interface UninstallListener {
        void result(boolean success);
    }

    /**
     * 禁用卸载应用
     */
    public void disableUninstallAppByPkgname(String pkgname) {
        try {
            // Blocks removal of pkgname through the admin component; a SecurityException without
            // owner rights is only printed.
            mDPM.setUninstallBlocked(mComponentName, pkgname, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用卸载应用
     */
    public void enableUninstallAppByPkgname(String pkgname) {
        try {
            mDPM.setUninstallBlocked(mComponentName, pkgname, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止应用卸载
     */
    public void disableUninstallApp() {
        try {
            // Writes two keys. Either one reading as set makes getDisableUninstallApp return true.
            // The two results are only logged.
            boolean controlUninstallSet = DeviceFactory.get().getDeviceControl().setSettingProperty("persist-persist.sys.controluninstall", "true");
            boolean posForbiddenUninstallSet = DeviceFactory.get().getDeviceControl().setSettingProperty("SELDERIX_FORBIDDEN_UNINSTALL", "1");
            DLog.d("禁止应用卸载：" + controlUninstallSet);
            DLog.d("POS禁止应用卸载：" + posForbiddenUninstallSet);

        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("禁止应用卸载：---失败");
        }
    }

    /**
     * 获取禁止应用卸载状态
     */
    public boolean getDisableUninstallApp() {
        // Starts false, so any failure below reports uninstall as allowed.
        boolean isDisable = false;
        try {
            // The defaults "0" and "false" apply when a key is unset, and neither matches the test
            // below, so unset keys give false.
            String controlUninstall = DeviceFactory.get().getDeviceControl().getSystemProperties("persist.sys.controluninstall", "0");
            String posForbiddenUninstall = DeviceFactory.get().getDeviceControl().getSystemProperties("SELDERIX_FORBIDDEN_UNINSTALL", "false");
            DLog.d("禁止应用卸载状态：" + controlUninstall);
            DLog.d("POS禁止应用卸载状态：" + posForbiddenUninstall);

            if (controlUninstall.equals("true") || posForbiddenUninstall.equals("1")) {
                isDisable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("禁止应用卸载：---失败");
        }
        return isDisable;
    }

    /**
     * 启用卸载应用
     */
    public void enableUninstallApp() {
        try {
            // Writes the keys in the reverse order of disableUninstallApp; the results are logged
            // but not checked, so a failed write is not reported to the caller.
            boolean posForbiddenUninstallSet = DeviceFactory.get().getDeviceControl().setSettingProperty("SELDERIX_FORBIDDEN_UNINSTALL", "0");
            boolean controlUninstallSet = DeviceFactory.get().getDeviceControl().setSettingProperty("persist-persist.sys.controluninstall", "false");
            DLog.d("允许应用卸载：" + controlUninstallSet);
            DLog.d("POS禁止应用卸载：" + posForbiddenUninstallSet);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("禁止应用卸载：---失败");
        }
    }

    public void disablePermission() {
    }

    public void enablePermission() {
    }

    /**
     * 禁用安装应用
     */
    public void disableInstallApps() {
        try {
            // A user-wide restriction, separate from the per-installer modes set by
            // disableInstallAppSwitch.
            mDPM.addUserRestriction(mComponentName, UserManager.DISALLOW_INSTALL_APPS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用安装应用
     */
    public void enableInstallApps() {
        try {
            mDPM.clearUserRestriction(mComponentName, UserManager.DISALLOW_INSTALL_APPS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
