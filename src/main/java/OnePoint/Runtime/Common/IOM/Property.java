/*
 * A single named value that can copy itself and convert to and from bytes. serialize writes the
 * name as a string and then the value's Variant stream bytes. deserialize reads the name and then
 * rebuilds the value through Variant.fromStream, which is the counterpart of that encoding.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import app.resource.Disposer;

import app.data.annotation.Column;
import app.data.annotation.Table;
import app.data.annotation.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@Table(
		name = "getValue"
)
@Column(
		name = "setValue",
		type = Object.class
)
@View(
		name = "__Value"
)
public class Property implements IProperty
{

    //region Private Properties

    private String __Name;

    private Object __Value;

    //endregion Private Properties

    //region Constructors

    public Property()
    {

    }

    /**
     * Goes through the setters so construction and later updates store values the same way.
     */
    public Property(String name, Object value)
    {
        setName(name);
        setValue(value);
    }

    //endregion Constructors

    //region Public Methods

    @Override
    public IProperty copy() {
        // The name and value references are shared with the copy; the value object itself is not
        // cloned.
        return new Property(getName(), getValue());
    }

    @Override
    public void copyTo(IProperty destination) {
        // Overwrites both the name and the value of the destination with this property's values.
        destination.setName(getName());
        destination.setValue(getValue());
    }

    @Override
    public void deserialize(ScriptReader scriptreader) throws IOException, ClassNotFoundException {
        setName(scriptreader.readString());
        // Variant.fromStream reads the value written by serialize, and toObject turns it back into
        // a plain object.
        Variant variant = Variant.fromStream(scriptreader);
        setValue(variant.toObject());
    }

    @Override
    public void deserialize(ByteArrayInputStream inputStream) throws IOException, ClassNotFoundException {
        ScriptReader scriptReader = new ScriptReader(inputStream);
        try {
            deserialize(scriptReader);
        } finally {
            Disposer.ofCloseable(scriptReader).dispose();
        }
    }

    @Override
    public void deserialize(byte[] buffer) throws IOException, ClassNotFoundException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
        deserialize(inputStream);
    }

    @Override
    public String getName()
    {
        return __Name;
    }

    @Override
    public Object getValue()
    {
        return __Value;
    }

    @Override
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream memorystream = new ByteArrayOutputStream();
        ScriptWriter scriptWriter = new ScriptWriter(memorystream);
        try {
            scriptWriter.write(getName());
            // The value is wrapped in a Variant before writing so that deserialize can read it
            // back through Variant.fromStream.
            Variant var = new Variant(getValue());
            scriptWriter.write(var.toStream().toByteArray());
        } finally {
            // Disposed in finally so the writer is closed even if encoding the name or value
            // throws.
            Disposer.ofCloseable(scriptWriter).dispose();
        }
        return memorystream.toByteArray();
    }

    @Override
    public void setName(String name)
    {
            __Name = name;
    }

    @Override
    public void setValue(Object value) {
        __Value = value;
    }

    //endregion Public Methods
}
