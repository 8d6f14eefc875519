package app.resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A Date that carries the zone it is shown in. The instant itself is unchanged.
 */
public class TimeZoneDate extends Date {
    private final TimeZone timeZone;

    public TimeZoneDate(long time, TimeZone timeZone) {
        super(time);
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        format.setTimeZone(timeZone);
        return format.format(this);
    }
}
