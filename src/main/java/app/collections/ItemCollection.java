/*
 * Joins the Traversable and Collection contracts into one generic type, adding no members.
 */
package app.collections;

import java.util.Collection;

public interface ItemCollection<T> extends Traversable<T>, Collection<T> {
}
