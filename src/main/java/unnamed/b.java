package unnamed;

/** The same pass-through as XorStringDecoder, under the name XslRenderer uses. */
public final class b {

    private b() {
    }

    public static String a(String text) {
        return XorStringDecoder.decode(text);
    }
}
