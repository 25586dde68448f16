/*
 * Parses yyyy-MM-dd HH:mm:ss text in order to reformat it or to take the difference between two
 * such times, and formats millisecond timestamps and second counts for display. Parse errors are
 * printed and swallowed, so the method returns its starting value, an empty string or zero.
 */
package com.nornefen.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Drops the year and keeps month, day and time, turning yyyy-MM-dd HH:mm:ss text into MM/dd
     * HH:mm:ss; text that fails to parse yields an empty string.
     */
    public static String formatTime(String time) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("MM/dd HH:mm:ss");

        try {
            result = format2.format(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renders epoch milliseconds as the time of day in the default time zone, with no date part.
     */
    public static String formatTimeStamp(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whole hours of intime minus outTime, truncated toward zero: 9,000,000 ms apart gives 9000 s,
     * which gives 2 hours. An intime earlier than outTime gives a negative count.
     */
    public static int getHours(String intime, String outTime) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar inCal = Calendar.getInstance();
            inCal.setTime(format.parse(intime));
            Calendar outCal = Calendar.getInstance();
            outCal.setTime(format.parse(outTime));
            time = (inCal.getTimeInMillis() - outCal.getTimeInMillis()) / 1000 / 3600;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) time;
    }

    /**
     * Minutes left over after the whole hours of the same difference: 9000 s % 3600 = 1800, and
     * 1800 / 60 = 30, so together with getHours this reads 2 h 30 min.
     */
    public static int getMinutes(String intime, String outTime) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar inCal = Calendar.getInstance();
            inCal.setTime(format.parse(intime));
            Calendar outCal = Calendar.getInstance();
            outCal.setTime(format.parse(outTime));
            time = (inCal.getTimeInMillis() - outCal.getTimeInMillis()) / 1000 % 3600 / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) time;
    }

    /**
     * Divides the millisecond difference of startTime minus endTimer by 3,600,000, so the string
     * holds whole hours, e.g. 7,200,000 ms gives "2"; it is "0" on a parse failure.
     */
    public static String getMinutesDiff(String startTime, String endTimer) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar inCal = Calendar.getInstance();
            inCal.setTime(format.parse(startTime));
            Calendar outCal = Calendar.getInstance();
            outCal.setTime(format.parse(endTimer));
            time = (inCal.getTimeInMillis() - outCal.getTimeInMillis()) / 3600000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(time);
    }

    /**
     * Splits a count of seconds into days, hours and minutes and drops the leftover seconds: 90061
     * gives hour 25, day 1 and minute 1, so the result is "1 天 1 小时 1 分钟". When there are no
     * leftover hours, a single space takes their place, so 60 gives " 1 分钟".
     */
    public static String formatTime(int time) {
        String timeStr = "";
        int hour; //小时数
        int minute;//分钟数
        int day;//天数

        hour = time / 3600;
        day = hour / 24;
        minute = time % 3600 / 60;
        // hours left over after the full days
        timeStr = (day == 0 ? "" : day + " 天 ") + (hour % 24 == 0 ? " " : hour % 24 + " 小时 ") + (minute == 0 ? "" : minute + " 分钟");
        return timeStr;
    }
}
