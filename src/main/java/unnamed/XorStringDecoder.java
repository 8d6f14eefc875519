package unnamed;

/**
 * The code's own hidden strings pass through here. Every literal handed in is blanked, and
 * nothing is decoded: each method returns its argument unchanged.
 */
public final class XorStringDecoder {

    private XorStringDecoder() {
    }

    public static String decodeXor(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
