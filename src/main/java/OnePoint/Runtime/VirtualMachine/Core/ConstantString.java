/*
 * Represents a string constant with tag 8 whose text is held directly; toString returns that text
 * without looking anything up in a constants array.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class ConstantString extends Constant {

	private short nameIndex;

	public short getNameIndex() {
		return this.nameIndex;
	}

	public void setNameIndex(short value) {
		this.nameIndex = value;
	}

	/**
	 * Set only by the constructor or setString; it may be null, and toString then returns null.
	 */
	private String string;

	public String getString() {
		return this.string;
	}

	public void setString(String value) {
		this.string = value;
	}

	private Constant[] constants;

	public Constant[] getConstants() {
		return this.constants;
	}

	public void setConstants(Constant[] value) {
		this.constants = value;
	}

	public ConstantString(String value) {
		super(ConstantString);

		this.setString(value);
	}

	@Override
	public String toString() {
		try {
			return this.getString();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
}
