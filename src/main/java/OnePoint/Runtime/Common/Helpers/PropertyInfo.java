/*
 * Reading prefers the getter over the field, and writing prefers the setter over the field.
 * Arguments pass through Reflector.convertArguments, so script values fit the method's parameter
 * types. Exceptions thrown by an invoked method are unwrapped by Reflector.unwrap; when neither
 * accessor exists, a RuntimeException names the property.
 */
package OnePoint.Runtime.Common.Helpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One property of a class as Reflector finds it: a getter, a setter and/or a field. An indexed
 * property (such as an array's item) takes its index values before the value.
 */
public class PropertyInfo {
    private final String name;
    private final Method getter;
    private final Method setter;
    private final Field field;

    public PropertyInfo(String name, Method getter, Method setter, Field field) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
        this.field = field;
        // The field is made accessible once here, so later reads and writes of non-public fields
        // succeed.
        if (field != null)
            field.setAccessible(true);
    }

    public boolean getCanRead() {
        // A property with only a setter cannot be read.
        return getter != null || field != null;
    }

    public Object getValue(Object target) {
        return getValue(target, new Object[0]);
    }

    public Object getValue(Object target, Object[] index) {
        try {
            // convertArguments packs the index values into a trailing Object[] parameter when the
            // counts differ.
            if (getter != null)
                return getter.invoke(target, Reflector.convertArguments(getter.getParameterTypes(), index));
            if (field != null)
                return field.get(target);
        } catch (InvocationTargetException e) {
            throw Reflector.unwrap(e);
        } catch (IllegalAccessException e) {
            throw new java.lang.RuntimeException(e);
        }
        throw new java.lang.RuntimeException("Property " + name + " cannot be read");
    }

    public void setValue(Object target, Object value, Object[] index) {
        try {
            if (setter != null) {
                // The value goes after the index values. For example, index {2} with value "x"
                // gives the arguments {2, "x"}, which fits set___idx(int, value).
                Object[] args = new Object[index.length + 1];
                System.arraycopy(index, 0, args, 0, index.length);
                args[index.length] = value;
                setter.invoke(target, Reflector.convertArguments(setter.getParameterTypes(), args));
                return;
            }
            if (field != null) {
                // A field write ignores the index and converts the value to the field's type.
                field.set(target, Reflector.convert(value, field.getType()));
                return;
            }
        } catch (InvocationTargetException e) {
            throw Reflector.unwrap(e);
        } catch (IllegalAccessException e) {
            throw new java.lang.RuntimeException(e);
        }
        throw new java.lang.RuntimeException("Property " + name + " cannot be set");
    }
}
