/*
 * A named value of any Object type. copy returns a new IProperty, while copyTo writes into an
 * existing one. deserialize restores the value from bytes, a stream or a ScriptReader and can
 * throw ClassNotFoundException when a stored class cannot be loaded.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Helpers.ScriptReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** * Interview Property object. 
 * 
 *         
 */
public abstract interface IProperty {

	String getName();

	void setName(String value);

	Object getValue();

	void setValue(Object value);

	IProperty copy();

	byte[] serialize() throws IOException;

	void deserialize(byte[] value) throws IOException, ClassNotFoundException;

	void deserialize(ByteArrayInputStream stream) throws IOException, ClassNotFoundException;

	void deserialize(ScriptReader reader) throws IOException, ClassNotFoundException;

	void copyTo(IProperty other);

}
