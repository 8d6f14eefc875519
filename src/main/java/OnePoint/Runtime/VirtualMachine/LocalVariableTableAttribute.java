/*
 * Attribute named "LocalVariableTable" that wraps an array of LocalVariableTable entries; the
 * array is stored as passed.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public final class LocalVariableTableAttribute extends Attribute {

	private LocalVariableTable[] localVariableTables;

	public LocalVariableTableAttribute(LocalVariableTable[] localVariableTables) {
		super("LocalVariableTable"); //$NON-NLS-1$
		this.setLocalVariableInfo(localVariableTables);
	}

	/**
	 * Returns the same array reference that the constructor or setter received.
	 */
	public LocalVariableTable[] getLocalVariableInfo() {
		return this.localVariableTables;
	}

	public void setLocalVariableInfo(LocalVariableTable[] localVariableTables) {
		this.localVariableTables = localVariableTables;
	}
}
