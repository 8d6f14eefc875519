/*
 * Attribute that carries only the name "StackMapTable" and keeps no table contents.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public final class StackMapTableAttribute extends Attribute {

	public StackMapTableAttribute() {
		super("StackMapTable"); //$NON-NLS-1$
	}

}
