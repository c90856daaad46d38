/*
 * Static helpers over PackageManager, Build and the vendor device control from DeviceFactory.
 * Lookups of a single package turn NameNotFoundException into "", 0 or false instead of throwing.
 * The three list builders each walk getInstalledPackages(0). The two that classify apps share
 * isSystemApp, and the two that build LocalInstalledAppInfo share toLocalInfo. Version checks
 * parse the caller's version code text with Long.parseLong.
 */
package com.selderix.uhome.utills.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selderix.uhome.bean.DeviceAppBean;
import com.selderix.uhome.bean.LocalInstalledAppInfo;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.utills.AllUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设备与应用信息
 */
@SuppressWarnings("deprecation")
public class AppUtils {

    /** 设备 SN 号 */
    public static String getPdaId() {
        // Delegates to the device-specific controller that DeviceFactory returns.
        return DeviceFactory.get().getDeviceControl().getDeviceId();
    }

    /** 设备型号（大写） */
    public static String getDeviceModel() {
        // Locale.ENGLISH keeps upper-casing the same whatever the device locale is, for example
        // with the Turkish dotless i.
        return Build.MODEL.toUpperCase(Locale.ENGLISH);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 本应用的版本名 */
    public static String getVersionName(Context context) {
        try {
            // The manifest may leave versionName unset, so the result can be null; only a missing
            // package maps to "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 已安装应用的版本号，未安装为 0 */
    public static int getVersionCodeByPackageName(Context context, String packageName) {
        try {
            // Reads the int versionCode field, which holds only the lower 32 bits of a long
            // version code.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 已安装应用的名称，未安装为 "" */
    public static String getAppNameByPackageName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 与已安装版本比较：未安装或 versionCode 更高时大于 0，相同为 0，已安装版本更高时小于 0
     */
    public static int isAppInstalled(Context context, String packageName, String versionCode) {
        if (!isAppInstalled(context, packageName)) {
            // A missing package returns 1, the same sign as a newer version.
            return 1;
        }
        // For example, versionCode "12" against installed 10 gives 1, against 12 gives 0, and
        // against 15 gives -1. Non-numeric text throws NumberFormatException.
        return Long.compare(Long.parseLong(versionCode), getVersionCodeByPackageName(context, packageName));
    }

    /** 应用是否在前台 */
    public static boolean isTopApp(Context context, String packageName) {
        // equals is called on the result of getTopAppPackageName, so that result must not be null.
        return AllUtils.getTopAppPackageName(context).equals(packageName);
    }

    /** 应用是否在前台 */
    public static boolean getTopAppPack(Context context, String packageName) {
        // Delegates to isTopApp, so it gives the same result.
        return isTopApp(context, packageName);
    }

    /** 当前默认桌面的包名，没有为 "" */
    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // When several home apps exist and none is the default, the resolved activity can be the
        // system chooser, so the package returned may not be a launcher.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    /** 应用的启动 Activity 类名，没有为 "" */
    public static String getLauncherActivityNameByPackageName(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            return "";
        }
        // When an app has several launcher activities, the first in PackageManager's order is
        // taken.
        return list.get(0).activityInfo.name;
    }

    /** APK 文件的图标，读不到为 null */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // Archive info carries no source path. Pointing sourceDir and publicSourceDir at the file
        // lets loadIcon read the icon from the APK.
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo.loadIcon(pm);
    }

    /** disable 为 true 时关闭状态栏（MDMManager 以 false 启用、true 禁用） */
    public static void switchStatusBar(Context context, boolean disable) {
        // The flag is inverted: disable true becomes enableStatusBar(false).
        DeviceFactory.get().getDeviceControl().enableStatusBar(!disable);
    }

    public static void switchHomeKey(Context context, boolean disable) {
        // The home key uses the same inversion. Neither method uses context.
        DeviceFactory.get().getDeviceControl().enableHomeKey(!disable);
    }

    /**
     * 推荐应用的安装状态：已装同版本或更高 "install_sucessfully"，已装旧版本 "need_update"，未安装 "not_installed"
     */
    public static String judgeRecommendStatus(Context context, RecommendAppModel model) {
        if (!isAppInstalled(context, model.getAppPackage())) {
            return "not_installed";
        }
        // Compares the installed int code with the parsed model code. For example, installed 20
        // against "18" gives install_sucessfully, and against "25" gives need_update.
        if (getVersionCodeByPackageName(context, model.getAppPackage()) >= Long.parseLong(model.getAppVersionCode())) {
            return "install_sucessfully";
        }
        return "need_update";
    }

    /**
     * 已安装应用；type 为 "all_app" 时包括系统应用，否则只有用户应用
     */
    public static List<LocalInstalledAppInfo> getLocalInstallAppInfo(Context context, String type) {
        PackageManager pm = context.getPackageManager();
        List<LocalInstalledAppInfo> list = new ArrayList<>();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            // Any type other than "all_app", including null, keeps user apps only.
            if (!"all_app".equals(type) && isSystemApp(packageInfo.applicationInfo)) {
                continue;
            }
            list.add(toLocalInfo(pm, packageInfo));
        }
        return list;
    }

    /** 按应用名称查找已安装应用，没有为 null */
    public static LocalInstalledAppInfo getLocalInstallAppInfoByName(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            // Returns the first package whose localized label equals appName exactly. Labels are
            // not unique, so another app with the same label can match first.
            if (packageInfo.applicationInfo.loadLabel(pm).toString().equals(appName)) {
                return toLocalInfo(pm, packageInfo);
            }
        }
        return null;
    }

    /** 上传用的应用列表；appType 系统应用为 "1"，用户应用为 "0" */
    public static List<DeviceAppBean> getDeviceAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<DeviceAppBean> list = new ArrayList<>();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            DeviceAppBean bean = new DeviceAppBean();
            bean.appPackageName = packageInfo.packageName;
            bean.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            bean.appVersion = "" + packageInfo.versionCode;
            // Concatenating with "" turns a null versionName into the text "null".
            bean.appVersionName = "" + packageInfo.versionName;
            // Only the base APK's length in bytes is counted. File.length gives 0 when the file
            // cannot be read.
            bean.appSize = "" + new File(packageInfo.applicationInfo.sourceDir).length();
            bean.appType = isSystemApp(packageInfo.applicationInfo) ? "1" : "0";
            list.add(bean);
        }
        return list;
    }

    /** 屏幕分辨率，宽*高 */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the result is the full panel size, for
        // example 1080*2340.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** 未更新过的系统应用 */
    private static boolean isSystemApp(ApplicationInfo info) {
        // Both flags are tested: an app from the system image counts as a system app only while
        // FLAG_UPDATED_SYSTEM_APP is clear.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }

    private static LocalInstalledAppInfo toLocalInfo(PackageManager pm, PackageInfo packageInfo) {
        LocalInstalledAppInfo info = new LocalInstalledAppInfo();
        info.packageName = packageInfo.packageName;
        info.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
        // Uses the int versionCode, as getVersionCodeByPackageName does.
        info.versionCode = packageInfo.versionCode;
        info.versionName = packageInfo.versionName;
        return info;
    }
}
