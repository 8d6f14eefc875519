package unnamed;

/** The same pass-through as XorStringDecoder, under the name the page items use. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return XorStringDecoder.decode(text);
    }
}
