package app.collections.enumerate;

import app.collections.ListWrapper;
import app.iterators.IteratorHelper;

/**
 * The engine's list type: a List with the .NET-style members its callers use.
 */
public class DistinctList<T> extends ListWrapper<T> {

    public DistinctList() {
        super();
    }

    public DistinctList(int capacity) {
        super();
    }

    public void Add(T item) {
        add(item);
    }

    public boolean Remove(T item) {
        return remove(item);
    }

    /** Copies every item into array, from arrayIndex on. */
    public void copyTo(T[] array, int arrayIndex) {
        System.arraycopy(toArray(), 0, array, arrayIndex, size());
    }

    public Enumerator<T> GetEnumerator() {
        return IteratorHelper.from(iterator());
    }
}
