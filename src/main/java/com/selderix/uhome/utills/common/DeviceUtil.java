/*
 * Collects device facts for display or reporting: identifiers, OS, kernel and firmware versions,
 * storage and memory sizes, carrier, installed user apps, battery level, mobile and Wi-Fi traffic
 * totals, language, IP address and SSID. One lazily created singleton holds an application context
 * and package manager that `init` must set before the methods that read `mContext` or `mPm` are
 * called. Methods that take a `Context` argument use it instead and work without `init`. The
 * traffic methods share `PreferenceUtil` keys, so the counts since boot read from `TrafficStats`
 * are added to totals saved by the shutdown-time save methods.
 */
package com.selderix.uhome.utills.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.device.SEManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.system.Os;
import android.system.StructUtsname;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppInfoBean;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {

    /**
     * Created on first `getInstance` call. The check-then-create has no locking, so it is meant to
     * be reached from one thread.
     */
    private static DeviceUtil instance;

    /**
     * Set once by `init` and kept afterwards. Used by the IMEI, IMSI, SE, memory, carrier and
     * battery methods, which fail with a null reference if `init` was never called.
     */
    private Context mContext;
    private PackageManager mPm;

    private DeviceUtil() {

    }

    /**
     * Returns the same object on every call. Callers must still call `init` once before using
     * context-dependent methods.
     */
    public static DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    /**
     * Only the first non-null context is stored; later calls with a different context leave both
     * fields unchanged.
     */
    public void init(Context context) {
        if (mContext == null) {
            mContext = context;
        }

        if (mPm == null) {
            mPm = context.getPackageManager();
        }
    }

    //imei
    public String getIMEI() {
        // Needs telephony permission at runtime. A null device id from the platform is turned into
        // an empty string, so callers never get null.
        String imei = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        imei = imei == null ? "" : imei;
        return imei;
    }

    //imsi
    public String getIMSI() {
        // Same pattern as `getIMEI`: a null subscriber id (for example, no SIM) becomes an empty
        // string.
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = tm.getSubscriberId();
        imsi = imsi == null ? "" : imsi;
        return imsi;

    }

    /**
     * Reads the `wlan0` hardware address directly. Each byte is written as two uppercase hex
     * digits followed by a colon, and the last colon is then removed, so six bytes give a string
     * like `AA:BB:CC:DD:EE:FF`. If the interface is missing, `getHardwareAddress` returns null and
     * the loop throws, which sends control to the `WifiManager` fallback below.
     */
    public String getMac(Context context) {
        java.lang.StringBuilder macSerial = new java.lang.StringBuilder();

        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");

            byte[] macBytes = networkInterface.getHardwareAddress();

            for (byte b : macBytes) {
                macSerial.append(String.format("%02X:", b));
            }

            if (macSerial.length() > 0) {
                macSerial.deleteCharAt(macSerial.length() - 1);
            }

            return macSerial.toString();
        } catch (Exception e) {
            // fall back to the address reported by WifiManager
            e.printStackTrace();
            // Uses the application context for the Wi-Fi service. If the connection info is null,
            // the resulting NPE is caught and the literal address on the next lines is returned
            // instead.
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String macAddr;
            try {
                macAddr = wifiMan.getConnectionInfo().getMacAddress();
            } catch (NullPointerException ne) {
                macAddr = "02:00:00:00:00:00";
                ne.printStackTrace();
            }

            return macAddr;
        }
    }

    //android版本号
    public String getAndroidVersionCode() {
        return Build.VERSION.RELEASE;
    }

    //urovo版本号
    public String getSelderixVersionCode() {
        String selderixVer;
        // On API 28 and later, the vendor build id is read through the vendor device control. An
        // empty result or any exception falls back to `Build.ID`, so the result is never empty
        // unless `Build.ID` is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                selderixVer = DeviceFactory.get().
                        getDeviceControl().getSettingProperty("ro.vendor.build.id");
                if (TextUtils.isEmpty(selderixVer)) {
                    selderixVer = Build.ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
                selderixVer = Build.ID;
            }
        } else {
            selderixVer = Build.ID;
        }

        return selderixVer;
    }

    /**
     * The SE firmware call fills a 64-byte buffer and writes the used length into a one-byte
     * array. The string is cut to that length. Any exception, or an empty result, gives the
     * localized `none` string.
     */
    public String getSE() {
        String seVer;
        try {
            SEManager seManager = new SEManager();
            byte[] version = new byte[64];
            byte[] length = new byte[1];
            seManager.getFirmwareVersion(version, length);
            seVer = new String(version).substring(0, length[0]);
            if (TextUtils.isEmpty(seVer)) {
                seVer = mContext.getString(R.string.none);
            }
        } catch (Exception e) {
            e.toString();
            seVer = mContext.getString(R.string.none);
        }
        return seVer;
    }

    /**
     * 获取内核版本
     */
    public String formatKernelVersion() {
        StructUtsname uname = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uname = Os.uname();
        }

        // Group 1 captures the `#N` build counter, and group 2 captures everything from the first
        // weekday name onward. A version of `#12 SMP PREEMPT Tue ...` yields `#12` and `Tue ...`,
        // which are joined after the release string and a newline. A version that does not match
        // gives an empty string.
        Pattern PROC_VERSION_REGEX =
                Pattern.compile("(#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)");
        Matcher m = PROC_VERSION_REGEX.matcher(uname.version);
        if (!m.matches()) {
            return "";
        } else {
            return (uname.release + "\n" + m.group(1) + " " + m.group(2));
        }
    }


    /**
     * 获取baseBand版本号
     *
     * @return String
     */
    public String getBaseband_Ver() {
        // Both exceptions and errors are caught, because the vendor control may not exist on a
        // given device. Either case gives an empty string.
        String basebandVersion = "";
        try {
            basebandVersion = DeviceFactory.get().getDeviceControl().getSettingProperty("persist-gsm.version.baseband");
        } catch (Exception | Error e) {
            basebandVersion = "";
        }
        return basebandVersion;
    }

    /**
     * 获取linux内核版本
     */
    public String getLinuxCore_Ver() {
        // Runs `cat /proc/version` and concatenates its output lines, normally a single line.
        String kernelVersion = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream inputStream = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(isr, 8 * 1024);
        String content = "";
        String allContent = "";
        try {
            // 一行一行的获取，基本只有一行
            while ((content = bufferedReader.readLine()) != null) {
                allContent += content;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Ends the process and closes its streams, the one the reader reads included.
            process.destroy();
        }
        if (allContent == "") {
            return kernelVersion;
        }
        // Takes the text after the first `version ` up to the next space, so `Linux version
        // 4.14.98 (build@host) ...` gives `4.14.98`. If no space follows, the substring call
        // throws, the exception is caught, and the empty default is returned.
        try {
            // 先找到version这个关键字，然后向后加8,得到后面的所有字符
            String temp = allContent.substring(allContent.indexOf("version ") + 8);
            // 截取第一个空格前的部分
            kernelVersion = temp.substring(0, temp.indexOf(" "));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    /**
     * 获取手机sd卡总大小
     */
    public String getSDTotalSize(Context ctx) {
        // Adds the total sizes of the system and data partitions, then rounds the sum up with
        // `roundSize` so it reads as a nominal storage capacity rather than the raw byte count.
        File systemDir = Environment.getRootDirectory(); //获取system目录
        File dataDir = Environment.getDataDirectory();//获取data目录
        long totalSpace = systemDir.getTotalSpace();//单位为B
        totalSpace = totalSpace + dataDir.getTotalSpace();
        totalSpace = roundSize(totalSpace);
        return Formatter.formatFileSize(ctx, totalSpace);
    }

    /**
     * 获取手机sd卡剩余大小
     */
    public String getSDAvailableSize(Context ctx) {
        // Reports free space on the data partition only, so it is not the counterpart of the
        // system-plus-data total above.
        File path = Environment.getDataDirectory();//获取data目录
        long freeSpace = path.getFreeSpace();//单位为B
        return Formatter.formatFileSize(ctx, freeSpace);
    }

    /**
     * 向上取整到 1,2,4...512 乘以 1000 的幂
     */
    public static long roundSize(long size) {
        // Steps through 1, 2, 4 … 512 times base, where base starts at 1 and grows by a factor of
        // 1000, returning the first product that is at least `size`. For 600, the products 1 … 512
        // fall short, then base becomes 1000 and 1000 is returned. For 3,000,000,000, the products
        // reach base 1e9 and return 4,000,000,000. A size of 0 or less returns 1.
        long val = 1, base = 1;

        while (true) {
            long rounded = val * base;
            if (rounded >= size) {
                return rounded;
            }
            val <<= 1;
            // After 512, the next multiplier would be 1024, so the loop moves to the next power of
            // 1000 instead. This keeps results on decimal unit boundaries.
            if (val > 512) {
                base *= 1000;
                val = 1;
            }
        }
    }

    /**
     * 获取ROM总大小
     */
    public String getRomTotalSize(Context context) {
        String path = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(path);
        // Total bytes of the data partition as block count times block size, formatted by the
        // platform formatter.
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long size = blockCount * blockSize;
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 获取ROM可用大小
     */
    public String getRomAvailableSize(Context context) {
        String path = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        // Uses the blocks available to ordinary apps, which can be fewer than the free blocks on
        // the partition.
        long availableBlocks = statFs.getAvailableBlocks();
        long size = availableBlocks * blockSize;
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 获得系统可用内存
     */
    public String getAvailMemory() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // `availMem` is filled in by the activity service and is already in bytes.
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(mContext, mi.availMem);
    }

    /**
     * 获得系统总内存
     */
    public String getTotalMemory() {
        long totalMem = 0;
        // 系统内存信息文件
        String filePath = "/proc/meminfo";
        String lineStr;
        try {
            FileReader fileReader = new FileReader(filePath);
            // 为提速创建8k缓冲
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // 提取出内存信息
            lineStr = bufferedReader.readLine();
            // Only the first line of `/proc/meminfo` is read. Splitting on single spaces leaves
            // empty tokens for runs of spaces, but the number is still the second-to-last token.
            // `MemTotal:        3882412 kB` gives 3882412 × 1024 = 3,975,589,888 bytes. Any
            // failure leaves 0, which is formatted as zero bytes.
            String[] splits = lineStr.split(" ");
            for (String aSplit : splits) {
                Log.i(lineStr, aSplit + "/t");
            }

            // kB 转换为字节
            totalMem = Long.parseLong(splits[splits.length - 2]) * 1024;

            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return Formatter.formatFileSize(mContext, totalMem);
    }

    /**
     * 获取运营商
     */
    public String getOperation() {
        String carrierValue;
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier is chosen from the leading digits of the subscriber id. Each group of
        // prefixes below maps to one string resource, an unmatched id maps to `unkown`, and a null
        // id (no SIM or no access) maps to `none`.
        String imsi = telephonyManager.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                carrierValue = mContext.getString(R.string.yidong);
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")
                    || imsi.startsWith("46009")) {
                carrierValue = mContext.getString(R.string.liantomng);
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")
                    || imsi.startsWith("46011")) {
                carrierValue = mContext.getString(R.string.dianxin);
            } else if (imsi.startsWith("46020")) {
                carrierValue = mContext.getString(R.string.tietong);
            } else {
                carrierValue = mContext.getString(R.string.unkown);
            }
        } else {
            carrierValue = mContext.getString(R.string.none);
        }
        return carrierValue;
    }

    /**
     * 获取用户安装的应用列表
     */
    public List<AppInfoBean> getInstallApps() {
        List<AppInfoBean> list = new ArrayList<>();
        // Lists every installed package, including ones flagged as uninstalled. The label and
        // version are resolved for each entry, and only entries that `filterApp` accepts are
        // added. A package whose info cannot be found still gets added without a version.
        List<ApplicationInfo> applications = mPm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo app : applications) {
            AppInfoBean appInfo = new AppInfoBean();
            String appname = app.loadLabel(mPm).toString();
            appInfo.setAppName(appname);
            String packageName = app.packageName;
            appInfo.setAppPackageName(packageName);

            try {
                PackageInfo pinfo = mPm.getPackageInfo(packageName, 0);
                String appver = pinfo.versionName;
                appInfo.setAppVersion(appver);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            boolean isUserApp = filterApp(app);
            if (isUserApp) {
                appInfo.setUserApp(isUserApp);
                list.add(appInfo);
            }
        }
        return list;
    }


    /**
     * return true if it is user app, vice versa
     */
    private boolean filterApp(ApplicationInfo info) {

        // Updated system apps count as user apps. Any other app with the system flag is excluded,
        // and everything else is included.
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }


    /**
     * 获取电池电量百分比
     */
    public String getPowerState() {
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything. The application context is used for this call.
        Intent batteryStatus = mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

        double batteryPct;
        if (level >= 0 && scale > 0) {
            // The division is done in integers before being widened, so level 45 with scale 100
            // gives 45.0 and the result `45.0%`. A negative level or a scale of zero or less gives
            // `-1.0%`.
            batteryPct = level * 100 / scale;
        } else {
            batteryPct = -1;
        }
        return String.valueOf(batteryPct) + "%";
    }


    /**
     * 2g,3g 使用流量,含关机前保存的流量
     */
    public long getDataUsage() {
        long data_usage = 0;
        long mobileTx = TrafficStats.getMobileTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTotal = mobileTx + mobileRx;

        // A positive reading is cached under `mobile_bytes` so later calls can fall back to it
        // when the counter reports zero or less. The cached value is then used in place of the
        // live count.
        if (mobileTotal > 0) {
            PreferenceUtil.put("mobile_bytes", mobileTotal);
        } else {
            mobileTotal = PreferenceUtil.getLong("mobile_bytes", 0);
        }

        data_usage = data_usage + mobileTotal;

        // Adds the total saved by `saveDataUsage`. With 500 bytes saved and 200 counted since
        // boot, this returns 700.
        long before_shutdown_mobileBytes = PreferenceUtil.getLong("before_shutdown_mobile", 0);
        data_usage += before_shutdown_mobileBytes;

        return data_usage;
    }

    /**
     * wifi使用流量,含关机前保存的流量
     */
    public long getWifiUsage() {
        long wifi_usage = 0;
        long mobileTx = TrafficStats.getMobileTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTotal = mobileTx + mobileRx;

        // Wi-Fi usage is estimated as all traffic minus mobile traffic. A zero mobile count is
        // replaced by the cached `mobile_bytes` value before the subtraction.
        if (mobileTotal == 0) {
            mobileTotal = PreferenceUtil.getLong("mobile_bytes", 0);
        }

        long totalTx = TrafficStats.getTotalTxBytes();
        long totalRx = TrafficStats.getTotalRxBytes();
        long total = totalTx + totalRx;

        // The result is since-boot total bytes minus mobile bytes, plus the saved Wi-Fi total.
        // With 10,000 total, 2,000 mobile and 3,000 saved, this gives 11,000.
        wifi_usage = total - mobileTotal;

        long before_shutdown_wifiBytes = PreferenceUtil.getLong("before_shutdown_wifi", 0);
        wifi_usage += before_shutdown_wifiBytes;

        return wifi_usage;
    }

    /**
     * 2g,3g 使用流量,关机时候保存数据
     */
    public void saveDataUsage() {
        long mobileTx = TrafficStats.getMobileTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTotal = mobileTx + mobileRx;

        // Adds the current mobile count to the saved total and stores it back. It is meant to run
        // once per shutdown; calling it twice in one boot adds the same count twice.
        if (mobileTotal == 0) {
            mobileTotal = PreferenceUtil.getLong("mobile_bytes", 0);
        }

        long before_shutdown_mobileBytes = PreferenceUtil.getLong("before_shutdown_mobile", 0);

        mobileTotal += before_shutdown_mobileBytes;

        PreferenceUtil.put("before_shutdown_mobile", mobileTotal);
    }

    /*** wifi 使用流量,关机时候保存数据*/
    public void saveWifiUsage() {
        long mobileTx = TrafficStats.getMobileTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTotal = mobileTx + mobileRx;

        if (mobileTotal == 0) {
            mobileTotal = PreferenceUtil.getLong("mobile_bytes", 0);
        }

        long totalTx = TrafficStats.getTotalTxBytes();
        long totalRx = TrafficStats.getTotalRxBytes();
        long total = totalTx + totalRx;

        long before_shutdown_wifiBytes = PreferenceUtil.getLong("before_shutdown_wifi", 0);

        // Stores the saved Wi-Fi total plus the Wi-Fi share computed since boot. Like
        // `saveDataUsage`, it accumulates on every call.
        total = total - mobileTotal + before_shutdown_wifiBytes;

        PreferenceUtil.put("before_shutdown_wifi", total);

    }

    /*** 获得当前语言*/
    public static String getLanguage() {
        // Static, so it reads the application context from `MainApplication` instead of `mContext`
        // and does not need `init`.
        Configuration config = MainApplication.context().getResources().getConfiguration();
        String lang = config.locale.getLanguage();
        // Any language other than those ending in `zh` is reported as `en_US`.
        if (lang.endsWith("zh")) {
            return "zh_CN";
        } else if (lang.endsWith("en")) {
            return "en_US";
        }

        return "en_US";
    }

    /**
     * 获取当前网络的IP地址，未连接时返回空字符串
     */
    public String getIP(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            int type = activeNetInfo.getType();
            // On mobile data, the first non-loopback IPv4 address from any interface is returned.
            // If none is found, or listing fails, control falls through to the empty-string
            // result.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                return inetAddress.getHostAddress();

                            }
                        }
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int intIP = wifiInfo.getIpAddress();
                return intIP2StringIP(intIP);
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIp();
            }
        }
        return "";
    }

    /**
     * 获取接入的WiFi名字
     */
    public String getSSID(Context context) {
        String ssid = "";
        try {
            // On API 27 only, the SSID comes from the active network's extra info. On API 29 and
            // later, it is always empty. On API 26 and below, and on API 28, it is read from
            // `WifiManager`.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O_MR1) {
                    ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if (networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    } else {
                        ssid = "";
                    }
                } else {
                    ssid = "";
                }
            } else {
                // From API 19, the surrounding quotes in the SSID are removed. Older versions
                // return it as reported.
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    ssid = wifiInfo.getSSID().replace("\"", "");
                } else {
                    ssid = wifiInfo.getSSID();
                }
            }
            // Any value containing `unknown ssid` (for example, with brackets) is reduced to
            // exactly that text. An exception anywhere above leaves whatever value `ssid` held at
            // that point.
            if (ssid.contains("unknown ssid")) {
                ssid = "unknown ssid";
            }

       } catch(Exception e)
       {
           e.printStackTrace();
       }



        return ssid;
    }



    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    private static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return "0.0.0.0";
        }
        return "0.0.0.0";
    }
}
