package OnePoint.Runtime.Expressions.Parser;

/**
 * Handles UTF-8 decoding.
 */
public class UTF8Buffer extends Buffer
{
    public UTF8Buffer(Buffer in)
    {
        super(in);
    }

    /**
     * Reads a single character from the Buffer, decoding UTF-8 sequences.
     */
    @Override
    public int read() {
        int data = super.read();
        // skip continuation bytes until a lead byte, an ASCII character or the end of the buffer
        while(data >= 0x80  &&  (data & 0xC0) != 0xC0  &&  data != EOF) {
            data = super.read();
        }
        // 0x10000 is the end-of-buffer value and is returned as is; ASCII values below 0x80 also
        // pass through undecoded.
        if (data >= 0x80  &&  data != EOF) {
            // Lead tests run from most to fewest high bits, because an F0 lead also matches the E0
            // and C0 masks. Four bytes: F0 9F 98 80 gives 0x1F600.
            if ((data & 0xF0) == 0xF0) {
                data &= 0x7;
                int continuation = super.read();
                data <<= 6;
                data |= continuation & 0x3F;
                continuation = super.read();
                data <<= 6;
                data |= continuation & 0x3F;
                continuation = super.read();
                data <<= 6;
                data |= continuation & 0x3F;
            } else if ((data & 0xE0) == 0xE0) {
                data &= 0xF;
                data <<= 6;
                int continuation = super.read();
                data |= continuation & 0x3F;
                data <<= 6;
                continuation = super.read();
                data |= continuation & 0x3F;
            } else if ((data & 0xC0) == 0xC0) {
                data &= 0x1f;
                data <<= 6;
                int continuation = super.read();
                data |= continuation & 0x3F;
            }
        }
        return data;
    }
}
