/*
 * Formats the current time and Unix timestamps into fixed date patterns, parses date strings back
 * into second-based timestamps, maps dates to Chinese weekday names and turns a timestamp into a
 * relative "time ago" label. Timestamps are decimal strings of seconds multiplied by 1000 before
 * formatting; formatTimestamp alone takes milliseconds. Each call builds its own SimpleDateFormat,
 * so no formatter state is shared, and formatting uses the default time zone. The parsers catch
 * failures and return null, while the formatters let NumberFormatException from a malformed
 * timestamp propagate; a few methods are instance methods and need a DateUtil object.
 */
package com.galvadex.penguincontinent.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间操作工具类
 */

public class DateUtil {

    /**
     * 获取当前时间
     * @return 传回当前时间 yyyy-mm-dd hh:mm:ss
     */
    public static String getCurrentDateTime() {
        // HH is the 0 to 23 hour, so no AM/PM marker is needed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
        String    dateStr    =    formatter.format(curDate);
        return dateStr;
    }

    /**
     * 获取当前时间
     * @return 传回当前月份日期  MM月dd日
     */
    public static String getCurrentMonthDay() {
        // 月 and 日 are not pattern letters, so SimpleDateFormat copies them literally after the
        // two-digit month and day.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
        String    dateStr    =    formatter.format(curDate);
        return dateStr;
    }

    /**
     * 获取当前时间
     * @return 传回当前时间 yyyy-mm-dd-hh-mm-ss
     */
    public static String getCurrentDateTimeDashed() {
        // Every separator is a dash, which is the same pattern that dashedDateToTimestamp and
        // dashedDateToWeekday parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
        String    dateStr    =    formatter.format(curDate);
        return dateStr;
    }

    /**
     * 获取当前时间
     * @return 传回当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurrentDateMinute() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
        String    dateStr    =    formatter.format(curDate);
        return dateStr;
    }

    /**
     * 时间戳转化为自定义的格式日期
     * @param timestamp 时间戳
     * @param dateFormat 格式
     * @return nowDate 格式化后的日期
     */
    public static String formatTimestamp(String timestamp,String dateFormat){
        // This timestamp is in milliseconds, unlike the second-based methods below; Long.valueOf
        // throws NumberFormatException on non-numeric text.
        Long millis = Long.valueOf(timestamp);
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String nowDate = sdf.format(date);
        return nowDate;
    }

    public static String formatTimestampWithWeekday(String timestamp,String dateFormat){
        // Appending "000" turns a seconds string into milliseconds for formatTimestamp, so
        // "1700000000" becomes "1700000000000"; the weekday is computed from the original seconds
        // string and joined after two spaces.
        String date = formatTimestamp(timestamp+"000",dateFormat);
        date = date + "  " + timestampToDashedWeekday(timestamp);
        return date;
    }

    /**
     * 将中文的日期时间格式（年月日时分秒）转为时间戳
     * @param date 日期yyyy年MM月dd日HH时mm分ss秒
     * @return 字符串
     */
    public String chineseDateToTimestamp(String date){
        // This is an instance method, so callers need a DateUtil object; parsing uses Locale.CHINA
        // rather than the device locale.
        String timestamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
        try {
            // Dividing the millisecond value by 1000 gives seconds.
            // Parse failures are caught and leave the result null.
            timestamp = String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 将横线日期分隔格式（yyyy-MM-dd-HH-mm-ss）转为时间戳
     * @param date 日期yyyy-MM-dd-HH-mm-ss
     * @return 字符串
     */
    public static String dashedDateToTimestamp(String date){
        // Accepts the output of getCurrentDateTimeDashed; null or unparseable input is caught and
        // the method returns null.
        String timestamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        try {
            timestamp = String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String parseToTimestamp(String dateStr, String format) {
        // General form of the two parsers above: it takes any SimpleDateFormat pattern and returns
        // whole seconds, or null when parsing fails. An invalid pattern throws from the
        // constructor, which is outside the try, so that exception reaches the caller.
        String timestamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            timestamp = String.valueOf(sdf.parse(dateStr).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 将时间戳转为中文的日期格式（年月日时分秒）
     * @param timestamp 字符串
     * @return 日期yyyy年MM月dd日HH时mm分ss秒
     */
    public static String timestampToChineseDateTime(String timestamp){
        String pattern = "yyyy年MM月dd日HH时mm分ss秒";//HH为24小时制
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // parseInt is followed by a multiplication with the long 1000L, so the product is computed
        // as a long; the input must be an integer string within int range, or
        // NumberFormatException is thrown.
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 将时间戳转为日期格式（yyyy-MM-dd HH:mm:ss）
     * @param timestamp 字符串
     * @return 日期yyyy-MM-dd HH:mm:ss
     */
    public static String timestampToDateTime(String timestamp){
        // Same conversion as timestampToChineseDateTime, with dashes in the date and colons in the
        // time.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 将中文的日期格式（年月日时分秒）转为时间星期
     * @param date 日期yyyy年MM月dd日HH时mm分ss秒
     * @return 字符串
     */
    public String chineseDateToWeekday(String date){
        // Starts at 0 so that a parse failure falls through to the default branch and returns
        // null. Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, and the cases map
        // those numbers to full Chinese weekday names.
        int value = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            value = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String weekday = null;
        switch (value)
        {
            case 1:
                weekday = "星期日";
                break;
            case 2:
                weekday = "星期一";
                break;
            case 3:
                weekday = "星期二";
                break;
            case 4:
                weekday = "星期三";
                break;
            case 5:
                weekday = "星期四";
                break;
            case 6:
                weekday = "星期五";
                break;
            case 7:
                weekday = "星期六";
                break;
            default:
                weekday = null;
        }
        return weekday;
    }

    /**
     * 将横线输入的日期格式（年月日时分秒）转为时间星期
     * @param date 日期yyyy-MM-dd-HH-mm-ss
     * @return 字符串
     */
    public String dashedDateToWeekday(String date){
        // Same steps as chineseDateToWeekday, for the dashed pattern; this is also an instance
        // method.
        int value = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            value = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String weekday = null;
        switch (value)
        {
            case 1:
                weekday = "星期日";
                break;
            case 2:
                weekday = "星期一";
                break;
            case 3:
                weekday = "星期二";
                break;
            case 4:
                weekday = "星期三";
                break;
            case 5:
                weekday = "星期四";
                break;
            case 6:
                weekday = "星期五";
                break;
            case 7:
                weekday = "星期六";
                break;
            default:
                weekday = null;
        }
        return weekday;
    }

    /**
     * 将时间戳转为中文的日期格式（年月日 时:分）
     * @param timestamp 字符串
     * @return 日期yyyy年MM月dd日  HH:mm
     */
    public static String timestampToChineseDateMinute(String timestamp){
        // Two spaces separate the date from the time.
        String pattern = "yyyy年MM月dd日  HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 将时间戳转为日期格式（年/月/日,时:分）
     * @param timestamp 字符串
     * @return 日期yyyy/MM/dd,HH:mm
     */
    public static String timestampToSlashDateMinute(String timestamp){
        // A comma with no space separates the date from the time.
        String pattern = "yyyy/MM/dd,HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 将时间戳转为日期格式（年/月/日）
     * @param timestamp 字符串
     * @return 日期yyyy/MM/dd
     */
    public static String timestampToSlashDate(String timestamp){
        String pattern = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Unlike its neighbours this uses Long.valueOf, so second values beyond int range are
        // accepted.
        String formatted = sdf.format(new Date(Long.valueOf(timestamp) * 1000L));//毫秒为单位
        return formatted;
    }

    /**
     * 将时间戳转为时间格式（时:分）
     * @param timestamp 字符串
     * @return 时间 HH:mm
     */
    public static String timestampToTime(String timestamp){
        // Only the hour and minute are kept; the date is dropped.
        String pattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 将时间戳转为紧凑的日期格式（yyyyMMdd HH:mm）
     * @param timestamp 字符串
     * @return 日期yyyyMMdd HH:mm
     */
    public static String timestampToCompactDateMinute(String timestamp){
        String pattern = "yyyyMMdd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 将时间戳转为日期格式（yyyy-MM-dd HH:mm）
     * @param timestamp 字符串
     * @return 日期yyyy-MM-dd HH:mm
     */
    public static String timestampToDateMinute(String timestamp){
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    public static String formatDateWithWeekday(long date) {
        // '#' is not a pattern letter, so SimpleDateFormat copies it literally and replaceAll
        // swaps it for the short weekday name. The argument is in milliseconds, not seconds; a
        // Monday gives month and day, two spaces, 周一, two spaces, then HH:mm.
        String formatted = new SimpleDateFormat("MM月dd日  #  HH:mm").format(new Date(date)).replaceAll("#", getChineseWeekday(date));
        return formatted;
    }

    private static String getChineseWeekday(long date){
        // Uses the default time zone, like the formatter in formatDateWithWeekday, so the weekday
        // and the printed date refer to the same day; DAY_OF_WEEK always falls in 1 through 7.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int value = calendar.get(Calendar.DAY_OF_WEEK);
        String weekday = null;
        switch (value)
        {
            case 1:
                weekday = "周日";
                break;
            case 2:
                weekday = "周一";
                break;
            case 3:
                weekday = "周二";
                break;
            case 4:
                weekday = "周三";
                break;
            case 5:
                weekday = "周四";
                break;
            case 6:
                weekday = "周五";
                break;
            case 7:
                weekday = "周六";
                break;
            default:
                weekday = null;
        }
        return weekday;
    }

    public String timestampToDashedDateTime(String timestamp){
        // This instance method produces the dashed pattern that dashedDateToTimestamp and
        // dashedDateToWeekday read.
        String pattern = "yyyy-MM-dd-HH-mm-ss";//HH为24小时制
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    public static String timestampToDate(String timestamp){
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        return formatted;
    }

    /**
     * 由输入的时间戳获取日期数组（年、月、日、时、分、秒）
     * @param timestamp 时间戳
     * @return 日期数组
     */
    public static String[] timestampToDateParts(String timestamp){
        String pattern = "yyyy年MM月dd日HH时mm分ss秒";//HH为24小时制
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        // The brackets form a character class, so each of the six unit characters is a separator.
        // String.split drops the trailing empty string after 秒, which leaves six zero-padded
        // fields: year, month, day, hour, minute and second.
        String[] dateArr = formatted.split("[年月日时分秒]");
        return dateArr;
    }

    /**
     * 由输入的中文的日期格式（年月日时分秒）获取日期数组
     * @param date 日期yyyy年MM月dd日HH时mm分ss秒
     * @return 日期数组
     */
    public String[] splitChineseDate(String date){
        // Uses the same split on caller text, so the field count depends on the input; a string
        // that ends at 日 yields three fields, and null throws NullPointerException.
        String[] dateArr = date.split("[年月日时分秒]");
        return dateArr;
    }

    /**
     * 由输入的时间戳来获取星期
     * @param timestamp 字符串
     * @return 日期星期
     */
    public static String timestampToDashedWeekday(String timestamp){
        int value = 0;
        String pattern = "yyyy-MM-dd-HH-mm-ss";//HH为24小时制
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Formats to second precision and parses back with the same formatter and time zone, which
        // gives the timestamp truncated to the second; the weekday therefore matches the local
        // date of the timestamp.
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        try {
            Date dt = sdf.parse(formatted);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            value = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String weekday = null;
        switch (value)
        {
            case 1:
                weekday = "星期日";
                break;
            case 2:
                weekday = "星期一";
                break;
            case 3:
                weekday = "星期二";
                break;
            case 4:
                weekday = "星期三";
                break;
            case 5:
                weekday = "星期四";
                break;
            case 6:
                weekday = "星期五";
                break;
            case 7:
                weekday = "星期六";
                break;
            default:
                weekday = null;
        }
        return weekday;
    }

    /**
     * 由输入的时间戳来获取星期（经中文的日期格式年月日时分秒转换）
     * @param timestamp 字符串
     * @return 日期星期
     */
    public static String timestampToChineseWeekday(String timestamp) {
        String pattern = "yyyy年MM月dd日HH时mm分ss秒";//HH为24小时制
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Same round trip as timestampToDashedWeekday through the Chinese pattern, so both give
        // the same weekday for the same timestamp.
        String formatted = sdf.format(new Date(Long.valueOf(Integer.parseInt(timestamp) * 1000L)));//毫秒为单位
        int value = 0;

        try {
            Date dt = sdf.parse(formatted);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            value = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String weekday = null;
        switch (value) {
            case 1:
                weekday = "星期日";
                break;
            case 2:
                weekday = "星期一";
                break;
            case 3:
                weekday = "星期二";
                break;
            case 4:
                weekday = "星期三";
                break;
            case 5:
                weekday = "星期四";
                break;
            case 6:
                weekday = "星期五";
                break;
            case 7:
                weekday = "星期六";
                break;
            default:
                weekday = null;
        }
        return weekday;
    }

    /**
     * 获得时间差
     * @param time 时间戳
     * @return 多久之前
     */
    public static String timeAgo(String time){
        String timeAgo = "";
        // Current time in whole seconds (long integer division) minus the given seconds, as a
        // double; a time in the future gives a negative value and lands in the first branch.
        Double elapsed = System.currentTimeMillis() / 1000L - Double.parseDouble(time);
        if (elapsed < 60){
            timeAgo = "刚刚";
        }else if (60 <= elapsed && elapsed < 3600){
            // Each bucket truncates with an int cast; 7200 seconds gives 7200 / 60 / 60 = 2 in the
            // hour branch.
            timeAgo = (int)(elapsed/60) + "分钟前";
        }else if (3600 <= elapsed && elapsed < 86400){
            timeAgo = (int)(elapsed/60/60) + "小时前";
        }else if (86400 <= elapsed && elapsed < 86400*30){
            // A month counts as 30 days and a year as 12 such months, or 360 days.
            timeAgo = (int)(elapsed/60/60/24) + "天前";
        }else if (86400*30 <= elapsed && elapsed < 86400*30*12){
            timeAgo = (int)(elapsed/60/60/24/30) + "个月前";
        }else if (86400*30*12 <= elapsed && elapsed < 86400*30*12*24){
            // At 24 of those years or more no branch matches, and the empty string is returned.
            timeAgo = (int)(elapsed/60/60/24/30/12) + "年前";
        }
        return timeAgo;
    }

    /**
     * 获得时间差
     * @param time 时间戳
     * @return 多久之前
     */
    public static String shortTimeAgo(String time){
        String timeAgo = "";
        // Uses the same buckets as timeAgo up to one day; older times show the absolute date and
        // minute instead.
        Double elapsed = System.currentTimeMillis() / 1000L - Double.parseDouble(time);
        if (elapsed < 60){
            timeAgo = "刚刚";
        }else if (60 <= elapsed && elapsed < 3600){
            timeAgo = (int)(elapsed/60) + "分钟前";
        }else if (3600 <= elapsed && elapsed < 86400){
            timeAgo = (int)(elapsed/60/60) + "小时前";
        }else{
            // timestampToChineseDateMinute uses Integer.parseInt, so this branch needs an integer
            // string, even though the elapsed-time test above accepts decimals.
            timeAgo = timestampToChineseDateMinute(time);
        }
        return timeAgo;
    }
}
