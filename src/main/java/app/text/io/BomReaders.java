/*
 * Opens a character reader on a byte stream. The charset comes from a leading byte order mark when
 * one is present, and from the given default otherwise. openReader first makes sure the stream
 * supports mark and reset. detectBom then peeks at up to four bytes, rewinds, and skips only the
 * mark, so the reader starts at the first character.
 */
package app.text.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.text.charset.CharsetName;

public class BomReaders {

    public static InputStreamReader openReader(InputStream ins, CharsetName defaultEncoding) throws IOException {

        // detectBom relies on mark and reset, so a stream lacking them is wrapped in a buffer
        // first.
        if (!ins.markSupported())
            ins = new BufferedInputStream(ins);
        String encoding = detectBom(ins);
        if (encoding != null) {
            return new InputStreamReader(ins, encoding);
        } else {
            return new InputStreamReader(ins, defaultEncoding.getCharsetName());
        }
    }

    // Returns the charset named by a leading byte order mark, or null; the stream is left after the mark.
    private static String detectBom(InputStream ins) throws IOException {
        String result = null;

        // A read limit of 5 covers the at most four bytes read below. At end of stream, read
        // returns -1, which matches no case.
        ins.mark(5);
        int first = ins.read();
        switch (first) {
            case 0xEF:
                if (ins.read() == 0xBB && ins.read() == 0xBF)
                    result = "UTF-8";
                break;
            case 0xFE:
                if (ins.read() == 0xFF)
                    result = "UTF-16BE";
                break;
            case 0xFF:
                if (ins.read() == 0xFE)
                    result = (ins.read() == 0 && ins.read() == 0) ? "UTF-32LE" : "UTF-16LE";
                break;
            case 0:
                if (ins.read() == 0 && ins.read() == 0xfe && ins.read() == 0xff)
                    result = "UTF-32BE";
        }
        // Rewinds all peeked bytes, so a stream with no mark is read from its first byte.
        ins.reset();
        if (result != null)
            ins.skip(result.equals("UTF-8") ? 3 : result.startsWith("UTF-16") ? 2 : 4);
        return result;
    }
}
