/*
 * Wraps a double constant; super(ConstantDouble) passes the inherited tag field, 6, not the class.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class ConstantDouble extends Constant {

	public double value;

	public ConstantDouble(double value) {
		super(ConstantDouble);

		this.value = value;
	}
}
