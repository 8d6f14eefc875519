/*
 * Declares a one-method test that accepts or rejects an item.
 */
package app.resource;

public interface Predicate<T> {

    public boolean accepts(T item);
}
