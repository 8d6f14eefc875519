/*
 * Static string helpers that tolerate null, plus the code that rewrites composite placeholders for
 * String.format, splitting, joining, trimming, padding and XML escaping. The only shared state is
 * the compiled PLACEHOLDER pattern, which convertFormat uses. Many public methods are aliases: the
 * equality names call areEqual and the format names call convertFormat, so a change to either
 * target reaches every alias.
 */
package app.util;

import app.resource.SplitOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the engine, the page renderer and the database layer.
 * The format helpers turn .NET composite formats ("{0}", "{1:N:2}") into java.util.Formatter patterns,
 * since every caller hands their result to String.format.
 */
public final class StringUtils {

    /**
     * Group 1 is the argument index, group 2 an optional one-letter kind after a colon, and group
     * 3 optional digits, with or without a colon before them. So "{1:N:2}" gives 1, N and 2,
     * "{0:F3}" gives 0, F and 3, and "{4}" gives only 4.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)(?::([A-Za-z]))?(?::?(\\d+))?\\}");

    private StringUtils() {
    }

    /**
     * Whitespace-only text is not empty here; isBlank is the check that trims.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    public static boolean isNull(String value) {
        return value == null;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Two nulls are equal and null never equals a non-null string; the comparison is
     * case-sensitive.
     */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equals(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equal(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsText(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * Only the first and last characters are checked, so "{}" counts and "{a" does not.
     */
    public static boolean isCategorical(String value) {
        return !isEmpty(value) && value.startsWith("{") && value.endsWith("}");
    }

    /** Turns a .NET composite format into a String.format pattern: {n} becomes %(n+1)$s. */
    public static String convertFormat(String format) {
        if (format == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        Matcher matcher = PLACEHOLDER.matcher(format);
        int last = 0;
        while (matcher.find()) {
            // Literal text between placeholders has each % doubled so that String.format prints it
            // unchanged.
            result.append(format.substring(last, matcher.start()).replace("%", "%%"));
            // Formatter argument indexes start at 1, so {0} becomes %1$.
            int index = Integer.parseInt(matcher.group(1)) + 1;
            String kind = matcher.group(2) == null ? "" : matcher.group(2).toUpperCase();
            String digits = matcher.group(3);
            // The kind is upper-cased first, so n and f also match. "{1:N:2}" becomes "%2$,.2f",
            // and "{0:F}" becomes "%1$.2f" because the digits default to 2.
            if (kind.equals("N") || kind.equals("F")) {
                result.append('%').append(index).append('$').append(kind.equals("N") ? "," : "")
                        .append('.').append(digits == null ? "2" : digits).append('f');
            } else if (kind.equals("D")) {
                // Any digits are dropped here: "{0:D4}" becomes "%1$d".
                result.append('%').append(index).append("$d");
            } else {
                // A missing or unknown kind prints the argument as a string and ignores any
                // digits.
                result.append('%').append(index).append("$s");
            }
            last = matcher.end();
        }
        // Copies the text after the last placeholder, or the whole format if none matched.
        result.append(format.substring(last).replace("%", "%%"));
        return result.toString();
    }

    public static String localize(String format) {
        return convertFormat(format);
    }

    public static String translate(String format) {
        return convertFormat(format);
    }

    public static String toFormat(String format) {
        return convertFormat(format);
    }

    public static String toFormatPattern(String format) {
        return convertFormat(format);
    }

    public static String normalize(String format) {
        return convertFormat(format);
    }

    /** Splits on every separator, keeping empty parts (as .NET's String.Split does). */
    public static String[] split(String text, char separator) {
        // Splitting "a,,b," on ',' gives "a", "", "b" and ""; an empty text gives one empty part.
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String[] getSplit(String text, char separator) {
        return split(text, separator);
    }

    public static String[] split(String text, String[] separators, SplitOptions options) {
        // Each separator is quoted and joined into one regex alternation, so separators match
        // literally.
        StringBuilder alternatives = new StringBuilder();
        for (String separator : separators) {
            if (alternatives.length() > 0) {
                alternatives.append('|');
            }
            alternatives.append(Pattern.quote(separator));
        }
        List<String> parts = new ArrayList<String>();
        // A limit of -1 keeps trailing empty parts, so RemoveEmptyEntries alone decides which
        // empties are dropped. For "a;;b" split on ";", None gives "a", "", "b" and
        // RemoveEmptyEntries gives "a", "b".
        for (String part : text.split(alternatives.toString(), -1)) {
            if (options != SplitOptions.RemoveEmptyEntries || part.length() > 0) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    /** A regular-expression character class matching any of the given characters. */
    public static String toCharClass(char[] chars) {
        StringBuilder result = new StringBuilder("[");
        for (char c : chars) {
            // Every character that is not a letter or digit is backslash-escaped: {'-', 'a'} gives
            // "[\-a]".
            if (!Character.isLetterOrDigit(c)) {
                result.append('\\');
            }
            result.append(c);
        }
        return result.append(']').toString();
    }

    public static String join(Object[] items, String separator) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(items[i]);
        }
        return result.toString();
    }

    public static String join(Iterable<?> items, String separator) {
        // The items are copied into a list so the array version does the joining.
        List<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(item);
        }
        return join(list.toArray(), separator);
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /** Trims the given characters (whitespace when chars is null) from both ends. */
    public static String trim(String text, char[] chars) {
        // Trims the start first, then the end; text made only of trimmed characters becomes "".
        return trimEnd(trimLeft(text, chars), chars);
    }

    public static String trimLeft(String text, char[] chars) {
        int start = 0;
        while (start < text.length() && isTrimmed(text.charAt(start), chars)) {
            start++;
        }
        return text.substring(start);
    }

    public static String trimEnd(String text, char[] chars) {
        int end = text.length();
        while (end > 0 && isTrimmed(text.charAt(end - 1), chars)) {
            end--;
        }
        return text.substring(0, end);
    }

    private static boolean isTrimmed(char c, char[] chars) {
        // A null set means whitespace as Character.isWhitespace defines it.
        if (chars == null) {
            return Character.isWhitespace(c);
        }
        for (char t : chars) {
            if (t == c) {
                return true;
            }
        }
        return false;
    }

    /** Pads text on the left with fill up to width characters. */
    public static String pad(String text, int width, char fill) {
        StringBuilder result = new StringBuilder();
        // Text already at or beyond width is returned unchanged; pad("7", 3, '0') gives "007".
        for (int i = text.length(); i < width; i++) {
            result.append(fill);
        }
        return result.append(text).toString();
    }

    public static String escapeXml(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Each input character is mapped once, so an existing "&lt;" becomes "&amp;lt;".
            switch (c) {
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '&': result.append("&amp;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&apos;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
}
