/*
 * Assigns seven ordering modes the byte ids 0 through 6; convert scans values() for the matching
 * id and returns null for anything else, for example 7 or -1.
 */
package OnePoint.Runtime.Common;

public enum OrderConstants
{
    oNormal(0),
    oRandomize(0x1),
    oRotate(0x2),
    oReverse(0x3),
    oAscending(0x4),
    oDescending(0x5),
    oCustom(0x6);

    private final byte id;

    private OrderConstants(int value) {
        this.id = (byte) value;
    }

    public static OrderConstants convert(byte value) {
        for (OrderConstants e : values()) {
            if (e.getId() == value) {
                return e;
            }
        }

        return null;
    }

    public byte getId() {
        return id;
    }
}
