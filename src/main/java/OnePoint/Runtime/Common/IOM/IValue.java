/*
 * Declares a typed value holder: a Variant, a data type, a dirty flag, attributes, conversion to
 * and from bytes, and chunked reads and appends.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.DataTypeConstants;

import app.collections.enumerate.DistinctList;

import java.io.IOException;

public interface IValue
{
    public DataTypeConstants getType();
    public void setType(DataTypeConstants value);
    public byte[] getByteValue() throws IOException;
    /**
     * Declares both IOException and ClassNotFoundException, unlike getByteValue, so callers
     * setting bytes must handle both checked exceptions.
     */
    public void setByteValue(byte[] value) throws IOException, ClassNotFoundException;
    public Variant getvalue();
    public void setvalue(Variant value);
    public boolean getIsDirty();
    public void setIsDirty(boolean value);
    public Object getChunk(long start);
    public void clear();
    public DistinctList<IValueAttribute> getAttributes();
    public void appendChunk(Object value);
}
