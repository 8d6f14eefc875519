package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the dates that the database layer stores as text. */
public final class DateUtil {

    /** The text form of a date column. */
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** Parses a stored date; null or unreadable text gives null. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(text);
        } catch (ParseException ex) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return parse(text);
    }
}
