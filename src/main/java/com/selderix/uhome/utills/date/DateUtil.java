/*
 * Formats and parses dates with the device's default locale and time zone, and shifts dates by
 * whole days. Each call builds its own SimpleDateFormat or Calendar, so calls share no state.
 */
package com.selderix.uhome.utills.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** 今天的日期 yyyy-MM-dd，用作日志文件名 */
    public static String getToday() {
        return format(new Date());
    }

    /** yyyy-MM-dd */
    public static String format(Date date) {
        // A new formatter on each call means threads never share one SimpleDateFormat instance.
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(date);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat(TIME, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date getDate(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            // A text that does not parse gives null rather than an exception, so callers must
            // check for null.
            return null;
        }
    }

    /** 距今 days 天的时间，负数为之前 */
    public static Date getDate(int days) {
        return addDays(new Date(), days);
    }

    /** date 之前 days 天的时间 */
    public static Date diffDate(Date date, int days) {
        // Negates the count, so diffDate(d, 3) goes through addDays(d, -3) and returns d moved
        // three days back.
        return addDays(date, -days);
    }

    public static long getMillis(Date date) {
        return date.getTime();
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries over into the month and year, so 31 January plus 1 gives
        // 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
