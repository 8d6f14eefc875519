/*
 * Adapts a java.util.Iterator to Enumerator: moveNext advances and keeps the element, so
 * getCurrent can return it repeatedly.
 */
package app.iterators;

import app.collections.enumerate.Enumerator;

import java.util.Iterator;

/** An Enumerator over a java.util.Iterator. */
public class IteratorHelper<T> implements Enumerator<T> {

    private final Iterator<T> iterator;
    /**
     * Null until the first successful moveNext, and still the last element after the iterator runs
     * out.
     */
    private T current;

    private IteratorHelper(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    public static <T> IteratorHelper<T> from(Iterator<T> iterator) {
        return new IteratorHelper<T>(iterator);
    }

    @Override
    public T getCurrent() {
        return current;
    }

    @Override
    public boolean moveNext() {
        if (!iterator.hasNext()) {
            return false;
        }
        current = iterator.next();
        return true;
    }
}
