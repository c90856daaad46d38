/*
 * Stand-in of the device behind the vendor SDK class android.device.DeviceManager (a plain stand-in,
 * not the vendor's code). It keeps what the app sets in memory, shared by every instance as one
 * device: install allow-lists, package installers, Wi-Fi whitelist, APNs, lock-task app and
 * password, auto-run apps, default launcher, key and bar switches, mobile data, lock credentials,
 * installed packages. Setting properties go to the platform's stores: "System-", "Secure-" and
 * "Global-" keys to android.provider.Settings, "persist-" keys and plain keys to system
 * properties; the Wi-Fi, ADB, USB and Bluetooth switches set the persist.sys.allow.* properties the
 * app reads back. getDeviceId answers the serial in system property ro.serialno. Every call is
 * logged with its arguments under the tag "DeviceStandIn". The platform's part of an install or
 * an uninstall (the package manager's knowledge, the package broadcasts) is left to the packageHost
 * that runs the app, if any.
 */
package android.device;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DeviceManager {
    static final String TAG = "DeviceStandIn";

    /** Install results as the platform numbers them. */
    private static final int INSTALL_SUCCEEDED = 1;
    private static final int INSTALL_FAILED_INVALID_APK = -2;
    private static final int INSTALL_FAILED_INVALID_URI = -3;
    private static final int DELETE_SUCCEEDED = 1;
    private static final int DELETE_FAILED_INTERNAL_ERROR = -1;

    private static final Object LOCK = new Object();
    private static final Map<Integer, Set<String>> allowInstallApps = new HashMap<>();
    private static final Set<String> packageInstallers = new LinkedHashSet<>();
    private static final Set<String> wifiWhiteList = new LinkedHashSet<>();
    private static final List<Map<String, String>> apns = new ArrayList<>();
    private static final Set<ComponentName> autoRunningApps = new LinkedHashSet<>();
    private static final Set<String> installedPackages = new LinkedHashSet<>();
    private static String lockTaskApp;
    private static String lockTaskPassword;
    private static ComponentName defaultLauncher;
    private static ComponentName deviceOwner;
    private static boolean homeKeyEnabled = true;
    private static boolean leftKeyEnabled = true;
    private static boolean rightKeyEnabled = true;
    private static boolean mobileDataAllowed = true;
    private static boolean mobileDataEnabled = true;
    private static String lockPattern;
    private static String lockPassword;

    /** The platform's part of an install and an uninstall, played by whatever runs the app. */
    public interface PackageHost {
        void installed(String path, String packageName);

        void removed(String packageName);
    }

    public static volatile PackageHost packageHost;

    static void log(String call, Object... args) {
        StringBuilder sb = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            Object a = args[i];
            sb.append(a instanceof Object[] ? Arrays.toString((Object[]) a) : String.valueOf(a));
        }
        Log.i(TAG, sb.append(')').toString());
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    /**
     * Only the serial from the system properties is read, and Build.SERIAL when that is empty;
     * nothing else about the device is consulted.
     */
    public String getDeviceId() {
        String sn = SystemProperties.get("ro.serialno", "");
        if (TextUtils.isEmpty(sn)) sn = Build.SERIAL;
        log("getDeviceId");
        return sn;
    }

    public boolean isDeviceOwner(String packageName) {
        log("isDeviceOwner", packageName);
        synchronized (LOCK) {
            return deviceOwner != null && deviceOwner.getPackageName().equals(packageName);
        }
    }

    public void setDeviceOwner(ComponentName admin) {
        log("setDeviceOwner", admin);
        synchronized (LOCK) {
            deviceOwner = admin;
        }
    }

    public void setLockTaskMode(String packageName, boolean on) {
        log("setLockTaskMode", packageName, on);
        synchronized (LOCK) {
            if (on) {
                lockTaskApp = packageName;
            } else if (TextUtils.equals(lockTaskApp, packageName)) {
                lockTaskApp = null;
            }
        }
    }

    public void setLockTaskModePassword(String password) {
        log("setLockTaskModePassword", password);
        synchronized (LOCK) {
            lockTaskPassword = password;
        }
    }

    /**
     * flag 1 adds the component, 2 removes it; a null component clears them all.
     */
    public void setAutoRunningApp(ComponentName componentName, int flag) {
        log("setAutoRunningApp", componentName, flag);
        synchronized (LOCK) {
            if (componentName == null) {
                autoRunningApps.clear();
            } else if (flag == 1) {
                autoRunningApps.add(componentName);
            } else if (flag == 2) {
                autoRunningApps.remove(componentName);
            }
        }
    }

    public List<String> getAutoRunningApp() {
        log("getAutoRunningApp");
        List<String> list = new ArrayList<>();
        synchronized (LOCK) {
            for (ComponentName cn : autoRunningApps) {
                list.add(cn.getPackageName());
            }
        }
        return list;
    }

    public boolean setDefaultLauncher(ComponentName componentName) {
        log("setDefaultLauncher", componentName);
        synchronized (LOCK) {
            defaultLauncher = componentName;
        }
        return componentName != null;
    }

    public boolean removeDefaultLauncher(String packageName) {
        log("removeDefaultLauncher", packageName);
        synchronized (LOCK) {
            if (defaultLauncher != null && defaultLauncher.getPackageName().equals(packageName)) {
                defaultLauncher = null;
                return true;
            }
        }
        return false;
    }

    public boolean setSettingProperty(String key, String value) {
        log("setSettingProperty", key, value);
        ContentResolver cr = context().getContentResolver();
        if (key.startsWith("System-")) {
            return Settings.System.putString(cr, key.substring(7), value);
        } else if (key.startsWith("Secure-")) {
            return Settings.Secure.putString(cr, key.substring(7), value);
        } else if (key.startsWith("Global-")) {
            return Settings.Global.putString(cr, key.substring(7), value);
        }
        SystemProperties.set(key.startsWith("persist-") ? key.substring(8) : key, value);
        return true;
    }

    public String getSettingProperty(String key) {
        log("getSettingProperty", key);
        ContentResolver cr = context().getContentResolver();
        if (key.startsWith("System-")) {
            return Settings.System.getString(cr, key.substring(7));
        } else if (key.startsWith("Secure-")) {
            return Settings.Secure.getString(cr, key.substring(7));
        } else if (key.startsWith("Global-")) {
            return Settings.Global.getString(cr, key.substring(7));
        }
        return SystemProperties.get(key.startsWith("persist-") ? key.substring(8) : key, "");
    }

    /**
     * flag 1 allows the package for the given list, flag 0 takes it off; an empty package name
     * with flag 0 clears the list.
     */
    public void setAllowInstallApps(String packageName, int list, int flag) {
        log("setAllowInstallApps", packageName, list, flag);
        synchronized (LOCK) {
            Set<String> set = allowInstallApps.get(list);
            if (set == null) {
                set = new LinkedHashSet<>();
                allowInstallApps.put(list, set);
            }
            if (flag == 1) {
                if (!TextUtils.isEmpty(packageName)) set.add(packageName);
            } else if (TextUtils.isEmpty(packageName)) {
                set.clear();
            } else {
                set.remove(packageName);
            }
        }
    }

    public List<String> getAllowInstallApps(int list) {
        log("getAllowInstallApps", list);
        synchronized (LOCK) {
            Set<String> set = allowInstallApps.get(list);
            return set == null ? new ArrayList<>() : new ArrayList<>(set);
        }
    }

    /**
     * flag 1 makes the package an allowed installer, flag 0 takes it off.
     */
    public void setPackageInstaller(String packageName, int flag) {
        log("setPackageInstaller", packageName, flag);
        synchronized (LOCK) {
            if (flag == 1) {
                packageInstallers.add(packageName);
            } else {
                packageInstallers.remove(packageName);
            }
        }
    }

    public List<String> getPackageInstaller() {
        log("getPackageInstaller");
        synchronized (LOCK) {
            return new ArrayList<>(packageInstallers);
        }
    }

    /**
     * A null SSID clears the whitelist; otherwise enable 1 adds it and 0 removes it.
     */
    public void setWifiWhiteList(String ssid, int mode, int enable) {
        log("setWifiWhiteList", ssid, mode, enable);
        synchronized (LOCK) {
            if (ssid == null) {
                wifiWhiteList.clear();
            } else if (enable != 0) {
                wifiWhiteList.add(ssid);
            } else {
                wifiWhiteList.remove(ssid);
            }
        }
    }

    public void setWifiWhiteList(List<String> ssids, int mode, int enable) {
        log("setWifiWhiteList", ssids, mode, enable);
        for (String ssid : ssids) {
            setWifiWhiteList(ssid, mode, enable);
        }
    }

    public List<String> getWifiWhiteList() {
        log("getWifiWhiteList");
        synchronized (LOCK) {
            return new ArrayList<>(wifiWhiteList);
        }
    }

    /**
     * Adds an APN, replacing one of the same name. The columns are named as the platform's
     * Telephony.Carriers table names them.
     */
    public boolean setAPN(String name, String apn, String proxy, int port, String user, String server,
                          String password, String mmsc, String mcc, String mnc, String mmsProxy, int mmsPort,
                          int authType, String type, String protocol, int mtu, String accessScheme, boolean enableCtwap) {
        log("setAPN", name, apn, proxy, port, user, server, password, mmsc, mcc, mnc, mmsProxy, mmsPort,
                authType, type, protocol, mtu, accessScheme, enableCtwap);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("apn", apn);
        row.put("proxy", proxy);
        row.put("port", String.valueOf(port));
        row.put("user", user);
        row.put("server", server);
        row.put("password", password);
        row.put("mmsc", mmsc);
        row.put("mcc", mcc);
        row.put("mnc", mnc);
        row.put("numeric", (mcc == null ? "" : mcc) + (mnc == null ? "" : mnc));
        row.put("mmsproxy", mmsProxy);
        row.put("mmsport", String.valueOf(mmsPort));
        row.put("authtype", String.valueOf(authType));
        row.put("type", type);
        row.put("protocol", protocol);
        row.put("mtu", String.valueOf(mtu));
        row.put("access_scheme", accessScheme);
        row.put("ctwap", String.valueOf(enableCtwap));
        synchronized (LOCK) {
            removeApns("name=?", new String[]{name});
            apns.add(row);
        }
        return true;
    }

    /**
     * Deletes the APNs matching a selection of the form "col=? and col=?"; answers how many.
     */
    public int deleteAPN(String where, String[] args) {
        log("deleteAPN", where, args);
        synchronized (LOCK) {
            return removeApns(where, args);
        }
    }

    /**
     * Answers the APNs matching the selection, one per line as column=value pairs.
     */
    public String queryAPN(String where, String[] args) {
        log("queryAPN", where, args);
        StringBuilder sb = new StringBuilder();
        synchronized (LOCK) {
            for (Map<String, String> row : apns) {
                if (matches(row, where, args)) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(row);
                }
            }
        }
        return sb.toString();
    }

    private static int removeApns(String where, String[] args) {
        int count = 0;
        for (Iterator<Map<String, String>> it = apns.iterator(); it.hasNext(); ) {
            if (matches(it.next(), where, args)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    private static boolean matches(Map<String, String> row, String where, String[] args) {
        if (TextUtils.isEmpty(where)) return true;
        String[] terms = where.split("(?i)\\s+and\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].split("=")[0].trim().toLowerCase(Locale.ROOT);
            String value = args != null && i < args.length ? args[i] : null;
            if (!TextUtils.equals(row.get(column), value)) return false;
        }
        return true;
    }

    /**
     * Wiping the data of the stand-in device forgets everything it was told.
     */
    public void wipeData() {
        wipeData(0);
    }

    public void wipeData(int flags) {
        log("wipeData", flags);
        synchronized (LOCK) {
            allowInstallApps.clear();
            packageInstallers.clear();
            wifiWhiteList.clear();
            apns.clear();
            autoRunningApps.clear();
            lockTaskApp = null;
            lockTaskPassword = null;
            defaultLauncher = null;
            lockPattern = null;
            lockPassword = null;
        }
    }

    /**
     * The stand-in device only logs the request; the process keeps running.
     */
    public void shutdown(boolean reboot) {
        log("shutdown", reboot);
    }

    public void saveLockPattern(String pattern) {
        log("saveLockPattern", pattern);
        synchronized (LOCK) {
            lockPattern = pattern;
        }
    }

    public void saveLockPassword(String password, int flag) {
        log("saveLockPassword", password, flag);
        synchronized (LOCK) {
            lockPassword = password;
        }
    }

    public void clearLock() {
        log("clearLock");
        synchronized (LOCK) {
            lockPattern = null;
            lockPassword = null;
        }
    }

    public void controlWifi(boolean allow) {
        log("controlWifi", allow);
        SystemProperties.set("persist.sys.allow.wifi", allow ? "0" : "1");
    }

    public void controlAdb(boolean allow) {
        log("controlAdb", allow);
        SystemProperties.set("persist.sys.allow.adb", allow ? "0" : "1");
    }

    public void controlUSB(boolean allow) {
        log("controlUSB", allow);
        SystemProperties.set("persist.sys.allow.mtp", allow ? "0" : "1");
        SystemProperties.set("persist.sys.allow.ptp", allow ? "0" : "1");
    }

    public void controlBT(boolean allow) {
        log("controlBT", allow);
        SystemProperties.set("persist.sys.allow.bluetooth", allow ? "0" : "1");
    }

    public void controlMobileDate(boolean allow) {
        log("controlMobileDate", allow);
        synchronized (LOCK) {
            mobileDataAllowed = allow;
        }
    }

    public void enableMobileDate(boolean enable) {
        log("enableMobileDate", enable);
        synchronized (LOCK) {
            mobileDataEnabled = enable;
        }
    }

    /**
     * Kept as the setting System-SELDERIX_STATUSBAR_ENABLE, which the app reads back.
     */
    public void enableStatusBar(boolean enable) {
        log("enableStatusBar", enable);
        Settings.System.putString(context().getContentResolver(), "SELDERIX_STATUSBAR_ENABLE", String.valueOf(enable));
    }

    public void enableHomeKey(boolean enable) {
        log("enableHomeKey", enable);
        synchronized (LOCK) {
            homeKeyEnabled = enable;
        }
    }

    public boolean getHomeKeyEnabled() {
        log("getHomeKeyEnabled");
        synchronized (LOCK) {
            return homeKeyEnabled;
        }
    }

    public void setLeftKeyEnabled(boolean enable) {
        log("setLeftKeyEnabled", enable);
        synchronized (LOCK) {
            leftKeyEnabled = enable;
        }
    }

    public boolean getLeftKeyEnabled() {
        log("getLeftKeyEnabled");
        synchronized (LOCK) {
            return leftKeyEnabled;
        }
    }

    public void setRightKeyEnabled(boolean enable) {
        log("setRightKeyEnabled", enable);
        synchronized (LOCK) {
            rightKeyEnabled = enable;
        }
    }

    public boolean getRightKeyEnabled() {
        log("getRightKeyEnabled");
        synchronized (LOCK) {
            return rightKeyEnabled;
        }
    }

    /**
     * The package of the task on top, as the platform's ActivityManager reports it; "" if none.
     */
    @SuppressWarnings("deprecation")
    public String getTopPackageName() {
        log("getTopPackageName");
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // For an app without system privileges, Android 5.0 and later list only that app's own
        // tasks here, so another app on top is not seen and "" or the caller's package comes back.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getPackageName();
        }
        return "";
    }

    /**
     * Installs the APK at the path: its package name is read from the archive and the package is
     * kept as installed; the observer is told the package and the result code.
     */
    public void installApplication(String path, boolean replaceExisting, IPackageInstallObserver observer) {
        log("installApplication", path, replaceExisting);
        String packageName = null;
        int result;
        // Nothing is copied or installed on the device here: the archive is only parsed for its
        // package name, the name is recorded, and any more is left to packageHost.
        if (path == null || !new File(path).isFile()) {
            result = INSTALL_FAILED_INVALID_URI;
        } else {
            PackageInfo info = context().getPackageManager().getPackageArchiveInfo(path, 0);
            if (info == null) {
                result = INSTALL_FAILED_INVALID_APK;
            } else {
                packageName = info.packageName;
                synchronized (LOCK) {
                    installedPackages.add(packageName);
                }
                if (packageHost != null) {
                    packageHost.installed(path, packageName);
                }
                result = INSTALL_SUCCEEDED;
            }
        }
        Log.i(TAG, "installApplication -> " + packageName + " " + result);
        if (observer != null) {
            try {
                observer.packageInstalled(packageName, result);
            } catch (RemoteException e) {
                Log.e(TAG, "install observer failed", e);
            }
        }
    }

    public void installApplication(String path) {
        installApplication(path, true, null);
    }

    /**
     * Uninstalls a package this device installed or the platform knows; the observer is told the
     * package and the result code.
     */
    public void uninstallApplication(String packageName, boolean deleteAll, IPackageDeleteObserver observer) {
        log("uninstallApplication", packageName, deleteAll);
        boolean known;
        synchronized (LOCK) {
            known = installedPackages.remove(packageName);
        }
        if (!known) {
            try {
                context().getPackageManager().getPackageInfo(packageName, 0);
                known = true;
            } catch (PackageManager.NameNotFoundException e) {
                known = false;
            }
        }
        if (known && packageHost != null) {
            packageHost.removed(packageName);
        }
        int result = known ? DELETE_SUCCEEDED : DELETE_FAILED_INTERNAL_ERROR;
        Log.i(TAG, "uninstallApplication -> " + packageName + " " + result);
        if (observer != null) {
            try {
                observer.packageDeleted(packageName, result);
            } catch (RemoteException e) {
                Log.e(TAG, "delete observer failed", e);
            }
        }
    }
}
