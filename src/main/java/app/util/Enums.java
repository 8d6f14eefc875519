package app.util;

public class Enums {
    /**
     * The constant of the enum class with the given name, or null when there is none (or the
     * class is not an enum).
     */
    public static Object getByName(Class<?> type, String name, boolean ignoreCase) {
        if (type == null || name == null || !type.isEnum())
            return null;
        for (Object constant : type.getEnumConstants()) {
            String constantName = ((Enum<?>) constant).name();
            if (ignoreCase ? constantName.equalsIgnoreCase(name) : constantName.equals(name))
                return constant;
        }
        return null;
    }
}
