/*
 * Represents a pool entry that refers to one name by index, with the tag supplied by the caller.
 * The index is stored 0-based, and toString returns the text of the entry it points to, which
 * needs the constants array from the three-argument constructor.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class ConstantNameRef extends Constant {

	private short nameIndex;

	public short getNameIndex() {
		return this.nameIndex;
	}

	public void setNameIndex(short value) {
		this.nameIndex = value;
	}

	private Constant[] constants;

	public Constant[] getConstants() {
		return this.constants;
	}

	public void setConstants(Constant[] value) {
		this.constants = value;
	}

	public ConstantNameRef(byte tag, short nameIndex, Constant[] constants) {
		this(tag, nameIndex);

		this.setConstants(constants);
	}

	public ConstantNameRef(byte tag, short nameIndex) {
		super(tag);

		// Example: nameIndex 1, the first pool entry, is stored as slot 0.
		this.setNameIndex((short) (nameIndex - 1));
	}

	@Override
	public String toString() {
		try {
			return this.getConstants()[this.getNameIndex()].toString();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
}
