/*
 * Holds raw text with tag 1; toString returns it unchanged, so entries that resolve to this one
 * print its text directly.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class ConstantUtf8 extends Constant {

	private String utf8;

	public String getUtf8() {
		return this.utf8;
	}

	public void setUtf8(String value) {
		this.utf8 = value;
	}

	public ConstantUtf8(String value) {
		super(ConstantUtf8);

		this.setUtf8(value);
	}

	@Override
	public String toString() {
		try {
			return this.getUtf8();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
}
