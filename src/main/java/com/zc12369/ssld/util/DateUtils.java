/*
 * Formats timestamps for the screens with fresh SimpleDateFormat objects, in the Chinese locale
 * and the device's default time zone.
 */
package com.zc12369.ssld.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Post and comment times, e.g. 2018-05-20 14:03.
     */
    public static String formatDateTime(long millis) {
        // A new formatter on every call means no SimpleDateFormat state is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The index tab's date, e.g. 5月20日 星期日.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(date);
    }

    /**
     * The update time shown before "发布", e.g. 14:03.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
