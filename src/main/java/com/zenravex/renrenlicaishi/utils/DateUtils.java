/*
 * Turns timestamps into relative Chinese labels and builds lists of formatted date strings for a
 * date filter dialog. getTimeFormatText and getTimeFormatDate pick the largest unit that the
 * elapsed time strictly exceeds, using the fixed-length units below. getTimeFormatTextAndDate
 * switches to a month-and-day label past two days. getDateString maps a filter label from
 * timeString to dates obtained from DateCommonUtil, formatted with FORMAT_TWO.
 */
package com.zenravex.renrenlicaishi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    public final static String FORMAT_TWO = "yyyy-MM-dd HH:mm";
    //日期筛选选项：全部  今天  明天  最近一周  周末
    private final static String[] timeString = {"全部", "今天", "明天", "最近一周", "周末"};
    public final static int SUB_DAY = 5;
    /**
     * Units are in milliseconds so they can be compared directly with differences of Date.getTime.
     */
    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days and a year at 12 such months, 372 days. So 365 days ago reads
     * "11月前", because 365 / 31 truncates to 11.
     */
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    /**
     * 返回文字描述的日期
     *
     * @param dateString
     * @return
     */
    public static String getTimeFormatText(String dateString) {
        String disString = "";
        // The string must match yyyy-MM-dd HH:mm:ss; a ParseException is swallowed and the empty
        // disString is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            if (dateString == null) {
                return "";
            }
            date = sdf.parse(dateString);
            if (date == null) {
                return null;
            }
            // A future date gives a negative diff, which falls through every branch to "刚刚".
            long diff = new Date().getTime() - date.getTime();
            long r = 0;
            // Comparisons are strict and division truncates: exactly one hour reads "60分钟前", and
            // 90 minutes reads "1小时前".
            if (diff > year) {
                r = (diff / year);
                disString = r + "年前";
            } else if (diff > month) {
                r = (diff / month);
                disString = r + "月前";
            } else if (diff > day) {
                r = (diff / day);
                disString = r + "天前";
            } else if (diff > hour) {
                r = (diff / hour);
                disString = r + "小时前";
            } else if (diff > minute) {
                r = (diff / minute);
                disString = r + "分钟前";
            } else {
                disString = "刚刚";
            }
        } catch (ParseException e) {

        }


        return disString;
    }

    public static String getTimeFormatDate(Date date) {
        String disString = "";
        if (date == null) {
            return "";
        }
        // Same thresholds as getTimeFormatText, but it takes a Date directly, so there is no
        // parsing step.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        if (diff > year) {
            r = (diff / year);
            disString = r + "年前";
        } else if (diff > month) {
            r = (diff / month);
            disString = r + "月前";
        } else if (diff > day) {
            r = (diff / day);
            disString = r + "天前";
        } else if (diff > hour) {
            r = (diff / hour);
            disString = r + "小时前";
        } else if (diff > minute) {
            r = (diff / minute);
            disString = r + "分钟前";
        } else {
            disString = "刚刚";
        }


        return disString;
    }

    /**
     * 超过两天显示月日，超过一天显示昨天，一天内显示小时数或分钟数
     *
     * @param dateString 时间格式 yyyy-MM-dd HH:mm:ss
     * @return String
     */

    public static String getTimeFormatTextAndDate(String dateString) {
        String disString = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            if (dateString == null) {
                return "";
            }
            date = sdf.parse(dateString);
            if (date == null) {
                return null;
            }
            long diff = new Date().getTime() - date.getTime();
            long r = 0;
            // Past 48 hours the result is month and day with no year, from getDate. Between 24 and
            // 48 hours it is "昨天", measured by elapsed time rather than by calendar day.
            if (diff > 2 * day) {
                disString = getDate(date);
            } else if (diff > day) {
                disString = "昨天";
            } else if (diff > hour) {
                r = (diff / hour);
                disString = r + "小时前";
            } else if (diff > minute) {
                r = (diff / minute);
                disString = r + "分钟前";
            } else {
                disString = "刚刚";
            }
        } catch (ParseException e) {

        }

        return disString;
    }

    /**
     * 获取12月29日格式的日期
     */
    public static String getDate(Date date) {
        String dateStr = "";
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            dateStr =
                    (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH)
                            + "日";
        }
        return dateStr;
    }

    /**
     * Same +1 month adjustment as getDate, prefixed with the Calendar year.
     */
    public static String getYearMonth(Date date) {
        String dateStr = "";
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            dateStr =
                    cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月";
        }
        return dateStr;
    }

    /**
     * 返回日期列表 用于dialog列表
     *
     * @return
     */
    public static List<String> getDateString(String dateStr) {
        List<String> days = new ArrayList<String>();
        //判断是不是今天
        if (dateStr.equals(timeString[1])) {
            // Today uses the format that DateCommonUtil.getNow produces, while the other branches
            // pass FORMAT_TWO.
            String today = DateCommonUtil.getNow();
            days.add(today);
        } else {
            if (dateStr.equals(timeString[2])) {//明天
                String tommorow = DateCommonUtil.afterDay(FORMAT_TWO);
                days.add(tommorow);
            }
            if (dateStr.equals(timeString[3])) {//最近一周
                Date[] dates = DateCommonUtil.getRecentWeek(new Date());
                for (int i = 0; i < dates.length; i++) {
                    String dateString = DateCommonUtil.dateToString(dates[i], FORMAT_TWO);
                    days.add(dateString);
                }
            }
            if (dateStr.equals(timeString[4])) {//周末
                Date[] dates = DateCommonUtil.getLastDaysOfWeek(new Date());
                for (int i = 0; i < dates.length; i++) {
                    String dateString = DateCommonUtil.dateToString(dates[i], FORMAT_TWO);
                    days.add(dateString);
                }
            }
        }

        return days;

    }

}
