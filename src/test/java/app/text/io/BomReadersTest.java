/*
 * Checks that BomReaders.openReader, opened with UTF-8 as the charset, drops a leading byte order
 * mark. A UTF-8 mark, a UTF-16 little-endian mark and no mark all read as the same four
 * characters.
 */
package app.text.io;

import static org.junit.Assert.assertEquals;

import app.text.charset.CharsetName;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class BomReadersTest {

    private static String read(byte[] bytes) throws Exception {
        return ReaderUtil.readAll(new BufferedReader(BomReaders.openReader(
                new BufferedInputStream(new ByteArrayInputStream(bytes)), new CharsetName("UTF-8"))));
    }

    @Test
    public void theByteOrderMarkIsNotPartOfTheText() throws Exception {
        assertEquals("<a/>", read(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, '<', 'a', '/', '>'}));
        // Under the FF FE mark the text is read as UTF-16LE despite the UTF-8 name, so each
        // character is its byte followed by a zero.
        assertEquals("<a/>", read(new byte[] {(byte) 0xFF, (byte) 0xFE, '<', 0, 'a', 0, '/', 0, '>', 0}));
        assertEquals("<a/>", read(new byte[] {'<', 'a', '/', '>'}));
    }
}
