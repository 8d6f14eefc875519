/*
 * Attribute named "Exceptions" holding exception class names; the array is stored and returned as
 * given, not copied.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public final class ExceptionsAttribute extends Attribute
{
	private String[] exceptionClasses;

	
	
	public String[] getExceptionClasses()
	{
		return exceptionClasses;
	}

	public void setExceptionClasses(String[] m)
	{
		exceptionClasses = m;
	}

	public ExceptionsAttribute()
	{
		super("Exceptions");
	}
}
