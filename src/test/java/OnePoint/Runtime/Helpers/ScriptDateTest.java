package OnePoint.Runtime.Helpers;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

public class ScriptDateTest {

    /** A date written into a script stream reads back to the same second. */
    @Test
    public void dateRoundTripsThroughScriptStream() throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 17, 20, 30);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ScriptWriter(bytes).write(date);
        Date read = new ScriptReader(new ByteArrayInputStream(bytes.toByteArray())).readDateTime();

        assertEquals(date, read);
    }
}
