/*
 * Dumping starts in dumpObject, which gives dump an empty indent and a depth (1 unless given).
 * dump prints a leaf through plain when isPlain accepts it; otherwise it prints the class name and
 * then each instance field. A field recurses only while depth is above 1, so depth bounds the
 * nesting and stops endless loops on cyclic references.
 */
package OnePoint.Runtime.Common.Helpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Text dump of an object for debug output: its class, then each instance field as name = value,
 * one per line, nested objects indented down to the given depth.
 */
public class Dumper {
    private static final String NL = System.getProperty("line.separator");

    public static String dumpObject(Object value) {
        // At depth 1 the fields are listed, but any field holding an object shows as class@hash
        // instead of being expanded.
        return dumpObject(value, 1);
    }

    public static String dumpObject(Object value, int depth) {
        StringBuilder sb = new StringBuilder();
        dump(sb, value, depth, "");
        return sb.toString();
    }

    private static boolean isPlain(Object value) {
        return value == null || value instanceof CharSequence || value instanceof Number
                || value instanceof Boolean || value instanceof Character || value instanceof Enum
                || value instanceof java.util.Date || value.getClass().isArray()
                || value instanceof Collection || value instanceof Map;
    }

    private static void dump(StringBuilder sb, Object value, int depth, String indent) {
        if (isPlain(value)) {
            sb.append(indent).append(plain(value)).append(NL);
            return;
        }
        sb.append(indent).append(value.getClass().getName()).append(NL);
        // Fields are printed subclass first, then each superclass in turn. The walk stops before
        // Object, whose fields are not printed.
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields belong to the class, not the instance, so they are skipped along
                // with synthetic ones.
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
                    continue;
                Object fieldValue;
                try {
                    // When access is refused, the field shows "?" and the dump continues instead
                    // of failing.
                    f.setAccessible(true);
                    fieldValue = f.get(value);
                } catch (Exception e) {
                    fieldValue = "?";
                }
                // With depth 2, a field holding a non-plain object prints "name =" and then that
                // object, indented four more spaces, at depth 1. That object's own fields are
                // printed flat.
                if (depth > 1 && !isPlain(fieldValue)) {
                    sb.append(indent).append("  ").append(f.getName()).append(" =").append(NL);
                    dump(sb, fieldValue, depth - 1, indent + "    ");
                } else {
                    sb.append(indent).append("  ").append(f.getName()).append(" = ")
                            .append(plain(fieldValue)).append(NL);
                }
            }
        }
    }

    private static String plain(Object value) {
        if (value == null)
            return "null";
        // Object arrays are rendered with deepToString. Primitive arrays show only their type and
        // length, such as int[3].
        if (value instanceof Object[])
            return java.util.Arrays.deepToString((Object[]) value);
        if (value.getClass().isArray())
            return value.getClass().getComponentType().getName() + "[" + java.lang.reflect.Array.getLength(value) + "]";
        if (isPlain(value))
            return String.valueOf(value);
        return value.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(value));
    }
}
