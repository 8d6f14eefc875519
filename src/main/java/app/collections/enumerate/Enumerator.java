/*
 * Declares a cursor contract: moveNext returns a boolean, and getCurrent returns an item.
 */
package app.collections.enumerate;

public interface Enumerator<T> {

    T getCurrent();
    boolean moveNext();
}
