package com.seltetix.create.app.v2.constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Formats of the dates and times the pickers fill in, and their conversion to the server's formats. */
public class DataConstants {

    private static final String DISPLAY_DATE = "dd-MM-yyyy";
    /**
     * hh with a is the 12-hour clock, so 13:05 shows as "01:05 PM".
     */
    private static final String DISPLAY_TIME = "hh:mm a";

    /** The picked day ("dd-MM-yyyy", or "yyyy-MM-dd" when yearFirst); month counts from 0 as in the pickers. */
    public static String format_date(int day, int month, int year, boolean yearFirst) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only the picked day is formatted.
        calendar.clear();
        // month counts from 0, so month 11 formats as "12".
        calendar.set(year, month, day);
        return format(yearFirst ? "yyyy-MM-dd" : DISPLAY_DATE, calendar);
    }

    /** The picked time as "hh:mm a" (twelveHour) or "HH:mm:ss". */
    public static String format_time(int hour, int minute, int second, boolean twelveHour) {
        Calendar calendar = Calendar.getInstance();
        // clear() also resets the date, so only hour, minute and second count.
        calendar.clear();
        // HOUR_OF_DAY takes 0 to 23; hour 13, minute 5 gives "01:05 PM" or "13:05:00".
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return format(twelveHour ? DISPLAY_TIME : "HH:mm:ss", calendar);
    }

    /** A displayed "dd-MM-yyyy" date as "yyyy-MM-dd"; text that is no such date is returned as it is. */
    public static String getDateinYYYYMMDD(String date) {
        return convert(date, DISPLAY_DATE, "yyyy-MM-dd");
    }

    /** A displayed "hh:mm a" time as "HH:mm"; text that is no such time is returned as it is. */
    public static String convertTo24HoursFormat(String time) {
        return convert(time, DISPLAY_TIME, "HH:mm");
    }

    private static String format(String pattern, Calendar calendar) {
        // Locale.ENGLISH keeps digits and AM/PM the same in every device language, so convert can
        // parse the text back.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    private static String convert(String value, String from, String to) {
        try {
            // Trimmed first, because a leading blank makes parse fail; on failure the input comes
            // back untouched.
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(value.trim()));
        } catch (ParseException e) {
            return value;
        }
    }
}
