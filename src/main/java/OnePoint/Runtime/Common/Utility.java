package OnePoint.Runtime.Common;

import java.util.TimeZone;

public class Utility {


    /**
     * Shared zone with offset zero; toLocalTime and toUTC convert against it.
     */
    public static final TimeZone utcTZ = TimeZone.getTimeZone("UTC");



    /**
     * Converts a given time value in the given time zone offset into
     * a time value in the target time zone offset.
     */
    public static long convertTime(long sourceTime,
                            TimeZone sourceTimeZone,
                            TimeZone targetTimeZone)
    {
        long result;

        // Adds the target offset minus the source offset, so equal offsets leave the time
        // unchanged.
        result = sourceTime + timeZoneOffsetDelta(sourceTime, sourceTimeZone, targetTimeZone);

        return result;
    }


    /**
     * Whatever the signs, every branch yields target offset minus source offset in milliseconds.
     * Example: source -5h (-18,000,000), target +1h (3,600,000) gives 21,600,000.
     */
    private static long  timeZoneOffsetDelta(long time, TimeZone sourceTimeZone, TimeZone targetTimeZone) {
        // Both offsets are read at the same instant, including any daylight saving shift in force
        // then.
        int sourceOffset = sourceTimeZone.getOffset(time);
        int targetOffset = targetTimeZone.getOffset(time);

        int result = 0;

        if (sourceOffset < 0) {
            // source time offset is negative
            // opposite with target time offset value
            if (targetOffset <= 0) {
                // target time offset is also negative
                targetOffset = Math.abs(targetOffset) * -1;
            }
            result = Math.abs(sourceOffset) + targetOffset;
        }
        else {
            // source time offset is positive
            // opposite with target time offset value
            if (targetOffset > 0) {
                // target time offset is also positive
                targetOffset = targetOffset * -1;
            }
            else {
                targetOffset = Math.abs(targetOffset);
            }
            // negate the sum of the two
            result = (sourceOffset + targetOffset) * -1;
        }

        return result;
    }


    /**
     * Converts a given UTC time value to local time
     * in the given time zone.
     */
    public static long toLocalTime(long time, TimeZone timeZone) {
        // The UTC offset is zero, so this adds the zone's offset at the given time.
        long result = convertTime(time, utcTZ, timeZone);
        return (result);
    }


    /**
     * Converts a given time value in the given time zone
     * to UTC time.
     */
    public static long toUTC(long time, TimeZone timeZone) {
        // Subtracts the zone's offset, looked up with the given value treated as an instant.
        long result = convertTime(time, timeZone, utcTZ);
        return (result);
    }



}
