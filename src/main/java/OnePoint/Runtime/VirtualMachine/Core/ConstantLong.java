/*
 * Wraps a long constant in a public field, tagged with the inherited ConstantLong value 5.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class ConstantLong extends Constant {

	public long value;

	public ConstantLong(long value) {
		super(ConstantLong);

		this.value = value;
	}
}
