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

    /** Copies the first count items into array, from its start. */
    public void copyTo(T[] array, int count) {
        for (int i = 0; i < count && i < size() && i < array.length; i++) {
            array[i] = get(i);
        }
    }

    public Enumerator<T> GetEnumerator() {
        return IteratorHelper.from(iterator());
    }
}
