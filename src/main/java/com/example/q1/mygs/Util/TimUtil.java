package com.example.q1.mygs.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts from the server's times, which come as Unix seconds, as a number or as text
 * depending on the field. A value that is not a number is shown as it came.
 */
public class TimUtil {

    /** Validity and list dates, e.g. "2019.05.01". */
    public static String getodtm(Object seconds) {
        return format(seconds, "yyyy.MM.dd");
    }

    /** Dates in form fields, in the same form the date pickers write, e.g. "2019-05-01". */
    public static String timtx(Object seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** Order times, e.g. "2019-05-01 18:30:00". */
    public static String getodtim(Object seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /** Labour order times, e.g. "2019-05-01 18:30". */
    public static String getchtm(Object seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String getcpltm(Object seconds) {
        return getchtm(seconds);
    }

    /** "yyyy-MM-dd HH:mm:ss" text as milliseconds since 1970. */
    public static long dateToStamp(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
    }

    private static String format(Object seconds, String pattern) {
        String s = String.valueOf(seconds).trim();
        if (!s.matches("\\d+")) {
            return DensityUtil.istrue(s) ? s : "";
        }
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(s) * 1000));
    }
}
