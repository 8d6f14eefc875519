/*
 * Attribute named "SourceFile" that holds the source file name in a public field.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public final class SourceFileAttribute extends Attribute {

	public SourceFileAttribute(String value) {
		super("SourceFile"); //$NON-NLS-1$
		this.sourceFileName = value;
	}

	/**
	 * This null initializer runs before the constructor body, so the name passed to the
	 * constructor is kept.
	 */
	public String sourceFileName = null;
}
