/*
 * Plain record for one local variable entry: name, descriptor, slot index, start pc and length,
 * each read and written through its own accessor pair with no checks.
 */
package OnePoint.Runtime.VirtualMachine;

public final class LocalVariableTable {

	private String name;

	private String descriptor;

	/**
	 * These shorts hold values only up to 32767.
	 */
	private short startPc;

	private short length;

	private short index;

	public String getDescriptor() {
		return this.descriptor;
	}

	public void setDescriptor(String value) {
		this.descriptor = value;
	}

	public short getIndex() {
		return this.index;
	}

	public void setIndex(short value) {
		this.index = value;
	}

	public short getLength() {
		return this.length;
	}

	public void setLength(short value) {
		this.length = value;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public short getStartPc() {
		return this.startPc;
	}

	public void setStartPc(short value) {
		this.startPc = value;
	}
}
