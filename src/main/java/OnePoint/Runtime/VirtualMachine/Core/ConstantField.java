/*
 * Represents a reference entry that stores a class index and a name-and-type index, shifted from
 * 1-based to 0-based, and resolves them to strings against a constants array. The tag comes from
 * the caller, so one class serves several reference kinds. Only the constructor that takes a
 * Constant[] sets that array, and the name getters need it.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class ConstantField extends Constant {

	private short classIndex;

	public short getClassIndex() {
		return this.classIndex;
	}

	public void setClassIndex(short value) {
		this.classIndex = value;
	}

	private short nameAndTypeIndex;

	public short getNameAndTypeIndex() {
		return this.nameAndTypeIndex;
	}

	public void setNameAndTypeIndex(short value) {
		this.nameAndTypeIndex = value;
	}

	private byte[] code;

	public byte[] getCode() {
		return this.code;
	}

	public void setCode(byte[] value) {
		this.code = value;
	}

	private Constant[] constants;

	public ConstantField(byte tag, short classIndex, short nameAndTypeIndex) {
		super(tag);

		// Example: classIndex 3 becomes 2, the array slot of the third pool entry.
		this.setClassIndex((short) (classIndex - 1));
		this.setNameAndTypeIndex((short) (nameAndTypeIndex - 1));
	}

	public ConstantField(byte tag, short classIndex, short nameAndTypeIndex, byte[] code) {
		this(tag, classIndex, nameAndTypeIndex);

		this.setCode(code);
	}

	public ConstantField(byte tag, short classIndex, short nameAndTypeIndex, Constant[] constants) {
		this(tag, classIndex, nameAndTypeIndex);

		this.constants = constants;
	}

	public String getClassName() {
		Constant constant = this.constants[this.getClassIndex()];
		return constant.toString();
	}

	public String getMethodName() {
		Constant constant = this.constants[this.getNameAndTypeIndex()];
		return constant.toString();
	}

	/**
	 * Casts the entry, so this fails with ClassCastException unless that slot holds a
	 * ConstantNameAndType.
	 */
	public String getFieldName() {
		Constant constant = this.constants[this.getNameAndTypeIndex()];
		return ((ConstantNameAndType) constant).getName();
	}

}
