/*
 * Maps four modes to byte ids 0, 1, 2 and 4; convert scans values() for an exact id match and
 * returns null otherwise, so a value such as 3 gives null.
 */
package OnePoint.Runtime.Common;

public enum OffPathDataModes {
    dmClearOnExit(0),
    dmClearOnComplete(0x1),
    dmKeep(0x2),
    dmClearOnNavigateBack(0x4);

    private final byte id;

    private OffPathDataModes(int value) {
        this.id = (byte) value;
    }

    public static OffPathDataModes convert(byte value) {
        for (OffPathDataModes e : values()) {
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
