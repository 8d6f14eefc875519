/*
 * Attribute named "ConstantValue" that carries one constant pool entry as an object, not as an
 * index.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class ConstantValueAttribute extends Attribute {

	private Constant value;

	public Constant getValue() {
		return this.value;
	}

	public void setValue(Constant value) {
		this.value = value;
	}

	public ConstantValueAttribute(Constant value) {
		super("ConstantValue"); //$NON-NLS-1$
		this.setValue(value);
	}
}
