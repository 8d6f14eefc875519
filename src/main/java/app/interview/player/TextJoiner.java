/*
 * Builds one fixed text by placing a decoded separator before each of nine decoded chunks;
 * PlayerResponse inserts it when it sees its marker chunk.
 */
package app.interview.player;

import unnamed.XorStringDecoder;

public class TextJoiner {

    private final static String[] chunks = {
    XorStringDecoder.decode(""), 
    XorStringDecoder.decode(""),
    XorStringDecoder.decode(""),
    XorStringDecoder.decode(""),
    XorStringDecoder.decode(""),
    XorStringDecoder.decode(""),
    XorStringDecoder.decode(""),
    XorStringDecoder.decode(""),
    XorStringDecoder.decode("")
    };

    /**
     * A new String is built on each call, with the separator also before the first chunk.
     */
    public static String join() {
        StringBuilder builder = new StringBuilder();

        for (String s : chunks) {
        	builder.append(XorStringDecoder.decode("")).append(s);
        }

        return builder.toString();
    }
}
