/*
 * Named collection of IProperty values keyed by property name, built on CollectionObject.
 * Properties arrive in one of three ways. They can come from a JSON object, where each value's
 * Java type decides how it is converted. They can be read from a binary stream as a count followed
 * by that many Property records, or added directly through add. serialize writes the count and
 * then each property's own serialize output, in item order.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.CollectionObject;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import app.collections.Iterated;
import app.collections.ListWrapper;

import app.resource.Disposer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Properties extends CollectionObject<String, IProperty> implements IProperties
{

    private static final long serialVersionUID = -6532581217330557697L;

	//region Fields

    private String name = "Undefined";

    /**
     * Set once when the object is built, before the JSON or stream constructors add anything, and
     * never updated afterward; getCount gives the live count.
     */
    public int count = getCount();

	//endregion Fields

	//region Constructors

    public Properties(){
    }

    /**
     * The argument is stored as the name of the collection.
     */
    public Properties(String propertyName)
    {
        super();
        name = propertyName;
    }

    public Properties(JSONObject json) throws JSONException
    {
        Property property = null;

        for(Iterator<String> names = json.keys(); names.hasNext(); )
        {
            String jsonName = names.next();
            JTokenType propertyType = tokenType(json.get(jsonName));

            // A string equal to true or false in any letter case becomes a Boolean, so "TRUE"
            // gives true; any other string is kept with its original case.
            if(propertyType.equals(JTokenType.String))
            {
                String propertyValue = json.getString(jsonName);
                String propvalue = propertyValue.toLowerCase();

                if(propvalue.equals("true"))
                {
                    property = new Property(jsonName, Boolean.valueOf(true));
                }
                else if(propvalue.equals("false"))
                {
                    property = new Property(jsonName, Boolean.valueOf(false));
                }
                else
                {
                    property = new Property(jsonName, propertyValue);
                }
            }
            else {
                // Integer and Long values become an int through getInt; other numbers become a
                // float, so 2.5 is stored as 2.5f and digits beyond float precision are lost.
                if(propertyType.equals(JTokenType.Integer))
                {
                    property = new Property(jsonName, json.getInt(jsonName));
                }
                else if(propertyType.equals(JTokenType.Float))
                {
                    property = new Property(jsonName, (float)json.getDouble(jsonName));
                }
                else if (propertyType.equals(JTokenType.Boolean))
                {
                    property = new Property(jsonName, json.getBoolean(jsonName));
                }
                else if(propertyType.equals(JTokenType.Date))
                {
                    property = new Property(jsonName, new Date(json.getLong(jsonName)));
                }
                else
                {
                    // Anything else, such as nested objects, arrays or JSONObject.NULL, is stored
                    // as its toString text.
                    property = new Property(jsonName, json.get(jsonName).toString());
                }
            }

            // Properties are added in whatever order json.keys yields the names.
            add(property);
        }
    }

    /**
     * The kind of a JSON value, as the constructor above tells them apart.
     */
    private static JTokenType tokenType(Object value)
    {
        // The Integer and Long test comes before the general Number test, so whole-number types
        // never fall through to Float.
        if (value instanceof String)
            return JTokenType.String;
        if (value instanceof Integer || value instanceof Long)
            return JTokenType.Integer;
        if (value instanceof Number)
            return JTokenType.Float;
        if (value instanceof Boolean)
            return JTokenType.Boolean;
        // Everything that is not a string, number or boolean, including nested JSON and nulls, is
        // reported as Object.
        return JTokenType.Object;
    }

	//endregion Constructors

	//region Public Methods

    public Iterated GetEnumerator()
    {
        return (Iterated) super.getEnumerator();
    }

    @Override
    public void add(IProperty property) {
        // Each property is keyed by its own name.
        add(property.getName(), property);
    }

    @Override
    public void deserialize(ScriptReader scriptReader) throws IOException, ClassNotFoundException {
        // Reads an unsigned count, then that many Property records, adding each one in turn;
        // nothing is cleared first, so the records join any items already held.
        int valueCount = scriptReader.readUInt32();
        while (valueCount-- > 0) {
            IProperty property = new Property();
            property.deserialize(scriptReader);
            add(property);
        }
    }

    @Override
    public void deserialize(ByteArrayInputStream inputStream) throws IOException, ClassNotFoundException {
        ScriptReader scriptReader = new ScriptReader(inputStream);
        try {
            deserialize(scriptReader);
        } finally {
            // The reader is disposed in finally, so it is closed even when a record fails to read.
            Disposer.ofCloseable(scriptReader).dispose();
        }
    }

    @Override
    public void deserialize(byte[] buffer) throws IOException, ClassNotFoundException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
        deserialize(inputStream);
    }

    @Override
    public IProperty getByIndex(int index) {
        return get___idx(index);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Iterator iterator() {
        try {
            return getItems().iterator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return array of bytes.
     */

    @Override
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream memorystream = new ByteArrayOutputStream();
        ScriptWriter scriptWriter = new ScriptWriter(memorystream);
        try {
            // The count is taken once and written first, followed by each property's serialize
            // output in index order.
            int itemcount = getCount();
            scriptWriter.write(itemcount);
            for (int i = 0; i < itemcount; i++)
            {
                IProperty var = getItems().get(i);
                scriptWriter.write(var.serialize());
            }
        }
        finally {
            Disposer.ofCloseable(scriptWriter).dispose();
        }
        return memorystream.toByteArray();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

	//endregion Public Methods
}
