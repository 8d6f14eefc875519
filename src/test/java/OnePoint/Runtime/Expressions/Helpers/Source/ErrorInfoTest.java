package OnePoint.Runtime.Expressions.Helpers.Source;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorInfoTest {

    /** The .NET placeholders of the message pattern reach String.format in their order. */
    @Test
    public void messageShowsLineColumnAndText() {
        ErrorInfo info = new ErrorInfo(ErrorType.SyntaxError, "invalid Term", 3, 14);
        assertEquals("Line:3, Column:14, invalid Term" + System.getProperty("line.separator"), info.toString());
    }
}
