/*
 * Checks the value rules with JUnit: ConvertIt conversions, Variant streaming, null operands and
 * the date and modulo operators, Ranges checks of listed, stepped and excluded values, and the
 * Library date, string, numeric and random functions. The helper test wraps both operands in
 * Variant, applies Variant.operate and unboxes the Boolean result. The helper date builds a
 * local-midnight Date from a one-based month. The test that changes the default time zone puts it
 * back in a finally block, because the other dates here are built in the default zone.
 */
package OnePoint.Runtime.Common.BasicTypes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Expressions.Parser.Ast.Operator;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Test;

/**
 * The value rules that conditions and library calls rest on: conversions, date and modulo
 * operators, ranges of single values, and the date and string functions.
 */
public class ValueRulesTest {
    private static boolean test(Operator op, Object a, Object b) {
        return (Boolean) Variant.operate(op, new Variant(a), new Variant(b)).toObject();
    }

    /**
     * clear() drops the current time and milliseconds, so two dates built for the same day are
     * equal; the month is one-based here and Calendar's is zero-based, so date(2024, 3, 1) sets
     * month 2, which is March.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    @Test
    public void conversionsKeepTruthAndNumbers() {
        // A nonzero number converts to true, a zero long to false and TRUE to 1; null gives false.
        assertTrue(ConvertIt.toBoolean(1));
        assertFalse(ConvertIt.toBoolean(0L));
        assertEquals(1L, ConvertIt.toLong(Boolean.TRUE));
        assertEquals(new BigDecimal(5), ConvertIt.toDecimal(5));
        assertEquals(5, ConvertIt.toByte("5"));
        // A Date converts to its epoch milliseconds, and toLong keeps the last three digits (123),
        // so no rounding to whole seconds happens.
        assertEquals(1000.0, ConvertIt.toDouble(new Date(1000)), 0);
        assertEquals(1700000000123L, ConvertIt.toLong(new Date(1700000000123L)));
        assertFalse(ConvertIt.toBoolean(null));
    }

    @Test
    public void variantsSurviveStreamsAndNullOperands() throws Exception {
        // The round trip through bytes must keep the Character type: 'x' comes back as a
        // Character, not as a String.
        Variant back = Variant.fromStream(new ByteArrayInputStream(new Variant('x').toStream().toByteArray()));
        assertEquals('x', back.toObject());
        Variant none = Variant.nulls();
        // The result is dropped on purpose: the check is that operate leaves the null left operand
        // null.
        Variant.operate(Operator.Add, none, new Variant(1));
        assertTrue(none.getIsNull());
        assertEquals("", Variant.Empty.toString());
    }

    @Test
    public void datesKeepTheirInstantAndCompareInOrder() {
        Date early = date(2024, 1, 1);
        Date late = date(2024, 3, 1);
        assertEquals(early, new Variant(early).toObject());
        assertTrue(test(Operator.LessThan, early, late));
        assertFalse(test(Operator.GreaterThan, early, late));
        // Equal dates pass both the or-equal operators, in either direction.
        assertTrue(test(Operator.GreaterThanOrEqualTo, late, late));
        assertTrue(test(Operator.LessThanOrEqualTo, early, early));
        assertFalse(test(Operator.LessThanOrEqualTo, late, early));
    }

    @Test
    public void modGivesTheRemainder() {
        // Longs stay longs: 7 mod 3 gives 1L; doubles keep the fraction: 2.5 mod 1 gives 0.5,
        // compared within 1e-9.
        assertEquals(1L, Variant.operate(Operator.Mod, new Variant(7L), new Variant(3L)).toObject());
        assertEquals(0.5, (Double) Variant.operate(Operator.Mod, new Variant(2.5d), new Variant(1d)).toObject(), 1e-9);
    }

    @Test
    public void rangeOfSingleValuesAcceptsOnlyThem() throws Exception {
        // A comma list builds single values only: 2 is listed and 4 is not.
        Ranges ranges = new Ranges("1,2,3");
        assertTrue(ranges.validate(2));
        assertFalse(ranges.validate(4));
    }

    @Test
    public void floatRangesKeepStepsAndExclusions() throws Exception {
        // The first entry allows 0 to 2 in steps of 0.1 and the second, with Exclude, takes out
        // the 0.5 grid. 0.3 lies on the 0.1 grid and off the 0.5 grid, so it passes even though
        // 0.3f is not exact in binary; 0.25 is off the 0.1 grid; 1.5 lies on both grids, so the
        // exclusion wins.
        Ranges stepped = new Ranges(new JSONArray("[{\"From\":\"0\",\"To\":\"2\",\"Step\":\"0.1\"},"
                + "{\"From\":\"0\",\"To\":\"2\",\"Step\":\"0.5\",\"Exclude\":\"true\"}]"), Variant.CvFloat);
        assertTrue(stepped.validate(0.3f));
        assertFalse(stepped.validate(0.25f));
        assertFalse(stepped.validate(1.5f));
        // In the text form ".." gives a span and "^" excludes one value, so 2.5 fails and 3
        // passes.
        Ranges excluded = new Ranges("0..5,^2.5", new Variant(0f));
        assertFalse(excluded.validate(2.5f));
        assertTrue(excluded.validate(3f));
    }

    @Test
    public void libraryDateAndStringFunctions() throws Exception {
        Library library = new Library();
        // The start counts from zero, so index 4 is 'e', and the length of 5 is cut to the 2
        // characters left.
        assertEquals("ef", library.mid("abcdef", 4, 5));
        assertEquals(2024L, library.year(date(2024, 5, 6)));
        // 2024 is a leap year: 31 days of January plus 28 days of February up to the 29th give 59.
        assertEquals(59L, library.dateDiff(date(2024, 1, 1), date(2024, 2, 29), "d"));
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // The span crosses the switch to summer time in this zone, so it is an hour short of
            // 31 times 24 hours; the count must still be 31, which rules out dividing elapsed
            // milliseconds by a day.
            assertEquals(31L, library.dateDiff(date(2024, 3, 1), date(2024, 4, 1), "d"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Quarters are counted by calendar boundary: January is in the first quarter and April in
        // the second, giving 1, although only 73 days pass.
        assertEquals(1L, library.dateDiff(date(2024, 1, 20), date(2024, 4, 2), "q"));
        Calendar time = Calendar.getInstance();
        // The argument is a fraction of a day: 0.75 times 24 is hour 18, and 0.5 gives hour 12.
        time.setTime(library.timeOnly(0.75));
        assertEquals(18, time.get(Calendar.HOUR_OF_DAY));
        time.setTime(library.timeOnly(0.5));
        assertEquals(12, time.get(Calendar.HOUR_OF_DAY));
        // Only trailing spaces go; the leading one stays.
        assertEquals(" ab", library.rTrim(" ab  ").toObject());
        // Surrounding spaces and an exponent are accepted, but "1d" and "NaN" are rejected, both
        // of which Double.parseDouble would accept.
        assertTrue(library.isNumeric(" 2.5e1 "));
        assertFalse(library.isNumeric("1d") || library.isNumeric("NaN"));
        // The result holds b, the one category found in only one of the two sets.
        assertEquals("{b}", library.difference("{a}", "{a,b}").toString());
    }

    @Test
    public void libraryDatesCountAcrossYearsAndKeepTheTimeOfDay() throws Exception {
        Library library = new Library();
        // Months are counted by boundary across the year end: December, January and February give
        // 3, though the 2nd comes before the 20th in the month.
        assertEquals(3L, library.dateDiff(date(2023, 11, 20), date(2024, 2, 2), "m"));
        // November is in the last quarter of 2023 and February in the first of 2024, so one
        // boundary lies between them.
        assertEquals(1L, library.dateDiff(date(2023, 11, 20), date(2024, 2, 2), "q"));
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The text is read month first with a two-digit year, and the fields are checked through a
        // UTC calendar.
        utc.setTime(library.cDate("03-15-24"));
        assertEquals(2024, utc.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, utc.get(Calendar.MONTH));
        assertEquals(15, utc.get(Calendar.DAY_OF_MONTH));
        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(1900, 0, 1, 12, 0);
        // A number is a day count plus a fraction of a day: 2.5 lands on the first day of 1900 at
        // noon, local time.
        assertEquals(noon.getTime(), library.cDate(2.5d));
        // An int and a long with the same value give the same date.
        assertEquals(library.cDate(2L), library.cDate(2));
        // Setting the fields again overwrites the earlier noon with 15:30, and timeOnly must keep
        // hour 15.
        noon.set(2024, 2, 15, 15, 30);
        Calendar time = Calendar.getInstance();
        time.setTime(library.timeOnly(noon.getTime()));
        assertEquals(15, time.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void randomizeMakesTheRandomFunctionsRepeatable() {
        Library library = new Library();
        // Reseeding with 7 must restart both functions; the calls run in the same order after each
        // reseed, so the comparison holds whether or not rnd and ranSequence draw from one
        // generator.
        library.randomize(7L);
        long first = library.rnd(1, 1000);
        Object[] sequence = (Object[]) library.ranSequence(1, 20);
        library.randomize(7L);
        assertEquals(first, library.rnd(1, 1000));
        assertArrayEquals(sequence, (Object[]) library.ranSequence(1, 20));
    }
}
