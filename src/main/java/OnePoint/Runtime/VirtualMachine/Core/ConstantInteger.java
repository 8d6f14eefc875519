/*
 * Wraps an int constant in a public field, tagged with the inherited ConstantInteger value 3.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class ConstantInteger extends Constant {

	public int value;

	public ConstantInteger(int value) {
		super(ConstantInteger);

		this.value = value;
	}
}
