/*
 * Marker interface extending Iterable with no members of its own.
 */
package app.collections;

public interface Traversable<T>  extends Iterable<T> {
}
