/*
 * Reads a Reader to its end into one String, one character at a time.
 */
package app.text.io;

import app.WrappedException;

import java.io.IOException;
import java.io.Reader;

public class ReaderUtil {

    public static String readAll(Reader reader) {
        StringBuilder sb = new StringBuilder();
        int ch = 0;
        try {
            while ((ch = reader.read()) != -1)
                sb.append((char) ch);
        } catch (IOException ex) {
            // The method declares no throws clause, so WrappedException must be unchecked, and
            // callers need no checked-exception handling.
            throw new WrappedException("readToEnd", ex);
        }
        return sb.toString();
    }
}
