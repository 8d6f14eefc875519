/*
 * Represents a name-and-type pool entry: two indexes, stored 0-based, that point at a name and a
 * descriptor in a shared constants array. getName resolves the name alone, and toString joins the
 * name and descriptor text. Both need the array, which only the three-argument constructor or
 * setConstants provides.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class ConstantNameAndType extends Constant {

	private short nameIndex;

	public short getNameIndex() {
		return this.nameIndex;
	}

	public void setNameIndex(short value) {
		this.nameIndex = value;
	}

	private short descriptorIndex;

	public short getDescriptorIndex() {
		return this.descriptorIndex;
	}

	public void setDescriptorIndex(short value) {
		this.descriptorIndex = value;
	}

	private Constant[] constants;

	public Constant[] getConstants() {
		return this.constants;
	}

	public void setConstants(Constant[] value) {
		this.constants = value;
	}

	/**
	 * The chained call already stores the indexes minus one; these lines recompute them from the
	 * raw arguments, so the net shift is one. For example, nameIndex 5 is stored as 4.
	 */
	public ConstantNameAndType(short nameIndex, short descriptorIndex, Constant[] constants) {
		this(nameIndex, descriptorIndex);

		this.setNameIndex((short) (nameIndex - 1));
		this.setDescriptorIndex((short) (descriptorIndex - 1));

		this.setConstants(constants);
	}

	public ConstantNameAndType(short nameIndex, short descriptorIndex) {
		super(ConstantNameAndType);

		this.setNameIndex((short) (nameIndex - 1));
		this.setDescriptorIndex((short) (descriptorIndex - 1));
	}

	public String getName() {
		Constant constant = this.getConstants()[(this.getNameIndex())];
		return constant.toString();
	}

	/**
	 * Concatenates with no separator; for example, name "run" and descriptor "()V" give "run()V".
	 */
	@Override
	public String toString() {
		try {
			return this.getConstants()[this.getNameIndex()]
					+ this.getConstants()[this.getDescriptorIndex()].toString();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
}
