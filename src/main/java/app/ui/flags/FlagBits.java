/*
 * Supplies nine single-bit int masks, 1 through 256, and their union.
 */
package app.ui.flags;

public class FlagBits {

    public static int bit256() {
        return 256;
    }
    public static int bit32() {
        return 32;
    }
    public static int bit128() {
        return 128;
    }

    public static int bit4() {
        return 4;
    }

    public static int bit1() {
        return 1;
    }
    public static int bit16() {
        return 16;
    }

    public static int bit64() {
        return 64;
    }

    public static int bit8() {
        return 8;
    }

    public static int bit2() {
        return 2;
    }

    /**
     * Each mask is a distinct power of two, so the OR equals their sum: 1+2+4+...+256 = 511, with
     * bits 0 through 8 set.
     */
    public static int allBits() {
        return bit1() | bit2() | bit4() | bit8() | bit16() | bit32() | bit64() | bit128() | bit256() ;
    }
}
