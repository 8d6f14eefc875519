package OnePoint.Runtime.Common.Helpers;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolBuilder;

import app.data.annotation.Column;
import app.data.annotation.Table;
import app.data.annotation.View;
import app.util.Enums;
import support.lang.ref.Holder;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * How script expressions reach Java objects: members are found by name ignoring case, arguments
 * are converted to the parameter types, and a call with no target goes to the Library functions.
 * A class's default property is the one its @Table (getter), @Column (setter) and @View (field)
 * annotations name.
 */
public class Reflector {
    // collection accessors tried, in this order, when an object is indexed
    private static final String[] ITEM_ACCESSORS = {"get___idx", "get", "getItem", "item"};

    private final List<Object> arguments;

    public Reflector(List<Object> arguments) {
        this.arguments = arguments == null ? new ArrayList<Object>() : arguments;
    }

    /**
     * Calls the method of target with this name and the best fitting parameters. A null target
     * calls the Library function of that name.
     */
    public Object invokeMethod(Object target, String name) {
        if (target instanceof Variant)
            target = ((Variant) target).toObject();
        Object receiver = target;
        if (receiver == null)
            receiver = library();
        Object[] args = arguments.toArray();
        Method method = findMethod(receiver.getClass(), name, args);
        if (method == null) {
            // a property read with call syntax, e.g. q.count()
            PropertyInfo property = args.length == 0 ? getProperty(target, name, arguments) : null;
            if (property != null && property.getCanRead())
                return property.getValue(target);
            throw new java.lang.RuntimeException((target == null ? "Unknown function " : "Unknown method ") + name
                    + (target == null ? "" : " in " + target.getClass().getName()));
        }
        return call(method, receiver, args);
    }

    /**
     * Indexes the member name of target (or target itself when it has no such member) with the
     * arguments. With no arguments the collection itself is returned.
     */
    public Object invokeCollection(Object target, String name, boolean wantValue) throws Exception {
        if (target instanceof Variant)
            target = ((Variant) target).toObject();
        if (target == null)
            throw new NullReferenceException(name);
        Object collection = target;
        PropertyInfo property = getProperty(target, name, new ArrayList<Object>());
        if (property != null && property.getCanRead())
            collection = property.getValue(target);
        if (arguments.isEmpty())
            return collection;
        Object result = collection;
        for (Object index : arguments)
            result = findItem(result, index);
        return result;
    }

    // a plain NullPointerException with the member name as its message
    private static class NullReferenceException extends NullPointerException {
        NullReferenceException(String name) {
            super("Object reference not set: " + name);
        }
    }

    /**
     * The default property of the holder's object. When that property's value has a default
     * property of its own, the holder moves on to the value and that property is returned; for
     * example a question gives its response's value.
     */
    public static PropertyInfo searchDefaultProperty(Holder<Object> target) {
        Object current = target.get();
        if (current instanceof Variant)
            return null;
        PropertyInfo result = defaultProperty(current);
        for (int depth = 0; result != null && depth < 8; depth++) {
            Object value;
            try {
                value = result.getCanRead() ? result.getValue(current) : null;
            } catch (java.lang.RuntimeException e) {
                break;
            }
            PropertyInfo next = value instanceof Variant ? null : defaultProperty(value);
            if (next == null)
                break;
            current = value;
            result = next;
        }
        target.set(current);
        return result;
    }

    /**
     * With a null property, finds the default property as searchDefaultProperty does and returns
     * it; with a PropertyInfo, returns that property's value on the holder's object.
     */
    public static Object getDefaultProperty(Holder<Object> target, Object property) {
        if (property == null)
            return searchDefaultProperty(target);
        return ((PropertyInfo) property).getValue(target.get());
    }

    private static PropertyInfo defaultProperty(Object target) {
        if (target == null)
            return null;
        Class<?> type = target.getClass();
        Table table = findAnnotation(type, Table.class);
        Column column = findAnnotation(type, Column.class);
        View view = findAnnotation(type, View.class);
        if (table == null && column == null)
            return null;
        Method getter = table == null ? null : findMethod(type, table.name(), 0);
        Method setter = column == null ? null : findMethod(type, column.name(), 1);
        Field field = view == null ? null : findField(type, view.name());
        if (getter == null && setter == null && field == null)
            return null;
        return new PropertyInfo(table != null ? table.name() : column.name(), getter, setter, field);
    }

    private static <A extends java.lang.annotation.Annotation> A findAnnotation(Class<?> type, Class<A> annotation) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            A a = c.getAnnotation(annotation);
            if (a != null)
                return a;
            for (Class<?> i : c.getInterfaces()) {
                a = i.getAnnotation(annotation);
                if (a != null)
                    return a;
            }
        }
        return null;
    }

    /**
     * The item of an indexed collection, such as a DynamicArray element, set with an index.
     */
    public static PropertyInfo getItemProperty(Object target) {
        if (target == null)
            return null;
        Method getter = findMethod(target.getClass(), "get___idx", new Object[]{0L});
        Method setter = findMethod(target.getClass(), "set___idx", new Object[]{0L, null});
        if (getter == null && setter == null)
            return null;
        return new PropertyInfo("item", getter, setter, null);
    }

    /**
     * The property name of target: getName/isName/name with as many parameters as there are
     * arguments, setName, or a field name, _name or __name. Null when target has none.
     */
    public static PropertyInfo getProperty(Object target, String name, List<Object> args) {
        if (target == null || name == null)
            return null;
        Class<?> type = target.getClass();
        int count = args == null ? 0 : args.size();
        Method getter = findMethod(type, "get" + name, count);
        if (getter == null)
            getter = findMethod(type, "is" + name, count);
        Method setter = findMethod(type, "set" + name, count + 1);
        Field field = findField(type, name);
        if (field == null)
            field = findField(type, "_" + name);
        if (field == null)
            field = findField(type, "__" + name);
        if (getter == null && setter == null && field == null)
            return null;
        return new PropertyInfo(name, getter, setter, field);
    }

    /**
     * The value of the member name of target: a property, else an item of that name, else (for
     * the interview) a symbol of the script.
     */
    public static Object getPropertyValue(Handler handler, Object target, String name) {
        if (target instanceof Variant)
            target = ((Variant) target).toObject();
        if (target == null)
            throw new NullReferenceException(name);
        PropertyInfo property = getProperty(target, name, null);
        if (property != null && property.getCanRead())
            return property.getValue(target);
        if (target instanceof Interview && handler != null) {
            ISymbol symbol = handler.lookup(name);
            if (symbol != null)
                return symbol.getValue();
        }
        Object item = findItem(target, name);
        if (item == null)
            throw new java.lang.RuntimeException("Unknown property " + name + " in " + target.getClass().getName());
        return item;
    }

    public static void setValue(PropertyInfo property, Object target, Object value) {
        setValue(property, target, value, new Object[0]);
    }

    public static void setValue(PropertyInfo property, Object target, Object value, Object[] index) {
        if (property == null)
            throw new java.lang.RuntimeException("No property to set on " + (target == null ? "null" : target.getClass().getName()));
        property.setValue(target, value instanceof Variant ? ((Variant) value).toObject() : value, index);
    }

    /**
     * The static member name of a class (a structure's field or an enum constant), ignoring case.
     */
    public static Object findField(Object type, String name) {
        Class<?> c = type instanceof Class ? (Class<?>) type : type.getClass();
        if (c.isEnum()) {
            Object constant = Enums.getByName(c, name, true);
            if (constant != null)
                return constant;
        }
        Field field = findField(c, name);
        if (field == null)
            return null;
        try {
            return field.get(Modifier.isStatic(field.getModifiers()) ? null : type);
        } catch (IllegalAccessException e) {
            throw new java.lang.RuntimeException(e);
        }
    }

    /**
     * The item of list at index (a position, or a key or name). Null when there is none.
     */
    public static Object findItem(Object list, Object index) {
        if (list instanceof Variant)
            list = ((Variant) list).toObject();
        if (index instanceof Variant)
            index = ((Variant) index).toObject();
        if (list == null)
            return null;
        if (list instanceof Map)
            return ((Map<?, ?>) list).get(index);
        if (index instanceof Number) {
            int i = ((Number) index).intValue();
            if (list.getClass().isArray())
                return i >= 0 && i < Array.getLength(list) ? Array.get(list, i) : null;
            if (list instanceof List && !hasAccessor(list.getClass()))
                return i >= 0 && i < ((List<?>) list).size() ? ((List<?>) list).get(i) : null;
        }
        Object[] args = {index};
        for (String accessor : ITEM_ACCESSORS) {
            Method m = findMethod(list.getClass(), accessor, args);
            if (m != null) {
                try {
                    return call(m, list, args);
                } catch (java.lang.RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static boolean hasAccessor(Class<?> type) {
        return findMethod(type, "get___idx", 1) != null;
    }

    public static boolean isArray(Object value) {
        return value instanceof Object[];
    }

    // ---- methods, fields and argument conversion ----

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> type, String name, int parameterCount) {
        for (Method m : type.getMethods()) {
            if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == parameterCount)
                return m;
        }
        return null;
    }

    /**
     * The public method name of type whose parameters fit args best (exact types before
     * conversions). A last Object[] parameter also takes any number of trailing arguments.
     */
    static Method findMethod(Class<?> type, String name, Object[] args) {
        Method best = null;
        int bestScore = -1;
        for (Method m : type.getMethods()) {
            if (!m.getName().equalsIgnoreCase(name))
                continue;
            Class<?>[] types = m.getParameterTypes();
            int score;
            if (types.length == args.length)
                score = score(types, args);
            else if (types.length > 0 && types[types.length - 1] == Object[].class && args.length >= types.length - 1)
                score = score(types, packVarArgs(types, args)) - 1;
            else
                continue;
            if (score > bestScore) {
                bestScore = score;
                best = m;
            }
        }
        return best;
    }

    private static Object[] packVarArgs(Class<?>[] types, Object[] args) {
        if (types.length == args.length && (args[args.length - 1] instanceof Object[]))
            return args;
        Object[] packed = new Object[types.length];
        System.arraycopy(args, 0, packed, 0, types.length - 1);
        Object[] rest = new Object[args.length - types.length + 1];
        System.arraycopy(args, types.length - 1, rest, 0, rest.length);
        packed[types.length - 1] = rest;
        return packed;
    }

    private static int score(Class<?>[] types, Object[] args) {
        int total = 0;
        for (int i = 0; i < types.length; i++) {
            int s = score(types[i], args[i]);
            if (s < 0)
                return -1;
            total += s;
        }
        return total;
    }

    // 4 exact, 3 assignable, 2 number to number, 1 by conversion, -1 impossible
    private static int score(Class<?> type, Object value) {
        if (value instanceof Variant && type != Variant.class)
            value = ((Variant) value).toObject();
        Class<?> boxed = box(type);
        if (value == null)
            return type.isPrimitive() ? -1 : 3;
        if (value.getClass() == boxed)
            return 4;
        if (boxed.isInstance(value))
            return 3;
        if (Number.class.isAssignableFrom(boxed) && value instanceof Number)
            return 2;
        try {
            convert(value, type);
            return 1;
        } catch (java.lang.RuntimeException e) {
            return -1;
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive())
            return type;
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    static Object[] convertArguments(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            args = packVarArgs(types, args);
        Object[] result = new Object[types.length];
        for (int i = 0; i < types.length; i++)
            result[i] = convert(args[i], types[i]);
        return result;
    }

    /**
     * value as an instance of type; throws IllegalArgumentException when it cannot be one.
     */
    static Object convert(Object value, Class<?> type) {
        if (type == Variant.class)
            return value instanceof Variant ? value : new Variant(value);
        if (value instanceof Variant)
            value = ((Variant) value).toObject();
        Class<?> boxed = box(type);
        if (value == null) {
            if (type.isPrimitive())
                throw new IllegalArgumentException("null for " + type.getName());
            return null;
        }
        if (boxed.isInstance(value))
            return value;
        if (Number.class.isAssignableFrom(boxed)) {
            double d;
            if (value instanceof Number)
                d = ((Number) value).doubleValue();
            else if (value instanceof Boolean)
                d = ((Boolean) value) ? 1 : 0;
            else if (value instanceof Enum)
                d = enumValue((Enum<?>) value);
            else
                d = Double.parseDouble(value.toString().trim());
            if (boxed == Long.class) return (long) d;
            if (boxed == Integer.class) return (int) d;
            if (boxed == Double.class) return d;
            if (boxed == Float.class) return (float) d;
            if (boxed == Short.class) return (short) d;
            if (boxed == Byte.class) return (byte) d;
        }
        if (boxed == Boolean.class) {
            if (value instanceof Number)
                return ((Number) value).doubleValue() != 0;
            String s = value.toString().trim();
            if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
                return Boolean.valueOf(s);
        }
        if (type == String.class)
            return value.toString();
        if (boxed == Character.class && value.toString().length() == 1)
            return value.toString().charAt(0);
        if (type == Date.class)
            return library().cDate(value);
        if (type.isEnum()) {
            if (value instanceof Number)
                return enumOf(type, ((Number) value).intValue());
            Object constant = Enums.getByName(type, value.toString(), true);
            if (constant != null)
                return constant;
        }
        if (type == Object[].class) {
            if (value instanceof List)
                return ((List<?>) value).toArray();
            return new Object[]{value};
        }
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    // the shared Library functions, or a fresh Library before the symbols are built
    private static Library library() {
        Library library = SymbolBuilder.getLibraryFunctions();
        return library != null ? library : new Library();
    }

    // an enum's value is its getId() where it has one (DataTypeConstants and the like), else its ordinal (Signals)
    private static int enumValue(Enum<?> constant) {
        try {
            return ((Number) constant.getDeclaringClass().getMethod("getId").invoke(constant)).intValue();
        } catch (ReflectiveOperationException e) {
            return constant.ordinal();
        }
    }

    // the constant of that value: the enum's convert(id) where it has getId and convert, the id typed as
    // getId returns it (byte, or int for DataTypeConstants), else the one at that ordinal
    private static Object enumOf(Class<?> type, int value) {
        Object constant;
        try {
            Class<?> idType = type.getMethod("getId").getReturnType();
            constant = type.getMethod("convert", idType).invoke(null, convert(value, idType));
        } catch (ReflectiveOperationException e) {
            return type.getEnumConstants()[value];
        }
        if (constant == null)
            throw new IllegalArgumentException("No " + type.getName() + " of value " + value);
        return constant;
    }

    private static Object call(Method method, Object receiver, Object[] args) {
        try {
            return method.invoke(receiver, convertArguments(method.getParameterTypes(), args));
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (IllegalAccessException e) {
            throw new java.lang.RuntimeException(e);
        }
    }

    static java.lang.RuntimeException unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof java.lang.RuntimeException)
            return (java.lang.RuntimeException) cause;
        return new java.lang.RuntimeException(cause == null ? e.getMessage() : cause.getMessage(), cause);
    }
}
