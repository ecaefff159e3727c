/*
 * Formats and parses date strings with fixed patterns, turns millisecond durations into clock
 * text, labels recent dates as today, yesterday or the day before, and fills lists with the days
 * of a given date's week. All methods share the static pattern constants, and each relative check
 * compares yyyy-MM-dd strings from dateFormat, not raw times.
 */
package com.lanreren.weitongnian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateFormatter {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

    public static String getToday() {
        return dateFormat.format(now());
    }


    /**
     * Splits millis by integer division into hours, minutes and seconds and pads each below 10
     * with a zero. For example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05". Hours past
     * 99 print all their digits.
     */
    public static String formatDuration(long millis) {
        long hours = millis / (60 * 60 * 1000);
        long minutes = (millis - hours * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / (1000);
        if (second >= 60) {
            second = second % 60;
            minutes = minutes + second / 60;
        }
        if (minutes >= 60) {
            minutes = minutes % 60;
            hours = hours + minutes / 60;
        }
        return (hours < 10 ? "0" + hours : hours + "") + ":" + (minutes < 10 ? "0" + minutes : minutes + "")
                + ":" + (second < 10 ? "0" + second : second + "");

    }

    /**
     * Parses date with originalFormat and labels it by calendar day on the device clock. Today,
     * yesterday and the day before get a Chinese day word plus HH:mm, and any other day uses
     * toFormat. Text that cannot be parsed gives an empty string.
     */
    public static String formatRelativeDate(SimpleDateFormat originalFormat, SimpleDateFormat toFormat, String date) {

        String str = "";
        try {
            Date _date = originalFormat.parse(date);
            Date today = new Date();
            // Yesterday is now minus 24 hours, and the day-string match then covers any time on
            // that day. The day before uses 172,800,000 ms, which still fits in an int.
            Date yesterday = new Date(today.getTime() - 24 * 3600 * 1000);
            Date beforeyesterday = new Date(today.getTime() - 24 * 3600 * 2000);
            if (dateFormat.format(_date).equals(dateFormat.format(today))) {
                str = "今天  " + hourMinuteFormat.format(_date);
            } else if (dateFormat.format(_date).equals(dateFormat.format(yesterday))) {
                str = "昨天  " + hourMinuteFormat.format(_date);
            } else if (dateFormat.format(_date).equals(dateFormat.format(beforeyesterday))) {
                str = "前天  " + hourMinuteFormat.format(_date);
            } else {
                str = toFormat.format(_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Replaces weekList with Monday through Friday at date's time of day. getDay() counts Sunday
     * as 0, so stepping back weekDay days lands on that week's Sunday. A Wednesday (3) steps back
     * 3 days and then adds 1 to 5. A Sunday date yields the Monday to Friday that follow it.
     */
    public static void fillWeekdays(Date date, ArrayList<Date> weekList) {
        weekList.clear();
        int weekDay = date.getDay();
        Long time = date.getTime() - weekDay * 24 * 3600 * 1000;
        for (int i = 1; i <= 5; i++) {
            Date _date = new Date();
            _date.setTime(time + i * (24 * 3600) * 1000);
            weekList.add(i - 1, _date);
        }
    }

    public static String getMonthDay() {
        return monthDayFormat.format(now());
    }

    /**
     * Labels the day the same way as formatRelativeDate but adds no time, returning only the day
     * word. Other days, past or future, use toFormat, and a parse failure gives an empty string.
     */
    public static String formatRelativeDay(SimpleDateFormat originalFormat, SimpleDateFormat toFormat, String date) {
        String str = "";
        try {
            Date _date = originalFormat.parse(date);
            Date today = new Date();
            Date yesterday = new Date(today.getTime() - 24 * 3600 * 1000);
            Date beforeyesterday = new Date(today.getTime() - 24 * 3600 * 2000);
            if (dateFormat.format(_date).equals(dateFormat.format(today))) {
                str = "今天  ";
            } else if (dateFormat.format(_date).equals(dateFormat.format(yesterday))) {
                str = "昨天  ";
            } else if (dateFormat.format(_date).equals(dateFormat.format(beforeyesterday))) {
                str = "前天  ";
            } else {
                str = toFormat.format(_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fills seven days, Monday through Sunday of the week containing date; a Sunday ends its week.
     * The largest offset, 7 days or 604,800,000 ms, still fits in an int.
     */
    public static void fillWeek(Date date, ArrayList<Date> weekList) {
        weekList.clear();
        int weekDay = date.getDay() == 0 ? 7 : date.getDay();
        Long time = date.getTime() - weekDay * 24 * 3600 * 1000;
        for (int i = 1; i <= 7; i++) {
            Date _date = new Date();
            _date.setTime(time + i * (24 * 3600) * 1000);
            weekList.add(i - 1, _date);
        }
    }

    /**
     * Reformats date from one pattern to another, and an unparseable string gives an empty result.
     */
    public static String convertDate(SimpleDateFormat originalFormat, SimpleDateFormat toFormat, String date) {

        String str = "";
        try {
            Date _date = originalFormat.parse(date);
            str = toFormat.format(_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static Date now() {
        return new Date();
    }

}
