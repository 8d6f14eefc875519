/*
 * Holds a method's code attribute: bytecode, maximum stack depth, local variable count, exception
 * table and nested attributes. Every instance carries the name "Code". Values arrive through
 * setters after construction, so fields stay null or zero until they are set.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class CodeAttribute extends Attribute {

	private byte[] code;

	public byte[] getCode() {
		return this.code;
	}

	public void setCode(byte[] value) {
		this.code = value;
	}

	private short maxStack;

	public short getMaxStack() {
		return this.maxStack;
	}

	public void setMaxStack(short value) {
		this.maxStack = value;
	}

	private short maxLocals;

	public short getMaxLocals() {
		return this.maxLocals;
	}

	public void setMaxLocals(short value) {
		this.maxLocals = value;
	}

	private ExceptionTable[] exceptionTable;

	public ExceptionTable[] getExceptionTable() {
		return this.exceptionTable;
	}

	public void setExceptionTable(ExceptionTable[] value) {
		this.exceptionTable = value;
	}

	private Attribute[] attributes;

	public Attribute[] getAttributes() {
		return this.attributes;
	}

	public void setAttributes(Attribute[] value) {
		this.attributes = value;
	}

	public CodeAttribute() {
		super("Code"); //$NON-NLS-1$

	}

	/**
	 * Chains to the no-argument constructor first, so the instance is named "Code" as well as
	 * indexed.
	 */
	public CodeAttribute(short index) {
		this();

		this.setIndex(index);
	}

}
