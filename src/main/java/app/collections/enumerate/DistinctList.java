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

    /** Index of item in the count items from index on, or -1. */
    public int indexOf(T item, int index, int count) {
        int found = subList(index, index + count).indexOf(item);
        return found < 0 ? -1 : index + found;
    }

    public int indexOf(T item, int index) {
        return indexOf(item, index, size() - index);
    }

    /** Index of item in the count items that end at index, searching back, or -1. */
    public int lastIndexOf(T item, int index, int count) {
        int start = index - count + 1;
        int found = subList(start, index + 1).lastIndexOf(item);
        return found < 0 ? -1 : start + found;
    }

    public int lastIndexOf(T item, int index) {
        return lastIndexOf(item, index, index + 1);
    }

    /** Inserts the items at index, in their order. */
    public void insertRange(int index, Enumerable<T> items) {
        Enumerator<T> enumerator = items.getEnumerator();
        while (enumerator.moveNext()) {
            add(index++, enumerator.getCurrent());
        }
    }

    public void addRange(Enumerable<T> items) {
        insertRange(size(), items);
    }
}
