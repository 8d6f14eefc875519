package OnePoint.Runtime.Expressions.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The scanner's input: the whole stream held as bytes. read() gives the next byte (0..255), or EOF
 * (0x10000) at the end. A copy made by Buffer(Buffer) shares the bytes and the position.
 */
public class Buffer {
    public static final int EOF = Character.MAX_VALUE + 1;

    private Shared data;

    // the bytes and the read position, shared by a buffer and its decoding wrappers
    private static class Shared {
        byte[] buf;
        int pos;
    }

    public Buffer(InputStream s) {
        data = new Shared();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = s.read(chunk)) > 0; )
                out.write(chunk, 0, n);
            data.buf = out.toByteArray();
        } catch (IOException e) {
            throw new FatalError("Error reading stream: " + e.getMessage());
        }
    }

    protected Buffer(Buffer b) {
        data = b.data;
    }

    public int read() {
        if (data.pos < data.buf.length)
            return data.buf[data.pos++] & 0xFF;
        return EOF;
    }

    public int peek() {
        int cur = getPos();
        int ch = read();
        setPos(cur);
        return ch;
    }

    public int getPos() {
        return data.pos;
    }

    public void setPos(int value) {
        if (value < 0 || value > data.buf.length)
            throw new FatalError("buffer out of bounds access, position: " + value);
        data.pos = value;
    }
}
