/*
 * Supplies single-bit int masks from 4 to 64 and one combined mask.
 */
package app.ui.styles;

public class StyleFlags {

    public static int bit4() {
        return 4;
    }

    /**
     * 32 | 8 = 40, with bits 3 and 5 set.
     */
    public static int bit40() {
        return bit32() | bit8();
    }

    public static int bit8() {
        return 8;
    }

    public static int bit64() {
        return 64;
    }

    public static int bit32() {
        return 32;
    }
    public static int bit16() {
        return 16;
    }
}
