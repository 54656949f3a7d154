/*
 * Builds dates and formatted date strings for the date filters: now, tomorrow at this time, seven
 * days from a start date, and the Saturday and Sunday of a week.
 */
package com.zenravex.renrenlicaishi.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期筛选用的日期工具（今天、明天、最近一周、周末）
 */
public class DateCommonUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 当前时间
     */
    public static String getNow() {
        return dateToString(new Date(), FORMAT);
    }

    /**
     * 明天此时，按pattern格式化
     */
    public static String afterDay(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return dateToString(c.getTime(), pattern);
    }

    /**
     * 从date起连续7天
     */
    public static Date[] getRecentWeek(Date date) {
        Date[] dates = new Date[7];
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        for (int i = 0; i < dates.length; i++) {
            dates[i] = c.getTime();
            // Calendar.add rolls over month and year ends, so a week starting on Dec 28 runs
            // through Jan 3.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * date所在周（周一至周日）的周六和周日
     */
    public static Date[] getLastDaysOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // 周日算作本周最后一天
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // 周一为0 … 周日为6
        // Worked cases: Monday (DAY_OF_WEEK 2) gives offset 0 and moves +5 to Saturday; Sunday (1)
        // gives offset 6 and moves −1 back to the Saturday before it.
        c.add(Calendar.DAY_OF_MONTH, 5 - offset);
        Date saturday = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new Date[]{saturday, c.getTime()};
    }

    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call, since one instance must not be shared
        // between threads.
        return new SimpleDateFormat(pattern).format(date);
    }
}
