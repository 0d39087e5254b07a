/*
 * Converts between the server's UTC timestamp strings, epoch milliseconds, Date and Calendar, and
 * formats durations and chat times for display. formatDate and formatUTCToLong read server strings
 * in SERVER_DATE_FORMAT as UTC, and the formatLongToUTC methods write them as UTC. Display strings
 * from formatDate's wrappers come out in the fixed GMT+8 zone. The duration formatters split a
 * second count into day, hour, minute and second fields, padded by numberToString. Every call
 * builds its own SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.evderen.mediaartron.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间帮助类
 */
public class DateUtil {

    public static String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static String FORMAT_Y_M_D_H_M = "yyyy-MM-dd HH:mm";

    public static String FORMAT_Y_M_D = "yyyy-MM-dd";

    public static String FORMAT_H_M = "HH:mm";

    /**
     * Set in the static block. Its ".000'Z'" part is literal text, so strings written with it
     * always show zero milliseconds.
     */
    public static String UTC_FORMAT;

    public static String DATE_FORMAT_HOUR_MINUTE_SECOND = "HH:mm:ss";

    public static String SERVER_DATE_FORMAT_DAY = "dd'天'HH:mm:ss";

    static {
        UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.000'Z'";
    }

    public static String formatDate(String utcTime, String format) {
        // Empty or null input returns "" without parsing, and unparsable input also ends in "".
        if (TextUtils.isEmpty(utcTime)) return "";
        SimpleDateFormat utc = new SimpleDateFormat(SERVER_DATE_FORMAT);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Only the leading "yyyy-MM-dd'T'HH:mm:ss" part is parsed, because DateFormat.parse
            // ignores trailing text such as ".000Z". The output uses GMT+8 whatever the device
            // zone is, so 16:30:00 UTC prints as 00:30 of the next day.
            Date date = utc.parse(utcTime);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return dateFormat.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatYMDHM(String utcTime) {
        return formatDate(utcTime, FORMAT_Y_M_D_H_M);
    }

    public static String formatYMD(String utcTime) {
        return formatDate(utcTime, FORMAT_Y_M_D);
    }

    public static String formatHM(String utcTime) {
        return formatDate(utcTime, FORMAT_H_M);
    }

    /**
     * 获取当前UTC时间
     */
    public static String getUTCTimeYMD() {
        // Builds the current UTC string and passes it back through formatDate, so the returned day
        // is the GMT+8 calendar date, not the UTC one.
        return formatYMD(getUTCTime());
    }

    /**
     * 获取当前UTC时间
     */
    public static String getUTCTime() {
        final Calendar cal = Calendar.getInstance(Locale.CHINA);
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // Shifting the local calendar back by the zone and DST offsets makes its local fields read
        // as UTC wall time. DateFormat.format then prints them with a literal "Z".
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        return DateFormat.format(UTC_FORMAT, cal).toString();
    }

    /**
     * Date 转换 UTC
     */
    public static String date2UTCTime(Date date) {
        SimpleDateFormat utc = new SimpleDateFormat(UTC_FORMAT, Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(date);
    }

    /**
     * UTC转换 Date
     */
    public static Date utc2DateTime(String utcTime) {
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前年
     */
    public static int getYear() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        return now.get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     */
    public static int getMonth() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        // Calendar.MONTH is zero-based, so January returns 0.
        return now.get(Calendar.MONTH);
    }


    public static String formatSeconds(long seconds) {
        // Only values strictly above one day get the "天" prefix, so 90061 gives "1天01:01:01".
        // Exactly 86400 falls into the next branch and prints "24:00:00". Anything under an hour
        // prints only minutes and seconds, so 125 gives "02:05".
        if (seconds > 86400) {
            int day = (int) (seconds / 86400);
            int hour = (int) (seconds % 86400 / 3600);
            int minute = (int) ((seconds % 3600) / 60);
            int second = (int) (seconds % 60);
            return day + "天" + numberToString(hour) + ":" +
                    numberToString(minute) + ":" + numberToString(second);
        } else if (seconds >= 3600) {
            int hour = (int) (seconds / 3600);
            int minute = (int) ((seconds % 3600) / 60);
            int second = (int) (seconds % 60);
            return numberToString(hour) + ":" +
                    numberToString(minute) + ":" + numberToString(second);
        } else {
            int minute = (int) (seconds / 60);
            int second = (int) (seconds % 60);
            return numberToString(minute) + ":" + numberToString(second);
        }
    }

    public static String formatHourMinuteSeconds(long seconds) {
        // Works like formatSeconds, except that the hour field is always shown, so 125 gives
        // "00:02:05".
        if (seconds > 86400) {
            int day = (int) (seconds / 86400);
            int hour = (int) (seconds % 86400 / 3600);
            int minute = (int) ((seconds % 3600) / 60);
            int second = (int) (seconds % 60);
            return day + "天" + numberToString(hour) + ":" +
                    numberToString(minute) + ":" + numberToString(second);
        } else {
            int hour = (int) (seconds / 3600);
            int minute = (int) ((seconds % 3600) / 60);
            int second = (int) (seconds % 60);
            return numberToString(hour) + ":" +
                    numberToString(minute) + ":" + numberToString(second);
        }
    }

    /**
     * long 值格式化为分秒
     */
    public static String formatSecondsToMinuteSecond(long seconds) {
        // Minutes are not capped at 60, so 3725 gives "62:05".
        int minute = (int) (seconds / 60);
        int second = (int) (seconds % 60);
        return numberToString(minute) + ":" + numberToString(second);
    }

    private static String numberToString(int num) {
        String s = String.valueOf(num);
        // Pads single digits to two characters, so 5 becomes "05"; larger numbers pass through
        // unchanged.
        if (num < 10) {
            s = "0" + num;
        }
        return s;
    }

    /**
     * utc 转换成long值
     */
    public static long formatUTCToLong(String time) {
        //如果为空则返回0
        if (TextUtils.isEmpty(time)) {
            // Empty input and parse failures both give 0, so a caller can't tell them apart from
            // the epoch.
            return 0l;
        }
        long timed = 0l;
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.SERVER_DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(time);
            timed = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timed;
    }

    /**
     * 长整型转成UTC时间
     */
    public static String formatLongToUTC(long millis) {
        String mDateTime = "";
        try {
            Date d1 = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.SERVER_DATE_FORMAT);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Writes in UTC at second precision, the reverse of formatUTCToLong; milliseconds are
            // dropped.
            mDateTime = sdf.format(d1);
        } catch (Exception e) {
        }
        return mDateTime;
    }

    /**
     * 长整型转成UTC时间
     */
    public static String formatLongToUTC2(long millis) {
        String mDateTime = "";
        try {
            Date d1 = new Date(millis);
            // Same as formatLongToUTC but with UTC_FORMAT, whose millisecond part is always the
            // literal ".000".
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.UTC_FORMAT);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            mDateTime = sdf.format(d1);
        } catch (Exception e) {
        }
        return mDateTime;
    }

    /**
     * 聊天消息使用
     */
    public static String getNewChatTime(long time) {
        Calendar cal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(time);

        int hour = timeCal.get(Calendar.HOUR_OF_DAY);
        String am_pm;
        // Picks a day-period word from the hour of day in the device zone; hour 12 alone is "中午".
        if (hour >= 0 && hour < 6) {
            am_pm = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            am_pm = "早上";
        } else if (hour == 12) {
            am_pm = "中午";
        } else if (hour > 12 && hour < 18) {
            am_pm = "下午";
        } else if (hour >= 18) {
            am_pm = "晚上";
        } else {
            am_pm = "";
        }

        // Today is checked before cal is moved back one day, and the moved cal is then reused to
        // test for yesterday. Reversing this order would compare against the wrong day. Any time
        // that is neither today nor yesterday shows the full date.
        boolean today = atSameDay(cal, timeCal);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        if (today) {
            // Today shows the period word plus a 12-hour clock, so 15:05 prints as "下午 03:05".
            return am_pm + " " + getHourAndMin(time);
        } else if (atSameDay(cal, timeCal)) {
            return "昨天";
        } else {
            return getYearTime(time, "yyyy年M月d日");
        }
    }


    public static String getHourAndMin(long time) {
        // "hh" is the 12-hour field, which pairs with the period word added by getNewChatTime.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date(time));
    }

    /**
     * 普通时间格式转换工具方法
     */
    public static String getTime(long timeMillis, String timeFormat) {
        String timeString = "";
        // A null pattern returns "" before SimpleDateFormat is built; the time is formatted in the
        // device's default zone and locale.
        if (timeFormat == null)
            return "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
        timeString = dateFormat.format(timeMillis);
        return timeString;
    }

    /**
     * 秒数格式化为 HH:mm:ss
     */
    public static String getHourMinuteSecond(int time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_HOUR_MINUTE_SECOND);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // The seconds are treated as an instant after the epoch in GMT, so the clock fields equal
        // the duration: 3725 gives "01:02:05". Durations of a day or more wrap, so 90000 gives
        // "01:00:00".
        String timeString = dateFormat.format(time * 1000);
        return timeString;
    }

    /**
     * 获取时间 yyyy-MM-dd HH:mm
     */
    public static String getTimeYMDHM(long timeMillis) {
        return getTime(timeMillis, FORMAT_Y_M_D_H_M);
    }

    /**
     * dateformate 时间转化成Calendar,并将时间比正常时间大8小时
     *
     * @param sourceTime 时间字符串
     * @return Calendar对象
     */
    public static Calendar string2CalendarUp8Hours(String sourceTime) {
        return string2CalendarUp8Hours(sourceTime, SERVER_DATE_FORMAT);
    }

    /**
     * dateformate 时间转化成Calendar并向后推8小时
     *
     * @param formate    时间格式
     * @return Calendar对象
     */
    public static Calendar string2CalendarUp8Hours(String sourceTime, String formate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sFormat = new SimpleDateFormat(formate, Locale.CHINA);
        try {
            // Parses in the device's default time zone, then adds 28800000 ms (8 hours). On a
            // parse failure the calendar keeps the current time and is not shifted.
            Date date = sFormat.parse(sourceTime);
            calendar.setTime(date);
            //加上8小时，时间格式是24小时的
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 28800000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * @param sourceTime 时间字符串
     * @param formate    时间格式
     * @return Calendar对象
     */
    public static Calendar string2Calendar(String sourceTime, String formate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sFormat = new SimpleDateFormat(formate, Locale.CHINA);
        try {
            Date date = sFormat.parse(sourceTime);
            calendar.setTime(date);
            // Setting the same millisecond value again changes nothing. As above, a parse failure
            // leaves the current time.
            calendar.setTimeInMillis(calendar.getTimeInMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 将 Date 格式化为 UTC 时间字符串
     */
    public static String date2Up8Hours(Date date) {
        String s = "";
        try {
            // Formats the instant in UTC with real milliseconds; no hours are added to the date.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            s = utc.format(date);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 判断两个日历是否为同一天
     */
    public static boolean atSameDay(Calendar calendar, Calendar appointCalendar) {
        // A null on either side gives false. Each calendar's fields are read in its own time zone,
        // so calendars in different zones are compared by their local dates.
        if (calendar == null || appointCalendar == null)
            return false;
        int calendarYear = calendar.get(Calendar.YEAR);
        int appointCalendarYear = appointCalendar.get(Calendar.YEAR);
        int calendarMonth = calendar.get(Calendar.MONTH);
        int appointCalendarMonth = appointCalendar.get(Calendar.MONTH);
        int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
        int appointCalendarDay = appointCalendar.get(Calendar.DAY_OF_MONTH);
        if ((calendarYear == appointCalendarYear) && (calendarMonth == appointCalendarMonth)
                && (calendarDay == appointCalendarDay)) {
            return true;
        } else
            return false;
    }
}
