/*
 * Adapts an ArrayList to the app's collection interfaces. Each List and Collection operation is
 * passed unchanged to one private backing list, so results, exceptions and ordering are those of
 * ArrayList.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ListWrapper<T> implements ItemCollection<T>, Traversable<T>, Collection<T>, List<T> {

    /**
     * Backing list. The only constructor replaces this null initial value, so every method can use
     * it without a null check.
     */
    private List<T> items = null;

    public ListWrapper() {
        items = new ArrayList<T>();
    }

    /**
     * Same effect as add(object), but the boolean result is discarded. Null elements are accepted,
     * because ArrayList accepts them.
     */
    public void addItem(T object) {
        items.add(object);
    }

    @Override
    public void add(int index, T object) {
        // Inserts at index and shifts later items right. The index must be in 0..size(), or
        // ArrayList throws IndexOutOfBoundsException.
        items.add(index, object);
    }

    @Override
    public boolean add(T object) {
        return items.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        return items.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return items.addAll(collection);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // This is the backing list's own iterator, so it fails fast when the list is structurally
        // changed during iteration.
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return items.listIterator(index);
    }

    @Override
    public T remove(int index) {
        return items.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        return items.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    @Override
    public T set(int index, T object) {
        return items.set(index, object);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // Returns a view of the backing list, not a copy. Changes made through it show up here,
        // and structural changes made directly here afterwards invalidate it.
        return items.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <S> S[] toArray(S[] array) {
        // If the given array is too small, a new array of the same runtime type is allocated and
        // returned.
        return items.toArray(array);
    }
}
