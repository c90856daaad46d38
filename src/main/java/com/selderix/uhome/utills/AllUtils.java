/*
 * Static helpers used across the app: list comparison, URL validation, a Google Play services
 * availability check, system-property reads through reflection, and building version strings from
 * the build ID and custom properties. It also offers time, file-deletion and foreground-app
 * lookups. `getCurrentVersion` chains `getSelderixVersionCode`, `convertInt` and `versionUtil`,
 * and `updateState` builds its string from several `getSystemProperty` reads.
 */
package com.selderix.uhome.utills;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.device.DeviceManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selderix.uhome.utills.log.DLog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllUtils {

    /**
     * Removes the shorter list's elements from the longer list (from `tilList` on a tie) and
     * reports whether nothing is left. Both arguments may be mutated. Example: temp [a,b,b] and
     * til [a,b] empties temp, so the result is true.
     */
    public static boolean subList(List<String> tempList, List<String> tilList) {
        boolean isSubList = true;
        if (tempList.size() > tilList.size()) {
            tempList.removeAll(tilList);
            if (tempList.size() != 0) {
                isSubList = false;
            }
        } else {
            tilList.removeAll(tempList);
            if (tilList.size() != 0) {
                isSubList = false;
            }
        }

        return isSubList;
    }

    public static boolean isValid(String s) {
        boolean legalFlag =false;
        // Three checks must all pass: `URL` parsing, `URLUtil`'s scheme check, and a full match
        // against `Patterns.WEB_URL`. A `MalformedURLException` leaves the result false.
        try {new URL(s);
            if(URLUtil.isValidUrl(s)){
                java.util.regex.Pattern pattern=android.util.Patterns.WEB_URL;
                legalFlag =pattern.matcher(s).matches();
            }

        } catch (MalformedURLException e) {

        }

        return legalFlag;
    }

    public static boolean useBaidu(Context context){
        boolean isBaidu = true;
        try {
            // The result is true unless the status is `SUCCESS`. Because `Error` is caught as well
            // as `Exception`, even a linkage failure inside the library call yields true.
            int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if(statusCode == ConnectionResult.SUCCESS) {
                isBaidu = false;
            }
        } catch(Error| Exception e) {
           e.printStackTrace();
        }
        return isBaidu;
    }

    /**
     * 将string转化为int的方法
     *
     * @param value 待转化值
     * @return 转化后int类型值
     */
    private static int convertInt(String value) {
        // Any `NumberFormatException`, including one from a null input, gives 0.
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentVersion() {
        String ver = "0";
        try {
            String build = getSelderixVersionCode();
            // Because the leading `.*` is greedy, the group captures the last 6-digit_2-digit run.
            // If nothing matches, the whole ID is split, and an ID without "_" makes the index
            // below throw, which yields "0".
            String pattern = ".*(\\d{6}_\\d{2}).*";
            Pattern buildPattern = Pattern.compile(pattern);
            Matcher matcher = buildPattern.matcher(build);
            if (matcher.find()) {
                build = matcher.group(1);
            }
            DLog.d("getCurrentVersion --> " + build);
            if (build != null && !build.equals("")) {
                String[] buildStr = build.split("_");
                StringBuilder verBuf = new StringBuilder(versionUtil(Build.VERSION.SDK_INT));
                // Worked example: with SDK 28 and the token "210315_07", the major version is "9".
                // Then 210315 / 10000 = 21, giving "9.21". The remainder 315 is padded to four
                // digits, giving "9.21.0315".
                int buildCode = convertInt(buildStr[buildStr.length - 2]);
                verBuf.append(".");
                verBuf.append(buildCode / 10000);
                buildCode %= 10000;

                if (buildCode >= 1000 && buildCode < 10000) {
                    verBuf.append("." + buildCode);
                } else if (100 <= buildCode && buildCode < 1000) {
                    verBuf.append(".0" + buildCode);
                } else if (10 <= buildCode && buildCode < 100) {
                    verBuf.append(".00" + buildCode);
                } else if (0 <= buildCode && buildCode < 10) {
                    verBuf.append(".000" + buildCode);
                }

                buildCode = convertInt(buildStr[buildStr.length - 1]);
                // The last segment is padded to two digits when it is 0–9. For example, "07"
                // parses to 7 and is appended as ".07", giving "9.21.0315.07".
                if (buildCode >= 0 && buildCode < 10) {
                    verBuf.append(".0" + buildCode);
                } else {
                    verBuf.append("." + buildCode);
                }
                ver = verBuf.toString();
            }
        } catch (Exception ignored) {
        }

        return ver;
    }


    public static String updateState() {
        // Builds "customer[_attach][_androidVer]_yyyy-MM-dd". The attach part is added only when
        // its property is not "unknown", and the Android version is dropped when the hide property
        // is "true". Example: customer "C", no attach, version "10", not hidden gives "C_10_2x".
        String customer = AllUtils.getSystemProperty("ro.ufs.custom", "unknown");
        String customerAttach =
                AllUtils.getSystemProperty("ro.ufs.custom.attach", "unknown");
        String androidVer =
                AllUtils.getSystemProperty("ro.ufs.build.version", "unknown");
        // The property holds seconds, which is why it is multiplied by 1000. A non-numeric value
        // makes `Long.valueOf` throw `NumberFormatException` out of this method.
        long timeStamp =
                Long.valueOf(AllUtils.getSystemProperty("ro.ufs.build.date.utc", "1405299600")); // Default 2014/07/14, in seconds
        Date date = new Date(timeStamp * 1000L);

        String system_version = customer;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (customerAttach.equals("unknown")) {
            if (AllUtils.getSystemProperty("persist.sys.urv.hide.android.version",
                    "false").equals("true"))
                system_version += "_" + sdf.format(date);
            else
                system_version += "_" + androidVer + "_" + sdf.format(date);
        } else {
            if (AllUtils.getSystemProperty("persist.sys.urv.hide.android.version",
                    "false").equals(
                    "true"))
                system_version += "_" + customerAttach + "_" + sdf.format(date);
            else
                system_version += "_" + customerAttach + "_" + androidVer+ "_" + sdf.format(date);
        }
        // The built string is only the default: a set `ufs_number` property replaces it entirely.
        return  AllUtils.getSystemProperty("persist.sys.urv.custom.ufs_number", system_version);

    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // `SystemProperties` is a hidden platform class, so it is reached by reflection. Any
            // failure to find or invoke `get` returns `defaultValue`.
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = propertiesClass.getDeclaredMethod("get", new Class[]{String.class, String.class});
            Object value = getMethod.invoke(null, new Object[]{key, defaultValue});
            return (String) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getSelderixVersionCode() {
        String version = "";
        // From Android P on, the vendor build ID is read through `DeviceManager`. It falls back to
        // `Build.ID` when that value is empty or the call throws. Older releases use `Build.ID`
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            try {
                DeviceManager deviceManager = new DeviceManager();
                version = deviceManager.getSettingProperty("ro.vendor.build.id");
                if (TextUtils.isEmpty(version)) version = android.os.Build.ID;
            } catch (Exception e) {
                e.printStackTrace();
                version = android.os.Build.ID;
            }
        }else {
            version = android.os.Build.ID;

        }
        return version;
    }

    /**
     * 获取格林尼治时间毫秒值
     * 取不到则返回 2019-01-01 00:00:00 (GMT+08) 的毫秒值
     */
    public static long getGMTTime(){
        long defaultData = 1546272000000L;//2019-01-01 00:00:00
        // The current time is formatted at second precision in GMT+08 and parsed back with the
        // same zone. The result is the current epoch milliseconds truncated to whole seconds. The
        // constant is returned only if parsing fails.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String now = simpleDateFormat.format(new Date());
        try {
            Date date = simpleDateFormat.parse(now);
            if(date != null){
                defaultData = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return defaultData;
    }

    /**
     * 删除单个文件
     */
    public static void deleteSingleFile(Context context, String filePath) {
        // Directories are reported with the "does not exist" toast. Toasts use the application
        // context, and this method must run on a thread with a `Looper`.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
            } else {
                Toast.makeText(context.getApplicationContext(), "删除单个文件" + filePath + "失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "删除单个文件失败：" + filePath + "不存在！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取最近一分钟内切到前台的应用包名
     */
    public static String getTopAppPackageName(Context context) {
        String topPackageName = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            long time = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager == null) {
                return "";
            }
            // The window is the last 60 000 ms. It applies only on API levels above `LOLLIPOP`;
            // older levels return "".
            UsageEvents usageEvents = usageStatsManager.queryEvents(time - 1000 * 60, time);
            if (usageEvents == null) {
                return "";
            }
            UsageEvents.Event lastEvent = null;
            UsageEvents.Event event = new UsageEvents.Event();
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                // The last MOVE_TO_FOREGROUND event in the window wins.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    lastEvent = event;
                    // keep the matched event; getNextEvent overwrites the object it is given
                    event = new UsageEvents.Event();
                }
            }
            if (lastEvent != null) {
                topPackageName = lastEvent.getPackageName();
            }
        }
        return topPackageName;
    }

    private static String versionUtil(int version) {
        String systemVersion = "4";
        // Maps an SDK level to a major Android version string: 21–22 gives "5", 23 gives "6",
        // 24–25 gives "7", 26–27 gives "8" and 28 gives "9". Levels below 21, and any above 28,
        // keep "4".
        if (version >= 21) {
            if (version >= 21 && version < 23) {
                systemVersion = "5";
            } else if (version == 23) {
                systemVersion = "6";
            } else if (version >= 24 && version < 26) {
                systemVersion = "7";
            } else if (version >= 26 && version < 28) {
                systemVersion = "8";
            } else if (version == 28) {
                systemVersion = "9";
            }
        }
        return systemVersion;
    }
}
