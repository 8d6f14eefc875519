/*
 * Holds a control's ControlTypes type and its type name, a read-only flag and an accelerator
 * string; getIsEmpty has no setter.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.ControlTypes;

/** * Summary description for Style. 
 * 
 *         
 */
public abstract interface IControlStyle {

	boolean getIsEmpty();

	ControlTypes getType();

	void setType(ControlTypes value);

	String getTypeName();

	void setTypeName(String value);

	boolean getReadOnly();

	void setReadOnly(boolean value);

	String getAccelerator();

	void setAccelerator(String value);

}
