package app.util;

import java.text.ParseException;
import java.util.Date;

/** Reads the dates that the database layer stores as text. */
public final class DateUtil {

    /** The text form of a date column. */
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** Parses a stored date (PATTERN, or another form DateFormatter reads); null or unreadable text gives null. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return DateFormatter.parse(text);
        } catch (ParseException ex) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return parse(text);
    }
}
