/*
 * Three access modes, with convert mapping a byte ordinal back to one.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

public enum Access {
    Get,
    Set,
    Modify;

    /**
     * 0 gives Get, 1 gives Set and 2 gives Modify. Any other value, negatives included, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Access convert(byte index) {
        return Access.values()[(int) index];
    }
}
