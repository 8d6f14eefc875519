/*
 * Wraps an array of LineNumberTable entries in an Attribute named LineNumberTable, the name that
 * OnePointClass.loadMethods matches inside a Code attribute before it casts to this type.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class LineNumberTableAttribute extends Attribute {
    private LineNumberTable[] lineNumberInfo;

    public LineNumberTableAttribute(LineNumberTable[] value) {
        super("LineNumberTable");
        setLineNumberInfo(value);
    }

    public LineNumberTable[] getLineNumberInfo() {
        return this.lineNumberInfo;
    }

    public void setLineNumberInfo(LineNumberTable[] value) {
        this.lineNumberInfo = value;
    }
}
