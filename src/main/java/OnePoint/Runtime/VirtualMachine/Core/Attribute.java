/*
 * Base class for named attributes: subclasses pass a fixed attribute name to the string
 * constructor, while the short constructor records only an index and leaves the name null.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class Attribute {

	private String name;

	private short index;

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public short getIndex() {
		return this.index;
	}

	public void setIndex(short value) {
		this.index = value;
	}

	public Attribute(String name) {
		super();
		this.setName(name);
	}

	public Attribute(short index) {
		super();
		this.setIndex(index);
	}
}
