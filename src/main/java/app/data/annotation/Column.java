/*
 * Runtime-retained type annotation pairing a column name with a Java class, readable through
 * reflection.
 */
package app.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Column {
    public String name();
    public Class<?> type();
}
