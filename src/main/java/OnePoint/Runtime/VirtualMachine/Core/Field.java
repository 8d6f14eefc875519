/*
 * Describes one field or method entry: access flag bits, a name and descriptor given either as
 * strings or as short indices, and an attribute array. OnePointClass.loadMethods reads the name,
 * descriptor, flags and attributes of each method entry and tests the flags with masks such as
 * AccStatic.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class Field {
    /**
     * Access flags are bits combined with bitwise OR. 0x0200 has no constant here; it is
     * AccessFlags.AccInterface.
     */
    public static final short AccPublic = 0x0001;
    public static final short AccPrivate = 0x0002;
    public static final short AccProtected = 0x0004;
    public static final short AccStatic = 0x0008;
    public static final short AccFinal = 0x0010;
    public static final short AccSynchronized = 0x0020;
    public static final short AccVolatile = 0x0040;
    public static final short AccTransient = (short) 0x0080;
    public static final short AccNative = (short) 0x0100;
    public static final short AccAbstract = (short) 0x0400;
    public static final short AccStrict = (short) 0x0800;

    private String descriptor;
    private Attribute[] attributes;
    /**
     * Neither constructor sets this; it stays null until setCode is called.
     */
    private byte[] code;
    /**
     * Several flags can be set at once, so test one with a mask, as in (flags & AccStatic) != 0.
     */
    private short accessFlags;
    private String name;
    private short descriptorIndex;
    private short nameIndex;

    public Field() {
    }

    /**
     * Fills only the string forms; nameIndex and descriptorIndex stay 0.
     */
    public Field(short accessFlags, String name, String descriptor, Attribute[] attributes) {
        setAccessFlags(accessFlags);
        setName(name);
        setDescriptor(descriptor);
        setAttributes(attributes);
    }

    /**
     * Fills only the indices; name and descriptor stay null, so a caller that runs
     * getName().toLowerCase() on such a Field throws NullPointerException.
     */
    public Field(short accessFlags, short nameIndex, short descriptorIndex, Attribute[] attributes) {
        setAccessFlags(accessFlags);
        setNameIndex(nameIndex);
        setDescriptorIndex(descriptorIndex);
        setAttributes(attributes);
    }

    public short getAccessFlags() {
        return accessFlags;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public byte[] getCode() {
        return code;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public short getDescriptorIndex() {
        return descriptorIndex;
    }

    public String getName() {
        return name;
    }

    public short getNameIndex() {
        return nameIndex;
    }

    public void setAccessFlags(short access) {
        accessFlags = access;
    }

    public void setAttributes(Attribute[] attrs) {
        attributes = attrs;
    }

    public void setCode(byte[] instructions) {
        code = instructions;
    }

    public void setDescriptor(String desc) {
        descriptor = desc;
    }

    public void setDescriptorIndex(short descIndex) {
        descriptorIndex = descIndex;
    }

    public void setName(String fName) {
        name = fName;
    }

    public void setNameIndex(short nIndex) {
        nameIndex = nIndex;
    }
}
