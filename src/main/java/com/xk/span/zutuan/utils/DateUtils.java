/*
 * Formats, parses, compares and shifts dates through one private parse helper and the
 * getDateFormat overloads. Each call builds a new SimpleDateFormat in the China locale, so no
 * formatter instance is shared between threads. A parse failure becomes null internally, and each
 * public method maps it to its own fallback: an empty string, 0, the input itself or a default
 * Calendar. The last group splits second or millisecond counts into countdown fields.
 */
package com.xk.span.zutuan.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析、比较及倒计时换算
 */
public class DateUtils {

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * Returns null for empty input or text that does not match. SimpleDateFormat stops once the
     * pattern is matched and ignores trailing characters, so a date-time string also parses under
     * the date-only pattern.
     */
    private static Date parse(String date, String format) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(format)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateFormat(Date date, String format) {
        // The pattern is applied in the device's default time zone, so the same millisecond value
        // can print differently on devices set to other zones.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDateFormat(Date date) {
        return getDateFormat(date, FORMAT_DATE);
    }

    public static String getDateFormat(long time, String format) {
        return getDateFormat(new Date(time), format);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getSimpleDateFormat1() {
        return getDateFormat(new Date(), FORMAT_DATE_TIME);
    }

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getDateFormat(new Date(), FORMAT_DATE);
    }

    /**
     * 毫秒转为 yyyy-MM-dd
     */
    public static String getTimeTransformDate(long time) {
        return getDateFormat(time, FORMAT_DATE);
    }

    /**
     * 毫秒转为 yyyy-MM-dd
     */
    public static String getDateFormatMonth(long time) {
        return getDateFormat(time, FORMAT_DATE);
    }

    /**
     * 毫秒转为 HH:mm
     */
    public static String getDateFormatHour(long time) {
        return getDateFormat(time, "HH:mm");
    }

    /**
     * 毫秒转为 yyyy-MM-dd HH:mm
     */
    public static String getDateHmFormat(long time) {
        return getDateFormat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 今天的日期数字，如 20200101
     */
    public static int getDayOfDateTime() {
        // The yyyyMMdd pattern yields eight digits, which fit in an int; later days give larger
        // numbers, so results can be compared numerically.
        return Integer.parseInt(getDateFormat(new Date(), "yyyyMMdd"));
    }

    /**
     * 当前月份 yyyy-MM
     */
    public static String getMonthOfDateTime() {
        return getDateFormat(new Date(), "yyyy-MM");
    }

    /**
     * yyyy-MM-dd（或带时间）转为 yyyy-MM，无法解析时返回""
     */
    public static String formatDateToYearMonth(String date) {
        Date d = parse(date, FORMAT_DATE);
        return d == null ? "" : getDateFormat(d, "yyyy-MM");
    }

    /**
     * 按format解析为毫秒，无法解析时返回0
     */
    public static long formatToLong(String date, String format) {
        Date d = parse(date, format);
        return d == null ? 0 : d.getTime();
    }

    /**
     * 日期字符串从fromFormat转为toFormat，无法解析时原样返回
     */
    public static String dateFormatChange(String date, String fromFormat, String toFormat) {
        Date d = parse(date, fromFormat);
        return d == null ? date : getDateFormat(d, toFormat);
    }

    /**
     * 按format解析为Calendar，无法解析时返回defaultCalendar
     */
    public static Calendar parseDateString(String date, String format, Calendar defaultCalendar) {
        Date d = parse(date, format);
        if (d == null) {
            // A null default falls back to the current moment, so the result is never null.
            return defaultCalendar != null ? defaultCalendar : Calendar.getInstance();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    public static Calendar createCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 在time上加减年、月、日、时、分、秒，返回毫秒
     */
    public static long dateChange(long time, int year, int month, int day, int hour, int minute, int second) {
        // Fields are added largest first, and each add clamps the day of month where needed: the
        // 31st plus one month, landing in a 30-day month, becomes the 30th before the day offset
        // is applied.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.YEAR, year);
        calendar.add(Calendar.MONTH, month);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.MINUTE, minute);
        calendar.add(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }

    /**
     * date1晚于date2时返回true；date2无法解析而date1可以解析时也返回true
     */
    public static boolean compare(String date1, String date2, String format) {
        Date d1 = parse(date1, format);
        Date d2 = parse(date2, format);
        if (d1 == null) {
            return false;
        }
        return d2 == null || d1.after(d2);
    }

    /**
     * 比较两个 yyyy-MM-dd HH:mm:ss：time1早于time2返回-1，晚于返回1，相同或无法解析返回0
     */
    public static int compareTime(String time1, String time2) {
        Date d1 = parse(time1, FORMAT_DATE_TIME);
        Date d2 = parse(time2, FORMAT_DATE_TIME);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Equal instants and unparseable input both give 0, so a caller cannot tell them apart
        // from the result alone.
        return Integer.signum(d1.compareTo(d2));
    }

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 之间的毫秒数（end - start），无法解析时返回0
     */
    public static long timeDiff(String start, String end) {
        Date d1 = parse(start, FORMAT_DATE_TIME);
        Date d2 = parse(end, FORMAT_DATE_TIME);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Negative when end is earlier than start: start 10:00:00 and end 09:59:30 on the same day
        // give -30000.
        return d2.getTime() - d1.getTime();
    }

    /**
     * 两个毫秒时间相隔的天数
     */
    public static long getTimeDistance(long start, long end) {
        // Whole days, truncated and independent of order: 36 hours apart gives 1, and 23 hours
        // gives 0.
        return Math.abs(end - start) / (24L * 60 * 60 * 1000);
    }

    /**
     * 秒数转为 时:分:秒，不足一小时为 分:秒
     */
    public static String generateTime(long seconds) {
        // Example: 3725 seconds gives hour 1, minute 2, second 5 and prints 01:02:05, while 125
        // seconds prints 02:05. Hours are not capped at 24.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 秒数拆为 {时, 分, 秒}
     */
    public static int[] convertTimeToHMS(long seconds) {
        return new int[]{(int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }

    /**
     * 秒数拆为 {天, 时, 分, 秒}
     */
    public static int[] convertTimeToDHMS(long seconds) {
        // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second; the hour field here
        // wraps at 24, unlike in convertTimeToHMS.
        return new int[]{(int) (seconds / 86400), (int) (seconds % 86400 / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }

    /**
     * 毫秒拆为 {时, 分, 秒, 毫秒/millsSpace}
     */
    public static int[] convertTimeMillisToHMS(long millis, int millsSpace) {
        long seconds = millis / 1000;
        int[] hms = convertTimeToHMS(seconds);
        // millsSpace sets the step of the fourth field: millis 5678 with millsSpace 100 gives {0,
        // 0, 5, 6}. Math.max turns a zero or negative step into 1, so the division never hits
        // zero.
        return new int[]{hms[0], hms[1], hms[2], (int) (millis % 1000 / Math.max(1, millsSpace))};
    }
}
