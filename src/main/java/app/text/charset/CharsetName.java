/*
 * Wraps a charset name string and encodes text into bytes with it.
 */
package app.text.charset;

public class CharsetName {

    /**
     * The constructor always replaces this default with its argument, null included.
     */
    private String charsetName = "utf-8";



    public CharsetName(String charsetName) {

        this.charsetName = charsetName;
    }

    public static CharsetName of(String charsetName) {

        return new CharsetName(charsetName);

    }

    public String getCharsetName() {
        return this.charsetName;
    }

    public byte[] encode(String s) {

        try {
            // An unknown name raises UnsupportedEncodingException, which sneakyThrow rethrows
            // unchecked, so the null return below is never reached.
            return s.getBytes(charsetName);

        } catch (java.lang.Throwable ex) {
            lombok.Lombok.sneakyThrow(ex);
            return null;
        }
    }

}
