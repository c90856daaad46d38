/*
 * Adapts the vendor DeviceManager to IDeviceControl, so that device policy calls for locking,
 * keys, Wi-Fi, APN, installs and wipes go through one object. The constructor runs init, which
 * fills the manager fields. Almost every method then forwards its arguments to deviceManager
 * inside a try block. The Wi-Fi, USB, ADB, GPS and Bluetooth status reads do not use the manager;
 * they read persist.sys.allow.* properties through getSystemProperties. Some calls also reach the
 * DeviceManager binder service by reflection on ServiceManager, and installs below Android O go
 * through a reflective PackageManager method.
 */
package com.selderix.uhome.core.vendor.ubx;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.device.DeviceManager;
import android.device.DeviceManagerEx;
import android.device.UFSManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.selderix.uhome.core.vendor.IDeviceControl;
import com.selderix.uhome.utills.log.DLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the Selderix DeviceManager. Each method catches failures and returns a fixed fallback instead
 * of throwing: empty lists, "" or "error" for strings, true for status reads, false for boolean
 * setters, and -1 for deleteAPN. Methods that catch both Exception and Error also survive missing
 * vendor classes. Methods that catch only Exception let an Error through.
 */
public class SelderixDeviceControl implements IDeviceControl {
    /**
     * Holds the reflective PackageManager.installPackage handle. It is looked up again on every
     * installPackage call below Android O and is never set on O and above.
     */
    private Method installPackageMethod;
    /**
     * Created only on Android R (API 30) and above, so it is null on older versions.
     */
    private DeviceManagerEx deviceManagerPlus;
    /**
     * Most methods call into this manager. If init failed it stays null, and each call then throws
     * NullPointerException, which the method's catch turns into its fallback value.
     */
    private DeviceManager deviceManager;

    public SelderixDeviceControl() {
        // Runs init here so the object can be used as soon as it is constructed. Calling init
        // again later replaces both managers with new instances.
        init();
    }

    @Override
    public void init() {
        try {
            // The version check keeps devices below R from ever constructing DeviceManagerEx.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                deviceManagerPlus = new DeviceManagerEx();
            }
            // If constructing DeviceManagerEx throws, control jumps to the catch and this line
            // never runs, so deviceManager is left unset even though it does not depend on the
            // R-only class.
            deviceManager = new DeviceManager();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取sn号
     * @return string
     */
    @Override
    public String getDeviceId() {
        // The literal "error" is the failure marker. Callers can only detect a failed read by
        // comparing against it, because the method never throws.
        String data = "error";
        try {
            data = deviceManager.getDeviceId();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 设置锁定任务
     * @param pkg 包名
     * @param on 开关
     */
    @Override
    public void setLockTaskMode(String pkg, boolean on){
        try {
            deviceManager.setLockTaskMode(pkg, on);
        } catch (Exception | Error e) {
            DLog.d("error setLockTaskMode");
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getWifiWhiteList(){
        try {
            return deviceManager.getWifiWhiteList();
        } catch (Exception | Error e) {
            DLog.d("error getWifiWhiteList");
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public boolean getWifiStatus(){
        try {
            // An unset property reads as the default "0" and yields true. Any other value, such as
            // "1", yields false, so the status means "not restricted".
            return getSystemProperties("persist.sys.allow.wifi", "0").equals("0");
        } catch (Exception | Error e) {
            DLog.d("error getWifiStatus");
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getSystemProperties(String key, String def){
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. The
            // Method is looked up again on every call rather than cached.
            @SuppressLint("PrivateApi")
            Method systemPropertiesGet = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            // def is returned when the key is unset, and also when the reflective call throws.
            return (String) systemPropertiesGet.invoke(null, key, def);
        } catch (Exception | Error e) {
            DLog.d("error getSystemProperties");
            e.printStackTrace();
        }
        // Reached only when the reflective lookup or call throws. The caller's default is then
        // returned, so a failure looks the same as an unset key.
        return def;
    }

    @Override
    public boolean getUSBStatus(){
        try {
            String adb = getSystemProperties("persist.sys.allow.adb", "0");
            String mtp = getSystemProperties("persist.sys.allow.mtp", "0");
            String ptp = getSystemProperties("persist.sys.allow.ptp", "0");
            // The result is true if any one of the three properties is "0". For example, adb "1",
            // mtp "1" and ptp "0" gives true; only all three set to something other than "0" gives
            // false.
            return (adb.equals("0") || mtp.equals("0") || ptp.equals("0"));
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getUSBStatus");
        }
        return true;
    }

    @Override
    public boolean getAdbStatus(){
        try {
            // Reads the same adb property that getUSBStatus also checks.
            return getSystemProperties("persist.sys.allow.adb", "0").equals("0");
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getAdbStatus");
        }
        return true;
    }

    @Override
    public boolean getGPSStatus(){
        try {
            return getSystemProperties("persist.sys.allow.gps", "0").equals("0");
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getGPSStatus");
        }
        return true;
    }

    @Override
    public void setOpsUidMode(int op, int uid, int mode){
        try {
            @SuppressLint("PrivateApi")
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            // The service is found by its registered name "DeviceManager"; getService returns null
            // if no such service is registered.
            Object binder = getService.invoke(null, "DeviceManager");

            @SuppressLint("PrivateApi")
            Method asInterface = Class.forName("android.os.IDeviceManagerService$Stub").getMethod("asInterface", IBinder.class);

            // Turns the raw binder into the service interface. A null binder gives a null service,
            // which the check below then skips.
            Object service = asInterface.invoke(null, binder);

            // Without this check, a missing service would throw NullPointerException from
            // getClass, and the caller would only see a printed stack trace.
            if(service != null){
                // The method is looked up on the runtime proxy class, so it must be declared with
                // exactly three int parameters.
                Method setOpsUidMode = service.getClass().getMethod("setOpsUidMode", int.class, int.class, int.class);
                setOpsUidMode.invoke(service, op, uid, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getBTStatus(){
        try {
            return getSystemProperties("persist.sys.allow.bluetooth", "0").equals("0");
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getBTStatus");
        }
        return true;
    }

    @Override
    public boolean getHomeEnabled(){
        try {
            // Unlike the property-based reads, the key states come from DeviceManager. On failure
            // they report the key as enabled.
            return deviceManager.getHomeKeyEnabled();
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getHomeEnabled");
        }
        return true;
    }

    @Override
    public boolean getLeftEnabled(){
        try {
            return deviceManager.getLeftKeyEnabled();
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getLeftEnabled");
        }
        return true;
    }

    @Override
    public boolean getRightEnabled(){
        try {
            return deviceManager.getRightKeyEnabled();
        } catch (Exception | Error e) {
            e.printStackTrace();
            DLog.e("error getRightEnabled");
        }
        return true;
    }

    @Override
    public void setLockTaskModePassword(String pwd){
        try {
            deviceManager.setLockTaskModePassword(pwd);
        } catch (Exception | Error e) {
            DLog.d("error setLockTaskModePassword");
            e.printStackTrace();
        }
    }

    @Override
    public void setAutoRunningApp(ComponentName componentName, int flag){
        try {
            deviceManager.setAutoRunningApp(componentName, flag);
        } catch (Exception | Error e) {
            DLog.d("error setAutoRunningApp");
            e.printStackTrace();
        }
    }

    @Override
    public boolean setDefaultLauncher(ComponentName componentName){
        try {
            // A failed call returns false, the same value DeviceManager itself may return for a
            // rejected launcher, so callers cannot tell the two apart.
            return deviceManager.setDefaultLauncher(componentName);
        } catch (Exception | Error e) {
            DLog.d("error setDefaultLauncher");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean removeDefaultLauncher(String packageName){
        try {
            return deviceManager.removeDefaultLauncher(packageName);
        } catch (Exception | Error e) {
            DLog.d("error removeDefaultLauncher");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setSettingProperty(String key, String value){
        try {
            return deviceManager.setSettingProperty(key, value);
        } catch (Exception | Error e) {
            DLog.d("error setSettingProperty");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getSettingProperty(String key){
        try {
            // A normal return is passed through as-is, even if it is null; the fallback below
            // applies only when this call throws.
            return deviceManager.getSettingProperty(key);
        } catch (Exception | Error e) {
            DLog.d("error getSettingProperty");
            e.printStackTrace();
        }
        // After a failure, the same key is read as a system property with "" as its default. A
        // Settings key that has no matching system property therefore yields "".
        return getSystemProperties(key, "");
    }

    @Override
    public void setAllowInstallApps(String pkg, int uid, int flag){
        try {
            // Logs the package at error level before the call, so the line appears even when the
            // call fails.
            DLog.e("设置系统白名单-->" + pkg);
            deviceManager.setAllowInstallApps(pkg, uid, flag);
        } catch (Exception | Error e) {
            DLog.d("error setAllowInstallApps");
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getAllowInstallApps(int flag){
        try {
            return deviceManager.getAllowInstallApps(flag);
        } catch (Exception | Error e) {
            DLog.d("error getAllowInstallApps");
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public int deleteAPN(String where, String[] whereArgs){
        try {
            return deviceManager.deleteAPN(where, whereArgs);
        } catch (Exception | Error e) {
            DLog.d("error deleteAPN");
            e.printStackTrace();
            // -1 is the value callers get when the delete call throws.
            return -1;
        }
    }

    @Override
    public  String queryAPN(String where, String[] whereArgs){
        try {
            return deviceManager.queryAPN(where, whereArgs);
        } catch (Exception | Error e) {
            DLog.d("error queryAPN");
            e.printStackTrace();
            // An empty string, never null, is returned when the query throws.
            return "";
        }
    }

    @Override
    public void wipeData() {
        try {
            deviceManager.wipeData();
        } catch (Exception e) {
            DLog.d("error wipeData");
        }
    }

    @Override
    public void wipeData(int flags) {
        try {
            deviceManager.wipeData(flags);
        } catch (Exception e) {
            DLog.d("error wipeData");
        }
    }

    @Override
    public boolean setAPN(String name, String apn, String proxy, int port, String userName,
                          String server, String password, String mmsc, String mcc, String mnc, String mmsProxy, int mmsPort,
                          int authType, String apnType, String apnProtocol, int mtu, String accessScheme, boolean enableCtwap){
        try {
            // The 18 arguments are passed in the same order they arrive, so any change to the
            // interface signature must keep this order in step.
            return deviceManager.setAPN(name, apn, proxy, port, userName, server, password, mmsc,
                    mcc, mnc, mmsProxy, mmsPort, authType, apnType, apnProtocol, mtu, accessScheme, enableCtwap);
        } catch (Exception e) {
            DLog.d("error setAPN");
        }
        // Reached only after a caught exception; a successful call returns from inside the try
        // block.
        return false;
    }

    @Override
    public void shutdown(boolean low) {
        try {
            deviceManager.shutdown(low);
        } catch (Exception e) {
            DLog.d("error shutdown");
        }
    }

    @Override
    public void clearLock() {
        try {
            deviceManager.clearLock();
        } catch (Exception e) {
            DLog.d("error clearLock");
        }
    }

    @Override
    public void controlWifi(boolean mode) {
        try {
            deviceManager.controlWifi(mode);
        } catch (Exception e) {
            DLog.d("error controlWifi");
        }
    }

    @Override
    public void controlMobileDate(boolean mode) {
        try {
            deviceManager.controlMobileDate(mode);
        } catch (Exception e) {
            DLog.d("error controlMobileDate");
        }
    }

    @Override
    public void controlAdb(boolean mode) {
        try {
            deviceManager.controlAdb(mode);
        } catch (Exception e) {
            DLog.d("error controlMobileDate");
        }
    }

    @Override
    public void controlUSB(boolean mode) {
        try {
            deviceManager.controlUSB(mode);
        } catch (Exception e) {
            DLog.d("error controlUSB");
        }
    }

    @Override
    public void controlBT(boolean mode) {
        try {
            deviceManager.controlBT(mode);
        } catch (Exception e) {
            DLog.d("error controlBT");
        }
    }

    @Override
    public void enableStatusBar(boolean flag) {
        try {
            deviceManager.enableStatusBar(flag);
        } catch (Exception e) {
            DLog.d("error enableStatusBar");
        }
    }

    @Override
    public void enableHomeKey(boolean flag) {
        try {
            deviceManager.enableHomeKey(flag);
        } catch (Exception e) {
            DLog.d("error enableHomeKey");
        }
    }

    @Override
    public void setRightKeyEnabled(boolean flag) {
        try {
            deviceManager.setRightKeyEnabled(flag);
        } catch (Exception e) {
            DLog.d("error setRightKeyEnabled");
        }
    }

    @Override
    public boolean getRightKeyEnabled() {
        try {
            // Same query as getRightEnabled, but only Exception is caught here, so an Error
            // reaches the caller instead of producing true.
            return deviceManager.getRightKeyEnabled();
        } catch (Exception e) {
            DLog.d("error setLeftKeyEnabled");
        }
        return true;
    }

    @Override
    public void setLeftKeyEnabled(boolean flag) {
        try {
            deviceManager.setLeftKeyEnabled(flag);
        } catch (Exception e) {
            DLog.d("error setLeftKeyEnabled");
        }
    }

    @Override
    public boolean getLeftKeyEnabled() {
        try {
            return deviceManager.getLeftKeyEnabled();
        } catch (Exception e) {
            DLog.d("error setLeftKeyEnabled");
        }
        return true;
    }

    @Override
    public void enableMobileDate(boolean mode) {
        try {
            deviceManager.enableMobileDate(mode);
        } catch (Exception e) {
            DLog.d("error enableMobileDate");
        }
    }

    @Override
    public void setPackageInstaller(String pkg, int flag) {
        try {
            deviceManager.setPackageInstaller(pkg,flag);
        } catch (Exception e) {
            DLog.d("error setPackageInstaller");
        }
    }

    @Override
    public List<String> getPackageInstaller() {
        try {
            return deviceManager.getPackageInstaller();
        } catch (Exception e) {
            DLog.d("error setPackageInstaller");
            return Collections.emptyList();
        }
    }

    @Override
    public String getTopPackageName() {
        try {
            return deviceManager.getTopPackageName();
        } catch (Exception e) {
            DLog.d("error getTopPackageName");
            return "";
        }
    }

    @Override
    public void saveLockPattern(String saveNum) {
        try {
            deviceManager.saveLockPattern(saveNum);
        } catch (Exception e) {
            DLog.d("error saveLockPattern");
        }
    }

    @Override
    public void saveLockPassword(String password, int flag) {
        try {
            deviceManager.saveLockPassword(password,flag);
        } catch (Exception e) {
            DLog.d("error saveLockPassword");
        }
    }

    @Override
    public void setBootanimation(String path) {
        try {
            // A fresh UFSManager is built on each call and does not depend on init, so this works
            // even when deviceManager is null.
            UFSManager ufsManager = new UFSManager();
            ufsManager.setBootanimation(path);
        } catch (Exception e) {
            DLog.d("error saveLockPassword");
        }
    }

    @Override
    public List<String> getAutoRunningApp() {
        try {
            return deviceManager.getAutoRunningApp();
        } catch (Exception e) {
            DLog.d("error saveLockPassword");
            return Collections.emptyList();
        }
    }

    @Override
    public void installApplication(Context context, String packageName, boolean replaceExisting,
                                   IPackageInstallObserver.Stub callBack) {
        try {
            // On O and above, packageName goes to DeviceManager unchanged. Below O, it is treated
            // as an APK file path.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                deviceManager.installApplication(packageName, replaceExisting, callBack);
            }else{
                // context is used only on this branch, to reach the PackageManager.
                installPackageFile(context,new File(packageName), callBack);
            }
        } catch (Exception e) {
            // This catch also absorbs the IllegalArgumentException for a missing file and any
            // reflection failure from the pre-O path.
            DLog.d("error installApplication");
        }
    }

    public void installPackageFile(Context context,File file, IPackageInstallObserver.Stub callBack)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Checks that the file exists before touching PackageManager. A missing file throws an
        // IllegalArgumentException with no message.
        if(!file.exists()){
            throw new IllegalArgumentException();
        }
        // Uri.fromFile produces a file: scheme Uri for the APK path.
        Uri packageUri = Uri.fromFile(file);
        installPackage(context, packageUri, callBack);
    }

    public void installPackage(Context context,Uri apkUri, IPackageInstallObserver.Stub callBack)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        PackageManager packageManager = context.getPackageManager();
        int INSTALL_REPLACE_EXISTING = 2;
        // Repeats the version check because this method is public. When called directly on O or
        // later, it does nothing.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            // These types must match the hidden method signature exactly: Uri,
            // IPackageInstallObserver, int, String. Otherwise getMethod throws
            // NoSuchMethodException.
            Class<?>[] parameterTypes = new Class<?>[] { Uri.class,
                    IPackageInstallObserver.class, int.class,
                    String.class };
            try {
                installPackageMethod = packageManager.getClass().getMethod(
                        "installPackage", parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            DLog.d("packageInstalled apkFile : " + apkUri.getPath());
            // The callback goes in as the observer, the flag constant as the int argument, and
            // null as the trailing String argument.
            installPackageMethod.invoke(packageManager, new Object[] { apkUri, callBack,
                    INSTALL_REPLACE_EXISTING,  null});
        }
    }

    @Override
    public void installApplication(String packageName) {
        try {
            // This overload does no version check and passes no observer; the string goes straight
            // to DeviceManager.
            deviceManager.installApplication(packageName);
        } catch (Exception e) {
            DLog.d("error installApplication");
        }
    }

    /**
     * 卸载APK
     * @param packageName 包名
     * @param deleteAll 是否删除
     * @param observer 卸载回调
     */
    @Override
    public void uninstallApplication(String packageName, boolean deleteAll, IPackageDeleteObserver observer) {
        try {
            deviceManager.uninstallApplication(packageName, deleteAll, observer);
        } catch (Exception e) {
            DLog.d("error uninstallApplication");
        }
    }

    @Override
    public void setWifiWhiteLists(String[] ssids, int mode, int savezone) {
        try {
            // Copies the array into a List, the form this DeviceManager overload takes. An empty
            // array gives an empty list, and a null array throws NullPointerException before
            // anything is applied.
            List<String> list = new ArrayList<String>();
            for (String value : ssids) {
                list.add(value);
            }
            // The whitelist is applied twice: first through DeviceManager, then directly on the
            // service with the original array. If this first call throws, the service call is
            // skipped. If the service lookup fails, the first call has already taken effect.
            deviceManager.setWifiWhiteList(list, mode, savezone);

            @SuppressLint("PrivateApi")
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            Object binder = getService.invoke(null, "DeviceManager");

            @SuppressLint("PrivateApi")
            Method asInterface = Class.forName("android.os.IDeviceManagerService$Stub").getMethod("asInterface", IBinder.class);
            Object service = asInterface.invoke(null, binder);

            if(service != null){
                Method setWifiWhiteSsids = service.getClass().getMethod("setWifiWhiteSsids", String[].class, int.class, int.class);
                // The array is passed as one of three arguments, so invoke treats it as a single
                // String[] parameter, not as varargs.
                setWifiWhiteSsids.invoke(service, ssids, mode, savezone);
            }
        } catch (Exception e) {
            DLog.d("error uninstallApplication");
        }
    }

    @Override
    public void setWifiWhiteList(String ssid, int mode, int savezone) {
        try {
            // As in setWifiWhiteLists, the manager call runs first. The reflective service call
            // below runs only if this one succeeds.
            deviceManager.setWifiWhiteList(ssid,mode,savezone);

            @SuppressLint("PrivateApi")
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            Object binder = getService.invoke(null, "DeviceManager");

            @SuppressLint("PrivateApi")
            Method asInterface = Class.forName("android.os.IDeviceManagerService$Stub").getMethod("asInterface", IBinder.class);
            Object service = asInterface.invoke(null, binder);

            if(service != null){
                // Looked up with a String first parameter, matching the single-SSID form, rather
                // than the String[] form used by setWifiWhiteLists.
                Method setWifiWhiteList = service.getClass().getMethod("setWifiWhiteList", String.class, int.class, int.class);
                setWifiWhiteList.invoke(service, ssid, mode, savezone);
            }
        } catch (Exception e) {
            DLog.d("error uninstallApplication");
        }
    }
}
