/*
 * Queries NetworkStatsManager for mobile-data usage from local midnight to now. Each summary
 * bucket it returns is copied into a list, one entry per bucket. The subscriber id used in the
 * query comes from TelephonyManager.
 */
package com.selderix.uhome.utills;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 按应用统计流量
 */
public class NetUtils {

    private final NetworkStatsManager networkStatsManager;

    public NetUtils(NetworkStatsManager networkStatsManager) {
        this.networkStatsManager = networkStatsManager;
    }

    /**
     * 今天 0 点到现在各 uid 的移动数据流量
     */
    public List<NetworkStats.Bucket> getAllTodayMobileForUid(Context context) throws Exception {
        Calendar calendar = Calendar.getInstance();
        // Clearing hour through millisecond gives today's local midnight. For example, at 14:35
        // the range is 00:00 to 14:35.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Failures from querySummary reach the caller through throws Exception.
        NetworkStats stats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                getSubscriberId(context), calendar.getTimeInMillis(), System.currentTimeMillis());
        List<NetworkStats.Bucket> list = new ArrayList<>();
        while (stats.hasNextBucket()) {
            // Each bucket needs a new object, because getNextBucket fills the one it is given in
            // place. Reusing one object would make every list entry show the last bucket.
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            stats.getNextBucket(bucket);
            list.add(bucket);
        }
        stats.close();
        return list;
    }

    /** IMSI；无权限读取时为 null（Android 10 起 null 即所有移动网络） */
    private static String getSubscriberId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }
}
