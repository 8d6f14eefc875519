/*
 * Wraps a float constant with tag 4 and prints it through String.valueOf.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class ConstantFloat extends Constant {

	private float value;

	public float getValue() {
		return this.value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public ConstantFloat(float value) {
		super(ConstantFloat);
		this.setValue(value);
	}

	/**
	 * String.valueOf gives Java's float text; for example, 1.5f prints "1.5" and 1e10f prints
	 * "1.0E10".
	 */
	@Override
	public String toString() {
		try {
			return String.valueOf(this.getValue());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
}
