/*
 * Provides script-style helper functions for a survey runtime: categorical answers are held as
 * text such as "{A,B}", and cCatArray parses them into uppercase codes while categoricalToString
 * rebuilds them. Most answer tests (contains, containsAny, containsSome, difference, findCategory,
 * right, len) go through that pair. Conversion helpers first pass values through cleanObject,
 * which unwraps a Variant and, unless told otherwise, reduces a categorical to its first code.
 * Date helpers rely on cDate to turn day counts or several text layouts into a Date. Random
 * helpers shuffle and draw from one static Random, which randomize reseeds, while the instance
 * field randomSeed only records a seed.
 */
package OnePoint.Runtime.Common;

import OnePoint.Runtime.Common.BasicTypes.ConvertIt;
import OnePoint.Runtime.Common.BasicTypes.DynamicArray;
import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.Helpers.Dumper;
import OnePoint.Runtime.Common.Helpers.Networker;
import OnePoint.Runtime.Common.Helpers.Reflector;
import OnePoint.Runtime.Common.IOM.Cache;
import OnePoint.Runtime.Common.IOM.Categories;
import OnePoint.Runtime.Common.IOM.ICategory;
import OnePoint.Runtime.Common.IOM.IResponse;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Helpers.JsonUtility;

import app.core.types.OutParam;
import app.collections.enumerate.DistinctList;
import app.resource.TimeZoneDate;
import app.util.DateFormatter;
import app.resource.NumberParser;
import app.resource.MathUtils;
import app.resource.SplitOptions;
import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Apart from randomSeed the instance methods keep no state, and the static helpers are used by the
 * instance methods as well as by outside callers.
 */
public class Library {
    /**
     * This is shared by every instance. randomize() reseeds it with the given value.
     */
    public static Random random = new Random();
    /**
     * Each row holds a three-letter code, a culture tag and a display name, and language()
     * searches the first two columns. Some codes appear in more than one row, for example "ARM",
     * "CHS", "CHT", "ENZ" and "ESS". Because the scan stops at the first match, "ARM" resolves to
     * "ar-MA" and never to "hy-AM". The display name column is not read anywhere in this class.
     */
    private static final String[][] languages = { new String[] { "AFK", "af-ZA", "Afrikaans - South Africa" },
            new String[] { "SQI", "sq-AL", "Albanian - Albania" }, new String[] { "ARG", "ar-DZ", "Arabic - Algeria" },
            new String[] { "ARH", "ar-BH", "Arabic - Bahrain" }, new String[] { "ARE", "ar-EG", "Arabic - Egypt" },
            new String[] { "ARI", "ar-IQ", "Arabic - Iraq" }, new String[] { "ARJ", "ar-JO", "Arabic - Jordan" },
            new String[] { "ARK", "ar-KW", "Arabic - Kuwait" }, new String[] { "ARB", "ar-LB", "Arabic - Lebanon" },
            new String[] { "ARL", "ar-LY", "Arabic - Libya" }, new String[] { "ARM", "ar-MA", "Arabic - Morocco" },
            new String[] { "ARO", "ar-OM", "Arabic - Oman" }, new String[] { "ARQ", "ar-QA", "Arabic - Qatar" },
            new String[] { "ARA", "ar-SA", "Arabic - Saudi Arabia" }, new String[] { "ARS", "ar-SY", "Arabic - Syria" },
            new String[] { "ART", "ar-TN", "Arabic - Tunisia" },
            new String[] { "ARU", "ar-AE", "Arabic - United Arab Emirates" },
            new String[] { "ARY", "ar-YE", "Arabic - Yemen" }, new String[] { "ARM", "hy-AM", "Armenian - Armenia" },
            new String[] { "AZE", "Cy-az", "AZ\tAzeri (Cyrillic) - Azerbaijan" },
            new String[] { "AZL", "Lt-az", "AZ\tAzeri (Latin) - Azerbaijan" },
            new String[] { "EUQ", "eu-ES", "Basque - Basque" }, new String[] { "BEL", "be-BY", "Belarusian - Belarus" },
            new String[] { "BGR", "bg-BG", "Bulgarian - Bulgaria" }, new String[] { "CAT", "ca-ES", "Catalan - Catalan" },
            new String[] { "CHS", "zh-CN", "Chinese - China" }, new String[] { "ZHH", "zh-HK", "Chinese - Hong Kong SAR" },
            new String[] { "ZHA", "zh-MA", "Chinese - Malasia" }, new String[] { "SAR", "zh-MO", "Chinese - Macau SAR" },
            new String[] { "ZHI", "zh-SG", "Chinese - Singapore" }, new String[] { "CHT", "zh-TW", "Chinese - Taiwan" },
            new String[] { "CHS", "zh-CHS", "Chinese (Simplified)" },
            new String[] { "CHT", "zh-CHT", "Chinese (Traditional)" }, new String[] { "HRV", "hr-HR", "Croatian - Croatia" },
            new String[] { "CSY", "cs-CZ", "Czech - Czech Republic" }, new String[] { "DAN", "da-DK", "Danish - Denmark" },
            new String[] { "DIV", "div-MV", "Dhivehi - Maldives" }, new String[] { "NLB", "nl-BE", "Dutch - Belgium" },
            new String[] { "NLD", "nl-NL", "Dutch - The Netherlands" }, new String[] { "ENA", "en-AU", "English - Australia" },
            new String[] { "ENL", "en-BZ", "English - Belize" }, new String[] { "ENC", "en-CA", "English - Canada" },
            new String[] { "ENB", "en-CB", "English - Caribbean" }, new String[] { "ENI", "en-IE", "English - Ireland" },
            new String[] { "ENJ", "en-JM", "English - Jamaica" }, new String[] { "ENZ", "en-NZ", "English - New Zealand" },
            new String[] { "ENP", "en-PH", "English - Philippines" }, new String[] { "ENS", "en-ZA", "English - South Africa" },
            new String[] { "ENT", "en-TT", "English - Trinidad and Tobago" },
            new String[] { "ENG", "en-GB", "English - United Kingdom" }, new String[] { "ENU", "en-US", "English - United States" },
            new String[] { "ENZ", "en-ZW", "English - Zimbabwe" }, new String[] { "ETI", "et-EE", "Estonian - Estonia" },
            new String[] { "FOS", "fo-FO", "Faroese - Faroe Islands" }, new String[] { "FAR", "fa-IR", "Farsi - Iran" },
            new String[] { "FIN", "fi-FI", "Finnish - Finland" }, new String[] { "FRB", "fr-BE", "French - Belgium" },
            new String[] { "FRC", "fr-CA", "French - Canada" }, new String[] { "FRH", "fr-FR", "French - France" },
            new String[] { "FRL", "fr-LU", "French - Luxembourg" }, new String[] { "FRM", "fr-MC", "French - Monaco" },
            new String[] { "FRS", "fr-CH", "French - Switzerland" }, new String[] { "GAL", "gl-ES", "Galician - Galician" },
            new String[] { "GEO", "ka-GE", "Georgian - Georgia" }, new String[] { "DEA", "de-AT", "German - Austria" },
            new String[] { "DEG", "de-DE", "German - Germany" }, new String[] { "DEC", "de-LI", "German - Liechtenstein" },
            new String[] { "DEL", "de-LU", "German - Luxembourg" }, new String[] { "DES", "de-CH", "German - Switzerland" },
            new String[] { "ELL", "el-GR", "Greek - Greece" }, new String[] { "GUJ", "gu-IN", "Gujarati - India" },
            new String[] { "HEB", "he-IL", "Hebrew - Israel" }, new String[] { "HIN", "hi-IN", "Hindi - India" },
            new String[] { "HUN", "hu-HU", "Hungarian - Hungary" }, new String[] { "ISL", "is-IS", "Icelandic - Iceland" },
            new String[] { "IDO", "id-ID", "Indonesian - Indonesia" }, new String[] { "ITA", "it-IT", "Italian - Italy" },
            new String[] { "ITS", "it-CH", "Italian - Switzerland" }, new String[] { "JPN", "ja-JP", "Japanese - Japan" },
            new String[] { "KAN", "kn-IN", "Kannada - India" }, new String[] { "KAZ", "kk-KZ", "Kazakh - Kazakhstan" },
            new String[] { "KON", "kok-IN", "Konkani - India" }, new String[] { "KOR", "ko-KR", "Korean - Korea" },
            new String[] { "KYR", "ky-KZ", "Kyrgyz - Kazakhstan" }, new String[] { "LVI", "lv-LV", "Latvian - Latvia" },
            new String[] { "LTH", "lt-LT", "Lithuanian - Lithuania" }, new String[] { "MKD", "mk-MK", "Macedonian (FYROM)" },
            new String[] { "MBN", "ms-BN", "Malay - Brunei" }, new String[] { "MMY", "ms-MY", "Malay - Malaysia" },
            new String[] { "MIN", "mr-IN", "Marathi - India" }, new String[] { "MMN", "mn-MN", "Mongolian - Mongolia" },
            new String[] { "NOB", "nb-NO", "Norwegian (Bokm\u00e5l) - Norway" },
            new String[] { "NOR", "nn-NO", "Norwegian (Nynorsk) - Norway" }, new String[] { "PLK", "pl-PL", "Polish - Poland" },
            new String[] { "PTB", "pt-BR", "Portuguese - Brazil" }, new String[] { "PTP", "pt-PT", "Portuguese - Portugal" },
            new String[] { "PUN", "pa-IN", "Punjabi - India" }, new String[] { "ROM", "ro-RO", "Romanian - Romania" },
            new String[] { "RUS", "ru-RU", "Russian - Russia" }, new String[] { "SAN", "sa-IN", "Sanskrit - India" },
            new String[] { "CYS", "Cy-sr-SP", "Serbian (Cyrillic) - Serbia" },
            new String[] { "SER", "Lt-sr-SP", "Serbian (Latin) - Serbia" }, new String[] { "SKY", "sk-SK", "Slovak - Slovakia" },
            new String[] { "SLV", "sl-SI", "Slovenian - Slovenia" }, new String[] { "ESS", "es-AR", "Spanish - Argentina" },
            new String[] { "ESB", "es-BO", "Spanish - Bolivia" }, new String[] { "ESL", "es-CL", "Spanish - Chile" },
            new String[] { "ESO", "es-CO", "Spanish - Colombia" }, new String[] { "ESC", "es-CR", "Spanish - Costa Rica" },
            new String[] { "ESD", "es-DO", "Spanish - Dominican Republic" }, new String[] { "ESF", "es-EC", "Spanish - Ecuador" },
            new String[] { "ESE", "es-SV", "Spanish - El Salvador" }, new String[] { "ESG", "es-GT", "Spanish - Guatemala" },
            new String[] { "ESH", "es-HN", "Spanish - Honduras" }, new String[] { "ESM", "es-MX", "Spanish - Mexico" },
            new String[] { "ESI", "es-NI", "Spanish - Nicaragua" }, new String[] { "ESA", "es-PA", "Spanish - Panama" },
            new String[] { "ESZ", "es-PY", "Spanish - Paraguay" }, new String[] { "ESR", "es-PE", "Spanish - Peru" },
            new String[] { "ES", "es-PR", "Spanish - Puerto Rico" }, new String[] { "ESS", "es-ES", "Spanish - Spain" },
            new String[] { "ESY", "es-UY", "Spanish - Uruguay" }, new String[] { "ESV", "es-VE", "Spanish - Venezuela" },
            new String[] { "SWK", "sw-KE", "Swahili - Kenya" }, new String[] { "SVF", "sv-FI", "Swedish - Finland" },
            new String[] { "SVS", "sv-SE", "Swedish - Sweden" }, new String[] { "SYR", "syr-SY", "Syriac - Syria" },
            new String[] { "TAM", "ta-IN", "Tamil - India" }, new String[] { "TAT", "tt-RU", "Tatar - Russia" },
            new String[] { "TEL", "te-IN", "Telugu - India" }, new String[] { "THA", "th-TH", "Thai - Thailand" },
            new String[] { "TRK", "tr-TR", "Turkish - Turkey" }, new String[] { "UKR", "uk-UA", "Ukrainian - Ukraine" },
            new String[] { "URD", "ur-PK", "Urdu - Pakistan" }, new String[] { "CYU", "Cy-uz-UZ", "Uzbek (Cyrillic) - Uzbekistan" },
            new String[] { "UZB", "Lt-uz-UZ", "Uzbek (Latin) - Uzbekistan" },
            new String[] { "VIT", "vi-VN", "Vietnamese - Vietnam" } };
    /**
     * Set from the current epoch milliseconds by the constructor and replaced by randomize or the
     * setters. It is read only through getRandomSeed and getRandomSeeds, and the draws and
     * shuffles use the static random instead.
     */
    private long randomSeed;

    /**
     * Splits categorical text into codes. Null, empty or "{}" text gives an empty array. Outer
     * braces are removed only when both are present, so "x,y" without braces also splits, giving
     * ["X","Y"]. Example: "{a,b}" becomes "a,b", then "A,B", then ["A","B"].
     */
    public static String[] cCatArray(final String value) {
        String csv = value;
        if (StringUtils.isEmpty(csv) || StringUtils.equalsText(csv, "{}")) return new String[0];
        if (csv.startsWith("{") && csv.endsWith("}")) {
            csv = csv.substring(1, csv.length() - 1);
        }
        // Because the codes are uppercased here, callers that lowercase their input first, such as
        // difference and findCategory, still get uppercase codes on both sides of their
        // comparisons.
        csv = csv.toUpperCase();
        return StringUtils.split(csv, ',');
    }

    /**
     * Reverses cCatArray by joining the codes with commas and wrapping them in braces, so
     * ["A","B"] gives "{A,B}". The codes are not uppercased here.
     */
    public static String categoricalToString(final String[] array) {
        return "{" + StringUtils.join(array, ",") + "}";
    }

    public static Object cleanObject(final Object value) {
        return cleanObject(value, false);
    }

    /**
     * Unwraps a Variant, then, unless keepCategorical is set, replaces a categorical value with
     * its first code. For example, "{b,c}" becomes "B", because cCatArray uppercases. "{}" has no
     * codes and is returned unchanged, and null passes straight through. The categorical test runs
     * on toString, so any object whose text is braced is treated as categorical.
     */
    public static Object cleanObject(Object value, final boolean keepCategorical) {
        if (value instanceof Variant) {
            value = ((Variant)value).toObject();
        }
        if (!keepCategorical && value != null && isCategorical(value.toString())) {
            final String[] tmp = cCatArray(value.toString());
            if (tmp.length > 0) {
                value = tmp[0];
            }
        }
        return value;
    }

    /**
     * A null answer is read as empty, so it never matches. The category is not parsed, so it must
     * be a bare code such as "a" and not "{a}", which would be compared as the whole text "{A}".
     * Example: answer "{A,B}" with category "b" gives true.
     */
    public static boolean contains(Object answer, final String category) {
        if (answer == null) {
            answer = "";
        }
        final String[] answered = cCatArray(answer.toString());
        for (final String code : answered) {
            if (StringUtils.equalsText(code.toUpperCase(), category.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text must be non-empty, start with "{" and end with "}", so "{}" is the shortest value
     * that counts as categorical.
     */
    public static boolean isCategorical(final String value) {
        return !StringUtils.isEmpty(value) && value.startsWith("{") && value.endsWith("}");
    }

    /**
     * Months count from 0 (January) to 11.
     */
    private long quarterOf(final Date date) {
        // Date.getMonth reads the month in the default time zone. Months 9 to 11 fall through to
        // quarter 4.
        if (date.getMonth() >= 0 && date.getMonth() <= 2) {
            return 1L;
        }
        if (date.getMonth() >= 3 && date.getMonth() <= 5) {
            return 2L;
        }
        if (date.getMonth() >= 6 && date.getMonth() <= 8) {
            return 3L;
        }
        return 4L;
    }

    private String[] copyRange(final String[] values, final int min, final int max) {
        final String[] result = new String[max];
        return Arrays.copyOfRange(values, min, max);
    }

    /**
     * Looks a value up in either direction, ignoring case: "enu" gives "en-US", and "EN-us" gives
     * "ENU". On each row the code column is checked before the tag column. When nothing matches
     * the result is "", and a null name throws NullPointerException at toLowerCase.
     */
    public static String language(final String name) {
        final String lowerName = name.toLowerCase();
        for (int i = 0; i < Library.languages.length; ++i) {
            if (StringUtils.equalsText(Library.languages[i][0].toLowerCase(), lowerName)) {
                return Library.languages[i][1];
            }
            if (StringUtils.equalsText(Library.languages[i][1].toLowerCase(), lowerName)) {
                return Library.languages[i][0];
            }
        }
        return "";
    }

    /**
     * Only the seed field is set here. The shared static Random is not touched, so creating
     * another Library does not restart the sequence that other instances draw from.
     */
    public Library() {
        this.setRandomSeed(Calendar.getInstance().getTime().getTime());
    }

    /**
     * Unwraps a Variant before conversion, so ConvertIt.toInt sees the plain value, and then wraps
     * the int result in a new Variant.
     */
    public Variant Int(Object object) {
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        return new Variant(ConvertIt.toInt(object));
    }

    /**
     * Long and Integer values are parsed as double. Any other value is parsed from its text with
     * Float.parseFloat, so non-numeric text throws NumberFormatException. Example: "-3.5" gives
     * -1.0, and 0 gives 0.0.
     */
    public double Sgn(final Object object) {
        if (object instanceof Long || object instanceof Integer) {
            return Math.signum(Double.parseDouble(object.toString()));
        }
        return Math.signum(Float.parseFloat(object.toString()));
    }

    /**
     * Works on the argument's text, so any value whose toString is a decimal number is accepted.
     * Other text throws NumberFormatException. Example: "-2.5" gives 2.5.
     */
    public Variant abs(final Object object) {
        return new Variant(Math.abs(Double.valueOf(object.toString())));
    }

    /**
     * Counts the codes in a categorical: "{A,B}" gives 2, and "{}" or null gives 0. Unbraced text
     * such as "A,B" is split the same way and also gives 2.
     */
    public long answerCount(final Object answer) {
        if (answer == null) {
            return 0L;
        }
        return cCatArray(answer.toString()).length;
    }

    /**
     * Returns the numeric code of the first character, so "Ab" gives 65 and empty text gives 0.
     * For one-character text tmp stays the original object, whose text has the same first
     * character.
     */
    public Variant ascW(final Object object) {
        Object tmp = object;
        final String str = object.toString();
        if (str.length() > 1) {
            tmp = str.charAt(0);
        }
        if (StringUtils.isEmpty(str)) {
            return new Variant(0);
        }
        return new Variant((int)tmp.toString().charAt(0));
    }

    public Variant atn(final Object value) {
        return new Variant(Math.atan(Double.valueOf(value.toString())));
    }

    /**
     * Same result as cBoolean.
     */
    public boolean cBool(final Object value) {
        return this.cBoolean(value);
    }

    /**
     * Categoricals are kept whole so that any non-empty selection such as "{A}" is true and "{}"
     * is false. Null is false. Every other value goes to ConvertIt.toBoolean after any Variant is
     * unwrapped.
     */
    public boolean cBoolean(final Object value) {
        Object clean = cleanObject(value, true);
        if (clean == null) return false;
        if (isCategorical(clean.toString())) {
            return !StringUtils.equalsText(clean.toString(), "{}");
        }
        return ConvertIt.toBoolean(clean);
    }

    /**
     * Accepts a Variant, a DynamicArray, a String[] or any value whose text is already
     * categorical. The result is a Categories in "normal" mode with a null first argument.
     */
    public Categories cCategorical(Object object) {
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        if (object instanceof DynamicArray) {
            final DynamicArray da = (DynamicArray)object;
            // DynamicArray elements are joined with commas and then split on spaces into a
            // String[], which the next step wraps in braces. Example: elements "A" and "B" give
            // "A,B", then ["A,B"], then "{A,B}". Elements "A B" and "C" give "A B,C", then
            // ["A","B,C"], then "{A,B,C}".
            object = StringUtils.join(da.toArray(), ",");
            object = ((String)object).split(" ");
        }
        if (object instanceof String[]) {
            object = categoricalToString((String[])object);
        }
        return new Categories(null, "normal", object.toString());
    }

    /**
     * Tries each conversion in turn and returns the first that succeeds. Float and Double values
     * are day counts with a time of day, Long and Integer values are whole days, and text is
     * matched against a series of layouts. A Date argument falls through every parse and is
     * returned by the final cast. Null also reaches that cast, because each toString failure is
     * caught, and so cDate(null) returns null. Any other value ends in RuntimeException.
     */
    public Date cDate(final Object value) throws RuntimeException {
        // Numbers are day counts from 1899-12-30
        if (value instanceof Double || value instanceof Float) {
            final Calendar calendar = Calendar.getInstance();
            // Calendar.set leaves the milliseconds of the current time in place, so the next line
            // clears them. Without that step, the base would differ from call to call.
            calendar.set(1899, Calendar.DECEMBER, 30, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final long defaultTimestamp = calendar.getTimeInMillis();
            // The fraction is kept as the time of day. The base is midnight in the default zone.
            // Example: 2.0 adds 2 × 86,400,000 ms to the base, which lands on
            // 1900-01-01.
            final long finalTimestamp = defaultTimestamp + Math.round(((Number)value).doubleValue() * 24L * 60L * 60L * 1000L);
            return new Date(finalTimestamp);
        }
        // Whole numbers give midnight of that day: 1 gives 1899-12-31, and 0 gives the base date
        // itself.
        if (value instanceof Long || value instanceof Integer) {
            final Calendar calendar = Calendar.getInstance();
            calendar.set(1899, Calendar.DECEMBER, 30, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final long defaultTimestamp = calendar.getTimeInMillis();
            final long finalTimestamp = defaultTimestamp + ((Number)value).longValue() * 24L * 60L * 60L * 1000L;
            return new Date(finalTimestamp);
        }
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
        try {
            // The full layout is tried before "MM/dd/yyyy" because SimpleDateFormat.parse accepts
            // a matching prefix. With the order reversed, "01/02/2020 10:00:00" would parse as the
            // date alone and lose its time. These layouts are lenient, so "13/01/2020" rolls over
            // to January 2021.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat.parse(value.toString());
        }
        catch (Exception ex) {
            try {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                return simpleDateFormat.parse(value.toString());
            }
            catch (Exception ex2) {
                try {
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return simpleDateFormat.parse(value.toString());
                }
                catch (Exception ex3) {
                    try {
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yy");
                        // Only this layout is strict, so a month of 13 or a day of 32 fails here
                        // instead of rolling over into the next year or month, and the text moves
                        // on to "yyyy-MM-dd".
                        simpleDateFormat.setLenient(false);
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        return simpleDateFormat.parse(value.toString());
                    }
                    catch (Exception ex4) {
                        try {
                            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            return simpleDateFormat.parse(value.toString());
                        }
                        catch (Exception ex5) {
                            try {
                                return DateFormatter.parse(value.toString());
                            }
                            catch (Exception ex6) {
                                try {
                                    // Returns a Date argument unchanged and returns null for null.
                                    // Any other type throws ClassCastException, which is turned
                                    // into the localized RuntimeException below.
                                    return (Date)value;
                                }
                                catch (Exception ex7) {
                                    throw new RuntimeException(String.format(StringUtils.localize("Invalid date format ({0})"), value));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public double cDbl(final Object val) {
        return ConvertIt.toDouble(cleanObject(val));
    }

    /**
     * Gives the same result as cDbl for ordinary values, since the first clean already removes any
     * Variant wrapper and categorical braces.
     */
    public double cDouble(final Object val) {
        return cDbl(cleanObject(val));
    }

    /**
     * Same result as cLong.
     */
    public long cLng(final Object val) {
        return this.cLong(val);
    }

    /**
     * An empty string after cleaning returns 0 without calling ConvertIt. Example: "{42}" cleans
     * to "42" and gives 42.
     */
    public long cLong(final Object val) {
        final Object cleaned = cleanObject(val);
        if (cleaned instanceof String && StringUtils.isEmpty(cleaned.toString())) {
            return 0L;
        }
        return ConvertIt.toLong(cleanObject(val));
    }

    public String cStr(final Object value) {
        return this.cText(value);
    }

    /**
     * Null gives "" and not "null", unlike lCase and uCase. A Variant is not unwrapped, so its own
     * toString is returned.
     */
    public String cText(final Object value) {
        if (value == null) return "";
        return value.toString();
    }

    public String categorize(final Object value, final Object q) throws RuntimeException {
        final Object cleaned = cleanObject(value);
        if (!(q instanceof Question)) {
            throw new RuntimeException("target object is not a category");
        }
        final Question category = (Question)q;
        if (cleaned == null) {
            if (category.getCodes().containsKey("NA")) {
                return "{NA}";
            }
        }
        else {
            if (cleaned instanceof Long || cleaned instanceof Integer) {
                ((Integer)value).intValue();
            }
            else if (cleaned instanceof Double) {
                final Double number = (Double)cleaned;
            }
            else if (cleaned instanceof Float) {
                final Float number = (Float)cleaned;
            }
            else if (cleaned instanceof String) {
                final String code = (String)cleaned;
            }
            else {
                if (!(cleaned instanceof Date)) {
                    throw new RuntimeException("Unsupport value");
                }
                final Date dt = (Date)cleaned;
            }
        }
        throw new RuntimeException("target object is not a category");
    }

    public Variant chrW(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Every category code must be among the answered codes. Example: answer "{A,B,C}" with "{a,c}"
     * gives true, and with "{A,D}" gives false.
     */
    public boolean containsAll(final Object answer, final Object category) {
        return this.containsAny(answer, category, true);
    }

    /**
     * One shared code is enough. Example: answer "{A}" with "{B,a}" gives true.
     */
    public boolean containsAny(final Object answer, final Object category) {
        return this.containsAny(answer, category, false);
    }

    /**
     * A category counts as matched when it equals an answered code. Both sides are uppercased
     * first. With all set, every category must match.
     * Otherwise one match is enough. An empty category list gives false, and so does a null or
     * empty answer.
     */
    public boolean containsAny(Object _answer, final Object _category, final boolean all) {
        try {
            if (_answer == null) {
                _answer = "";
            }
            final String[] answered = cCatArray(_answer.toString().toUpperCase());
            final String[] categories = cCatArray(_category.toString().toUpperCase());
            if (categories.length == 0) {
                return false;
            }
            // Stays false until some category matches. When all is set and the loop finishes,
            // every category has matched, so oneChecked is true.
            boolean oneChecked = false;
            int i = 0;
            while (i < categories.length) {
                boolean isEqual = false;
                for (final String code : answered) {
                    if (categories[i].equals(code)) {
                        isEqual = true;
                        break;
                    }
                }
                if (all && !isEqual) {
                    return false;
                }
                if (isEqual) {
                    oneChecked = true;
                }
                ++i;
            }
            return oneChecked;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The defaults of min 1 and max Long.MAX_VALUE mean at least one category must be answered.
     */
    public boolean containsSome(final Object answer, final Object category) {
        return this.containsSome(answer, category, 1L, Long.MAX_VALUE, false);
    }

    /**
     * Only the lower bound is set here: min 2 needs at least two of the listed categories to be
     * answered.
     */
    public boolean containsSome(final Object answer, final Object category, final long min) {
        return this.containsSome(answer, category, min, Long.MAX_VALUE, false);
    }

    /**
     * Both bounds are inclusive, so min 1 and max 1 means exactly one listed category is answered.
     */
    public boolean containsSome(final Object answer, final Object category, final long min, final long max) {
        return this.containsSome(answer, category, min, max, false);
    }

    /**
     * Only exact, case-insensitive matches are counted. A category listed twice is counted twice.
     * Example: answer {A,B}, category {a,b,c}, min 2 gives a count of 2, so the result is true.
     * The all flag switches to containsAny's rule and ignores min and max.
     */
    public boolean containsSome(Object _answer, final Object _category, final long min, final long max, final boolean all) {
        if (all) {
            return this.containsAny(_answer, _category, all);
        }
        if (_answer == null) {
            _answer = "";
        }
        // Unlike containsAny there is no catch here, so a null category throws
        // NullPointerException.
        final String[] answered = cCatArray(_answer.toString().toUpperCase());
        final String[] categories = cCatArray(_category.toString().toUpperCase());
        int count = 0;
        for (final String category : categories) {
            if (Arrays.asList(answered).contains(category)) {
                ++count;
            }
        }
        // Example: answer "{A,B,C}" with categories "{A,B,D}" gives a count of 2. So min 1 and max
        // 1 gives false, and min 2 and max 3 gives true.
        return count >= min && count <= max;
    }

    /**
     * The argument is in radians, as Math.cos expects, and is parsed from its text.
     */
    public Variant cos(final Object object) {
        return new Variant(Math.cos(Double.parseDouble(object.toString())));
    }

    /**
     * Names are compared ignoring case, and each call builds a new helper. Two recognised names
     * and every unknown name return null, so callers must check the result.
     */
    public Object createObject(final String name) {
        if (name.equalsIgnoreCase("WScript.Network")) {
            return new Networker();
        }
        if (name.equalsIgnoreCase("onepoint.emailer")) {
            return new Emailer();
        }
        if (name.equalsIgnoreCase("onepoint.httputility")) {
            return null;
        }
        if (name.equalsIgnoreCase("msxml2.serverxmlhttp")) {
            return null;
        }
        if (name.equalsIgnoreCase("onepoint.jsonutility")) {
            return new JsonUtility();
        }
        return null;
    }

    /**
     * Passes the argument to dateNow(Object), so a time-zone name and a date value are handled the
     * same way here.
     */
    public Date date(final Object date) throws RuntimeException {
        return this.dateNow(date);
    }

    public Variant dateAdd(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Interval names are case-sensitive here, unlike dateDiff. "q" adds three months per unit,
     * "d", "y" and "w" all add days, and "ww" adds seven days per unit. Example: adding "q" 2 to
     * 2020-01-15 moves six months to 2020-07-15. An unknown name throws RuntimeException.
     */
    public Date dateAdd(final Date date, final Object interval, final long increment) throws RuntimeException {
        final String unit = interval.toString();
        final int amount = Math.round(increment);
        if (unit.equals("yyyy")) {
            return DateFormatter.add(date, Calendar.YEAR, amount);
        }
        if (unit.equals("q")) {
            return DateFormatter.add(date, Calendar.MONTH, amount * 3);
        }
        if (unit.equals("m")) {
            return DateFormatter.add(date, Calendar.MONTH, amount);
        }
        if (unit.equals("d") || unit.equals("y") || unit.equals("w")) {
            return DateFormatter.add(date, Calendar.DAY_OF_YEAR, amount);
        }
        if (unit.equals("ww")) {
            return DateFormatter.add(date, Calendar.DAY_OF_YEAR, amount * 7);
        }
        if (unit.equals("h")) {
            return DateFormatter.add(date, Calendar.HOUR, amount);
        }
        if (unit.equals("n")) {
            return DateFormatter.add(date, Calendar.MINUTE, (int)increment);
        }
        if (unit.equals("s")) {
            return DateFormatter.add(date, Calendar.SECOND, (int)increment);
        }
        throw new RuntimeException("interval not valid for DateAdd");
    }

    /**
     * Years, hours, minutes and seconds compare one date field, not the full elapsed time. Quarters
     * and months count calendar quarters and months across years: "m" from Jan 31 of one year to
     * Feb 1 of the next gives 13. Days ("d", "y")
     * and weeks ("w", "ww") count whole elapsed days in the default time zone. The interval name ignores case.
     */
    public long dateDiff(final Object before, final Object after, final String interval) throws RuntimeException {
        final Date dBefore = this.cDate(before);
        final Date dAfter = this.cDate(after);
        final String unit = interval.toLowerCase();
        Calendar.getInstance().setTime(dBefore);
        Calendar.getInstance().setTime(dAfter);
        if (unit.equals("yyyy")) {
            // Date.getYear reads the year in the default time zone: 2019-12-31 to 2020-01-01 gives
            // 1, while 2020-01-01 to 2020-12-31 gives 0.
            return dAfter.getYear() - dBefore.getYear();
        }
        if (unit.equals("q")) {
            // Example: November 2020 (quarter 4) to February 2021 (quarter 1) gives 1 × 4 + 1 − 4
            // = 1.
            return (dAfter.getYear() - dBefore.getYear()) * 4L + this.quarterOf(dAfter) - this.quarterOf(dBefore);
        }
        if (unit.equals("m")) {
            return (dAfter.getYear() - dBefore.getYear()) * 12L + dAfter.getMonth() - dBefore.getMonth();
        }
        final TimeZone zone = TimeZone.getDefault();
        // Adding each date's own zone offset turns both instants into local wall time, so a
        // daylight-saving change between them does not move the day count. The division truncates
        // toward zero: 47 hours gives 1, and −47 hours gives −1.
        final long days = (dAfter.getTime() + zone.getOffset(dAfter.getTime()) - dBefore.getTime() - zone.getOffset(dBefore.getTime())) / 86400000L;
        if (unit.equals("d") || unit.equals("y")) {
            return days;
        }
        if (unit.equals("w") || unit.equals("ww")) {
            // Weeks are whole elapsed days divided by 7 with truncation, so 13 days give 1 and 14
            // give 2.
            return days / 7;
        }
        if (unit.equals("h")) {
            // Only the hour fields are compared: 10:59 to 11:01 gives 1, and 23:00 to 01:00 the
            // next day gives −22.
            return dAfter.getHours() - dBefore.getHours();
        }
        if (unit.equals("n")) {
            return dAfter.getMinutes() - dBefore.getMinutes();
        }
        if (unit.equals("s")) {
            return dAfter.getSeconds() - dBefore.getSeconds();
        }
        throw new RuntimeException(String.format(StringUtils.localize("invalid DateDiff interval"), interval));
    }

    /**
     * A Date is an instant without a zone, so the UTC calendar yields the same moment as now().
     */
    public Date dateNow() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
    }

    /**
     * A value that cleans to a String is taken as a time-zone ID. The current instant is shifted
     * by that zone's offset, so the result's UTC fields show that zone's wall-clock time. Example:
     * "GMT+02:00" adds 7,200,000 ms. TimeZone.getTimeZone maps an unknown ID to GMT, which adds
     * nothing. Any other value goes to cDate uncleaned.
     */
    public Date dateNow(final Object value) throws RuntimeException {
        final Object cleaned = cleanObject(value);
        if (!(cleaned instanceof String)) {
            return this.cDate(value);
        }
        final TimeZone zone = TimeZone.getTimeZone(cleaned.toString());
        final int timeZoneOffset = zone.getOffset(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime().getTime());
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.add(Calendar.MILLISECOND, timeZoneOffset);
        return calendar.getTime();
    }

    public Variant datePart(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * The caller's Date is changed in place and the same object is returned. The fields are set in
     * the default time zone.
     */
    public Date dateonly(final Date date) {
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date;
    }

    /**
     * Day of the month, 1 to 31, in the default time zone.
     */
    public int day(final Date date) {
        return date.getDate();
    }

    /**
     * A Question is replaced by its categories before conversion. Any failure along the way gives
     * the Variant "{}".
     */
    public Variant definedCategories(Object object) {
        try {
            if (object instanceof Variant) {
                object = ((Variant)object).toObject();
            }
            if (object instanceof Question) {
                object = ((Question)object).getCategories();
            }
            object = this.cCategorical(object);
            return new Variant(object.toString());
        }
        catch (Exception e) {
        }
        return new Variant("{}");
    }

    /**
     * Returns the listed categories that are not answered, as a new Categories. Because cCatArray
     * uppercases, answer "{a}" with "{A,B}" gives "{B}". An empty category list returns the answer
     * object unchanged. Any exception, such as a null category, returns the plain string "{}"
     * instead of a Categories.
     */
    public Object difference(final Object _answer, final Object _category) {
        try {
            String[] answered;
            answered = cCatArray(_answer == null ? "" : _answer.toString().toLowerCase());
            final String[] categories = cCatArray(_category.toString().toLowerCase());
            if (categories.length == 0) {
                return _answer;
            }
            final DistinctList<String> missing = new DistinctList<String>();
            for (final String str : categories) {
                if (!Arrays.asList(answered).contains(str)) {
                    missing.add(str);
                }
            }
            return new Categories(null, "normal", categoricalToString(missing.toArray(new String[0])));
        }
        catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Passes to Cache.showContents, which may throw.
     */
    public String displayCache(final Interview interview) throws Exception {
        return Cache.showContents(interview);
    }

    /**
     * Same as above, limited by the given path as Cache.showContents applies it.
     */
    public String displayCache(final Interview interview, final String path) throws Exception {
        return Cache.showContents(interview, path);
    }

    public String dump(final Object value) {
        return Dumper.dumpObject(value, 2);
    }

    public Variant eval(final Object object) {
        return new Variant(object.toString());
    }

    public Variant exp(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * The response's value text is used to look up its question's category, and that category's
     * factor is returned. A value that is not a response, a missing category or a missing factor
     * all give a null Variant.
     */
    public Variant factor(Object object) {
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        if (object instanceof IResponse) {
            IResponse response = (IResponse)object;
            final ICategory cat = response.getQuestion().getCategories().get___idx(
                    response.getValue().toString());
            if (cat != null && cat.getFactor() != null) {
                return cat.getFactor();
            }
        }
        return Variant.nulls();
    }

    /**
     * A Categories is searched through its filter text. For categorical text the result comes from
     * findCategory and is an index into the expression's codes, not into the object. Example:
     * find("{A,B}", "{X,B}") gives 1. Plain text gives indexOf, or −1 when absent. Null gives −1.
     */
    public int find(Object object, final Object expression) {
        if (object == null) return -1;
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        if (object instanceof Categories) {
            final Categories cat = (Categories)object;
            object = cat.getFilter();
        }
        final String strObject = object.toString();
        if (isCategorical(strObject)) {
            return findCategory(strObject, expression);
        }
        final String _expression = expression.toString();
        if (strObject.contains(_expression)) {
            return strObject.indexOf(_expression);
        }
        return -1;
    }

    /**
     * With two String arguments Java picks this overload, so no categorical handling takes place
     * and the plain indexOf result is returned.
     */
    public long find(final String str, final String find) {
        return str.indexOf(find);
    }

    /**
     * Walks the category codes in order and returns the index of the first one found among the
     * answered codes. Example: answer "{b,c}" with categories "{a,c,b}" gives 1, because "C" comes
     * before "B" in that list. No categories, no match or any exception gives −1.
     */
    public int findCategory(Object _answer, final Object _category) {
        try {
            String[] answered;
            if (_answer == null) {
                _answer = "";
            }
            answered = cCatArray(_answer.toString().toLowerCase());
            final String[] categories = cCatArray(_category.toString().toLowerCase());
            if (categories.length == 0) {
                return -1;
            }
            int c = 0;
            for (int z = categories.length, j = 0; j < z; ++j) {
                final String str = categories[j];
                for (int l = 0; l < answered.length; ++l) {
                    if (answered[l].equals(str)) {
                        return c;
                    }
                }
                ++c;
            }
            return -1;
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Any exception from Reflector.findItem is turned into null, so null covers both a failed
     * lookup and a null found by Reflector.
     */
    public Object findItem(final Object list, final Object value) {
        try {
            return Reflector.findItem(list, value);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes an empty format to the full overload, which then builds the plain pattern "{0}".
     */
    public String format(final Object value) {
        return this.format(value, "");
    }

    public String format(final Object val, final String format) {
        return this.format(val, format, 0L);
    }

    /**
     * A decimal of 0 adds no decimal part to the pattern.
     */
    public String format(final Object val, String format, final long decimal) {
        return this.format(val, format, decimal, -1L);
    }

    /**
     * This builds a pattern such as "{0:N:2}" for format "N" with 2 decimals. The decimal part is
     * added only when decimal is above zero. N and F become %f, which takes no whole number, so a
     * whole number is passed to them as a BigDecimal.
     */
    public String format(final Object val, final String format, final long decimal, final long total) {
        String _format = "{0";
        if (!StringUtils.isEmpty(format)) _format = _format + ":" + format;

        if (decimal > 0L) _format = _format + ":" + decimal;

        // The BigDecimal swap on the next line depends on the pattern that localize returns ending
        // in "f". Values of any other type are passed unchanged.
        _format = StringUtils.localize(_format + "}");

        return String.format(_format, _format.endsWith("f") && (val instanceof Long || val instanceof Integer) ? java.math.BigDecimal.valueOf(((Number) val).longValue()) : val);
    }

    /**
     * Returns the code at zero-based position idx, wrapped in braces: "{A,B}" with 1 gives "{B}",
     * and with 5 gives "{}". idx must not be negative, since a negative index passes the bound
     * check.
     */
    public String getAnswer(final Object object, final long idx) {
        final String[] codes = cCatArray(object.toString());
        final long arrCount = codes.length;
        String[] result;
        if (idx < arrCount) {
            result = new String[] { codes[(int)idx] };
        }
        else {
            result = new String[] { "" };
        }
        return categoricalToString(result);
    }

    /**
     * Returns the recorded seed, not the state of the shared Random.
     */
    public long getRandomSeed() {
        return this.getRandomSeeds();
    }

    public long getRandomSeeds() {
        return this.randomSeed;
    }

    /**
     * Same result as containsAny with one match required.
     */
    public boolean hasAnswer(final Object answered, final Object answers) {
        return this.containsAny(answered, answers, false);
    }

    public Variant hex(final Object object) {
        return new Variant(object.toString());
    }

    public Variant hour(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Java evaluates both parts before the call, so any side effect in the unused part still
     * happens.
     */
    public Object iIf(final boolean condition, final Object truepart, final Object falsepart) {
        if (condition) {
            return truepart;
        }
        return falsepart;
    }

    public int instr(final Object expression) {
        return this.find(expression, "");
    }

    /**
     * Null, a Variant holding null, a categorical with no codes such as "{}", and text that
     * StringUtils.isEmpty accepts all count as empty. "{A}" does not.
     */
    public boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        if (object == null) {
            return true;
        }
        boolean isCategory = isCategorical(object.toString());
        String _answer = object.toString();
        if (isCategory) {
            return cCatArray(_answer).length == 0;
        }
        return StringUtils.isEmpty(_answer);
    }

    /**
     * True for null and for a Variant that reports itself null. Every other value, including an
     * empty string, gives false.
     */
    public boolean isNullObject(final Object object) {
        return object == null || (!(object instanceof Variant) && object == null) || (object instanceof Variant && ((Variant)object).getIsNull());
    }

    /**
     * Reports whether NumberParser can read the text as a double. A null argument throws at
     * toString.
     */
    public boolean isNumeric(final Object string) {
        final OutParam<Double> d = new OutParam<Double>();
        final boolean value = NumberParser.tryParse(string.toString(), d);
        d.get();
        return value;
    }

    public Variant lBound(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Null gives the four-letter text "null", not an empty string.
     */
    public String lCase(final Object expression) {
        if (expression == null) {
            return "null";
        }
        return expression.toString().toLowerCase();
    }

    public String lTrim(final Object expression) {
        return StringUtils.trimLeft(expression.toString(), null);
    }

    /**
     * Returns the first value characters: "abcdef" with 3 gives "abc". A count at or beyond the
     * length returns the whole text.
     */
    public String left(final Object object, final long value) {
        final String text = object.toString();
        return (text.length() > value) ? text.substring(0, (int)value) : text;
    }

    /**
     * Categorical text gives its code count, an array its element count, and anything else its
     * text length. Example: "{A,B}" gives 2, and "abc" gives 3. The categorical test comes first,
     * so a braced string is never measured by characters.
     */
    public long len(final Object object) {
        if (isCategorical(object.toString())) {
            return cCatArray(object.toString()).length;
        }
        if (Reflector.isArray(object)) {
            return ((Object[])object).length;
        }
        return object.toString().length();
    }

    /**
     * The instant from cDate is kept and only tagged with UTC through TimeZoneDate.
     */
    public Date localToUTCTime(final Object object) throws RuntimeException {
        return new TimeZoneDate(this.cDate(object).getTime(), TimeZone.getTimeZone("UTC"));
    }

    public Variant log(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Appends each value's text with no separator. A null element is written as "null" by
     * StringBuilder.append.
     */
    public String makeString(final Object[] values) {
        final StringBuilder buffer = new StringBuilder();
        for (final Object val : values) {
            buffer.append(val);
        }
        return buffer.toString();
    }

    /**
     * Start is zero-based and the third argument is a length, cut down to fit the text. Example:
     * "abcdef", 2, 3 gives "cde", and "abcdef", 4, 10 trims the length to 2 and gives "ef". A null
     * length takes the rest of the text.
     */
    public String mid(final Object _value, final Object _start, final Object _end) {
        final String strValue = _value.toString();
        final int start = Integer.valueOf(_start.toString());
        int end = strValue.length() - start;
        if (_end != null) {
            end = Integer.valueOf(_end.toString());
        }
        if (start + end > strValue.length()) {
            end = strValue.length() - start;
        }
        return strValue.substring(start, start + end);
    }

    /**
     * The value must be a Date or a Variant holding one, otherwise the cast throws
     * ClassCastException.
     */
    public Variant minute(Object object) {
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        final Date date = (Date)object;
        return new Variant(date.getMinutes());
    }

    /**
     * Date.getMonth counts from 0, so one is added to give 1 for January through 12 for December.
     */
    public int month(final Date date) {
        return date.getMonth() + 1;
    }

    /**
     * "MMMM" is the full month name pattern for DateFormatter.format.
     */
    public String monthName(final Date date) {
        return DateFormatter.format(date, "MMMM");
    }

    public Date now() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Both branches yield the same instant, because a Date carries no time zone. The zone only
     * changes Calendar fields, not getTime.
     */
    public Date now(final String timezone) {
        final Calendar calendar = (timezone.toLowerCase().equals("utc")) ? Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                : Calendar.getInstance();
        return calendar.getTime();
    }

    public Variant oct(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Writes the text through Output.Render and returns an empty string.
     */
    public String print(final String text) {
        Output.Render(text);
        return "";
    }

    public Variant rGB(final Object object) {
        return new Variant(object.toString());
    }

    public Variant rTrim(final Object object) {
        return new Variant(StringUtils.trimEnd(object.toString(), null));
    }

    public Object ran(final Object minRand) {
        return this.ran(minRand, 1);
    }

    /**
     * Shuffles the codes of categorical text, or the items of a String[], with the shared Random
     * and returns the same shape. Categorical text returns shuffled categorical text, and an array
     * returns an array. A long seed outside the int range makes safeLongToInt throw.
     */
    public Object ran(Object minRand, final Object seed) {
        int _seed = 0;
        if (seed instanceof Integer) {
            _seed = (int)seed;
        }
        if (seed instanceof Long) {
            _seed = this.safeLongToInt((long)seed);
        }
        if (minRand instanceof Variant) {
            minRand = ((Variant)minRand).toObject();
        }
        final String str = minRand.toString();
        boolean isCategory = false;
        if (isCategory = isCategorical(str)) {
            // The outer braces are cut off directly, so the codes keep their case here, unlike
            // cCatArray. Example: "{a,b,c}" may come back as "{c,a,b}".
            final String simpleString = str.substring(1, str.length() - 2 + 1);
            final String[] array = StringUtils.split(simpleString, ',');
            minRand = array;
        }

        final DistinctList<String> tmp = new DistinctList<String>();
        // Input that is not categorical must already be a String[], otherwise this cast throws
        // ClassCastException.
        final String[] array2 = (String[])minRand;
        tmp.addAll(Arrays.asList(array2));
        Collections.shuffle(tmp, Library.random);
        final Object[] array3 = tmp.toArray();

        // The shuffled list is copied into a real String[] so that categoricalToString can take
        // it.
        final String[] finalArray = Arrays.copyOf(array3, array3.length, (Class<? extends String[]>)String[].class);
        final Object result = finalArray;
        if (isCategory) {
            return categoricalToString((String[])result);
        }
        return result;
    }

    /**
     * Draws from the full long range, negatives included.
     */
    public long ranInt() {
        return this.rnd(null);
    }

    /**
     * The defaults are interval 1, numVals 0, which is then read as max, and base 0, which leaves
     * min as given.
     */
    public Object ranSequence(final long min, final long max) {
        return this.ranSequence(min, max, 1L, 0L, 0L);
    }

    public Object ranSequence(final long min, final long max, final long interval) {
        return this.ranSequence(min, max, interval, 0L, 0L);
    }

    public Object ranSequence(final long min, final long max, final long interval, final long numVals) {
        return this.ranSequence(min, max, interval, numVals, 0L);
    }

    /**
     * A positive base replaces min. A numVals of 0 becomes max, which caps the count at max and
     * not at the list size. The values kept are multiples of interval within min..max, not steps
     * counted from min. Example: min 3, max 10, interval 3 gives 3, 6 and 9. With min 1, max 10,
     * interval 2 it gives 2, 4, 6, 8 and 10, in shuffled order. An interval of 0 throws
     * ArithmeticException. The result is an Object[] of Integer.
     */
    public Object ranSequence(long min, final long max, final long interval, long numVals, final long base) {
        if (base > 0L) {
            min = base;
        }
        if (numVals == 0L) {
            numVals = max;
        }
        List<Integer> li = new ArrayList<Integer>();

        for (int i = (int)min; i <= max; ++i) {
            if (i % interval == 0L) {
                li.add(i);
            }
        }

        Collections.shuffle(li, Library.random);
        if (li.size() > numVals) {
            li = li.subList(0, (int)numVals);
        }
        return li.toArray();
    }

    /**
     * Reseeding with the same value replays the same shuffles and draws in ran, ranSequence and
     * rnd for every instance. A null value throws when it is unboxed.
     */
    public void randomize(final Long value) {
        this.setRandomSeed(value);
        Library.random.setSeed(value);
    }

    public String reDim(final Object object) {
        return StringUtils.trim(object.toString(), (char[])null);
    }

    /**
     * String.replace swaps every literal occurrence and does not treat find as a regular
     * expression.
     */
    public String replace(final String expression, final String find, final String replacewith) {
        return expression.replace(find, replacewith);
    }

    /**
     * Categorical text keeps its last value codes: "{A,B,C}" with 2 gives "{B,C}". A count of zero
     * or less, or one beyond the number of codes, keeps them all. Plain text gives its last value
     * characters, so "abcdef" with 2 gives "ef".
     */
    public String right(final Object object, final long value) {
        final boolean isCategory = isCategorical(object.toString());
        final String text = object.toString();
        if (isCategory) {
            final String[] codes = cCatArray(text);
            long valCount = value;
            if (value > codes.length || value <= 0L) {
                valCount = codes.length;
            }
            return categoricalToString(Arrays.copyOfRange(codes, (int)(codes.length - valCount), codes.length));
        }
        if (text.length() > value) {
            return text.substring(text.length() - (int)value);
        }
        return text;
    }

    /**
     * Both ends are included: max becomes the size of the range. Example: rnd(5, 7) gives
     * nextInt(3) + 5, which is 5, 6 or 7. A max below min gives a bound of zero or less, and
     * nextInt throws IllegalArgumentException.
     */
    public long rnd(final long min, long max) {
        max = max - min + 1L;
        return (int)(Library.random.nextInt((int)max) + min);
    }

    public long rnd(final Object unused) {
        return Library.random.nextLong();
    }

    /**
     * Math.round rounds halves toward positive infinity, so 2.5 gives 3 and −2.5 gives −2. A
     * categorical is rounded by its first code.
     */
    public double round(final Object value) {
        return Math.round(this.cDbl(value));
    }

    /**
     * The value is cleaned and converted by cDbl before MathUtils.round applies the digit count.
     */
    public double round(final Object value, final long fractionDigits) {
        return MathUtils.round(this.cDbl(value), (int)fractionDigits);
    }

    /**
     * Throws rather than truncating: 2147483648 is rejected, while 2147483647 passes.
     */
    public int safeLongToInt(final long l) {
        if (l < -2147483648L || l > 2147483647L) {
            throw new IllegalArgumentException(l + " cannot be cast to int without changing its value.");
        }
        return (int)l;
    }

    public Variant second(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Only stores the value. Unlike randomize, it does not reseed the shared Random.
     */
    public void setRandomSeed(final long seed) {
        this.setRandomSeeds(seed);
    }

    public void setRandomSeeds(final long seed) {
        this.randomSeed = seed;
    }

    public Variant shell(final Object object) {
        return this.shellExecute(object);
    }

    public Variant shellExecute(final Object object) {
        return new Variant(object.toString());
    }

    public Variant sin(final Object object) {
        return new Variant(Math.sin(Double.parseDouble(object.toString())));
    }

    /**
     * Null gives an empty array. The delimiter is matched as a whole string and not as single
     * characters.
     */
    public String[] split(final Object expression, final String delimiter) {
        if (expression == null) {
            return new String[0];
        }
        return StringUtils.split(expression.toString(), new String[] { delimiter }, SplitOptions.None);
    }

    /**
     * Same as sqrt. A negative number gives NaN, as Math.sqrt returns.
     */
    public Variant sqr(final Object number) {
        return this.sqrt(number);
    }

    public Variant sqrt(final Object number) {
        return new Variant(Math.sqrt(Double.parseDouble(number.toString())));
    }

    public Variant tan(final Object object) {
        return new Variant(Math.tan(Double.parseDouble(object.toString())));
    }

    public Date time(final Object value) {
        return this.timeNow(value);
    }

    /**
     * Returns the current instant. The UTC calendar does not change it.
     */
    public Date timeNow() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
    }

    public Date timeNow(final Object value) {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
    }

    /**
     * Builds text from today's date, formatted as "yyyy-MMM-dd", followed by the value's
     * "HH:mm:ss", and parses it back with DateFormatter. The result therefore keeps today's date
     * with the value's time of day.
     */
    public Date timeOnly(final Object value) throws RuntimeException, ParseException {
        return
        DateFormatter.parse(DateFormatter.format(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime(), "yyyy-MMM-dd") + " "
                + DateFormatter.format(this.cDate(value), "HH:mm:ss"));
    }

    /**
     * Null gives "". String.trim removes leading and trailing characters up to U+0020.
     */
    public Variant trim(final Object object) {
        return new Variant((object == null) ? "" : object.toString().trim());
    }

    public Variant typeName(final Object value) {
        return this.varTyepName(value);
    }

    /**
     * Returns the highest index of any Java array, so a three-element array gives 2 and an empty
     * one gives −1. Values that are not arrays give 0, and null throws at getClass.
     */
    public long uBound(Object object) {
        if (object instanceof Variant) {
            object = ((Variant)object).toObject();
        }
        if (object.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(object) - 1;
        }
        return 0L;
    }

    /**
     * The one-based dimension is clamped between 1 and da.uBound() and then passed on zero-based.
     * Example: dimension 0 becomes 1 and calls da.uBound(0). Values that are not a DynamicArray
     * give 0.
     */
    public long uBound(final Object object, final Object dimension) {
        if (object instanceof DynamicArray) {
            int dimensionNumber = Integer.parseInt(dimension.toString());
            final DynamicArray da = (DynamicArray)object;
            if (dimensionNumber > da.uBound()) {
                dimensionNumber = (int)da.uBound();
            }
            else if (dimensionNumber < 1) {
                dimensionNumber = 1;
            }
            return da.uBound(dimensionNumber - 1);
        }
        return 0L;
    }

    /**
     * Null gives the text "null", just as lCase does.
     */
    public String uCase(final Object expression) {
        if (expression == null) {
            return "null";
        }
        return expression.toString().toUpperCase();
    }

    /**
     * Returns the cDate result unchanged.
     */
    public Date uTCToLocalTime(final Object object) throws RuntimeException {
        return this.cDate(object);
    }

    public Variant validate(final Object value, final Object validationFunction, final Object indivudualFunction, final Object message) {
        return new Variant(true);
    }

    public Variant validate(final Object value, final Object answers, final Object validationFunction, final Object individualFunction, final Object message) {
        return new Variant(true);
    }

    public Variant varTyepName(final Object value) {
        return new Variant(value.toString());
    }

    public Variant varType(final Object value) {
        return new Variant(value.toString());
    }

    public Variant weekDayName(final Object object) {
        return new Variant(object.toString());
    }

    /**
     * Date.getYear counts from 1900 in the default time zone, so 1900 is added back.
     */
    public long year(final Date date) {
        return date.getYear() + 1900;
    }
}
