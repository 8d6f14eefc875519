/*
 * Base for constant pool entries, which differ only by a one-byte tag. The static values are the
 * tags that subclasses pass up; for example, ConstantUtf8 passes 1 and ConstantString passes 8.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class Constant {

	public final static byte ConstantClass = 7;

	public final static byte ConstantDouble = 6;

	public final static byte ConstantFieldref = 9;

	public final static byte ConstantFloat = 4;

	public final static byte ConstantInteger = 3;

	public final static byte ConstantInterfaceMethodref = 11;

	public final static byte ConstantLong = 5;

	public final static byte ConstantMethodref = 10;

	public final static byte ConstantNameAndType = 12;

	public final static byte ConstantString = 8;

	public final static byte ConstantUtf8 = 1;

	private byte tag;

	public byte getTag() {
		return this.tag;
	}

	public void setTag(byte value) {
		this.tag = value;
	}

	public Constant(byte tag) {
		super();
		this.setTag(tag);
	}
}
