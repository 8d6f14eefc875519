/*
 * Attribute named "Signature" that holds a signature string, set at construction and replaceable
 * through the setter.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public final class SignatureAttribute extends Attribute {

	private String signatureName;

	public SignatureAttribute(String signatureName) {
		super("Signature"); //$NON-NLS-1$
		this.setSignatureName(signatureName);
	}

	public String getSignatureName() {
		return this.signatureName;
	}

	public void setSignatureName(String signatureName) {
		this.signatureName = signatureName;
	}
}
