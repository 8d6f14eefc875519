package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date formatting, parsing, arithmetic and comparison for the engine. */
public final class DateFormatter {

    /** The patterns parse accepts, in the order it tries them; the first is what ScriptWriter writes. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MMM-dd HH:mm:ss", "yyyy-MM-dd"};

    private DateFormatter() {
    }

    public static Date parse(String text) throws ParseException {
        ParseException failure = null;
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ex) {
                failure = ex;
            }
        }
        throw failure;
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Adds amount units of the java.util.Calendar field to date. */
    public static Date add(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    public static boolean isEqual(Date a, Date b) {
        return a.getTime() == b.getTime();
    }

    public static boolean isAfter(Date a, Date b) {
        return a.getTime() > b.getTime();
    }

    public static boolean isBefore(Date a, Date b) {
        return a.getTime() < b.getTime();
    }

    public static boolean isBeforeOrEqual(Date a, Date b) {
        return a.getTime() <= b.getTime();
    }
}
