/*
 * Collects the characters used in type descriptors, which OnePointClass.countArgumentSlots uses to
 * split a parameter list, along with a few fixed strings and a check value.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class Notation {

    public static final char OpenParams = '(';
    public static final char CloseParams = ')';
    public static final char EndParam = ';';
    public static final char Byte = 'B';
    public static final char Short = 'S';
    public static final char Integer = 'I';
    public static final char Long = 'J';
    public static final char Float = 'F';
    public static final char Double = 'D';
    public static final char Char = 'C';
    public static final char Boolean = 'Z';
    public static final char Void = 'V';
    public static final char ClassReference = 'L';
    public static final char OneArray = '[';
    public static final char Sub = '/';

    public static final String Init = "<init>()";
    public static final String SystemLibrary = "Runtime/System/";
    public static final String MetaLibrary = "Runtime/Meta/";
    /**
     * The hex literal is an int, so widening it to long sign-extends it and the stored value is
     * negative.
     */
    public static final long CheckCode = 0xCAFEBABE;
}
