package OnePoint.Runtime.Common.Helpers;

import app.collections.Iterated;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keyed collection that keeps its items in insertion order: each item can be reached by key or by
 * position. Any change (add, set, remove, clear) sets the modified flag, which the subclasses read
 * to rebuild their ordered views. Keys are compared as given; subclasses that look up without case
 * lower-case their keys themselves.
 */
public class CollectionObject<K, V> implements Iterable<V>, Serializable
{
    private static final long serialVersionUID = 1L;

    private final ArrayList<K> keys = new ArrayList<K>();
    private final ArrayList<V> values = new ArrayList<V>();
    private boolean modified;
    private int position = -1;

    public boolean getModified()
    {
        return this.modified;
    }

    public void setModified(boolean value)
    {
        this.modified = value;
    }

    /**
     * The values, in insertion order (a copy).
     */
    public DistinctList<V> getItems()
    {
        DistinctList<V> result = new DistinctList<V>();
        result.addAll(this.values);
        return result;
    }

    /**
     * The keys, in insertion order (a copy).
     */
    public DistinctList<K> getList()
    {
        DistinctList<K> result = new DistinctList<K>();
        result.addAll(this.keys);
        return result;
    }

    public int getCount()
    {
        return this.values.size();
    }

    /**
     * Adds the value under the key, or replaces the value that the key already holds.
     */
    public void add(K key, V value)
    {
        int index = this.keys.indexOf(key);
        if (index < 0) {
            this.keys.add(key);
            this.values.add(value);
        } else {
            this.values.set(index, value);
        }
        this.modified = true;
    }

    /**
     * The int (index, level or order in the interfaces) is passed through by every caller and
     * does not change where the value goes.
     */
    public void add(K key, V value, int level)
    {
        this.add(key, value);
    }

    public V get___idx(int index)
    {
        return this.values.get(index);
    }

    /**
     * The value under the key, or null.
     */
    public V get___idx(K key)
    {
        int index = this.keys.indexOf(key);
        return index < 0 ? null : this.values.get(index);
    }

    public void set___idx(int index, V value)
    {
        this.values.set(index, value);
        this.modified = true;
    }

    public void set___idx(K key, V value)
    {
        this.add(key, value);
    }

    public void remove(int index)
    {
        this.keys.remove(index);
        this.values.remove(index);
        this.modified = true;
    }

    public void remove(K key)
    {
        int index = this.keys.indexOf(key);
        if (index >= 0)
            this.remove(index);
    }

    public boolean containsKey(K key)
    {
        return this.keys.contains(key);
    }

    public boolean containsValue(V value)
    {
        return this.values.contains(value);
    }

    public void clear()
    {
        this.keys.clear();
        this.values.clear();
        this.modified = true;
    }

    /**
     * A new enumerator over the values, starting before the first one.
     */
    public Enumerator<V> getEnumerator()
    {
        return new ValueEnumerator();
    }

    public Enumerator iEnumerable___GetEnumerator()
    {
        return new ValueEnumerator();
    }

    /**
     * The collection's own cursor (moveNext, then getCurrent).
     */
    public V getCurrent()
    {
        return this.values.get(this.position);
    }

    public boolean moveNext()
    {
        this.position++;
        return this.position < this.values.size();
    }

    public void reset()
    {
        this.position = -1;
    }

    @Override
    public Iterator<V> iterator()
    {
        return this.getItems().iterator();
    }

    /**
     * Walks a snapshot of the values. It is both an Enumerator and an Iterated, as the
     * GetEnumerator methods of the subclasses cast it to either.
     */
    private class ValueEnumerator implements Enumerator<V>, Iterated<V>
    {
        private final ArrayList<V> snapshot = new ArrayList<V>(values);
        private int index = -1;

        @Override
        public V getCurrent()
        {
            return this.snapshot.get(this.index);
        }

        @Override
        public boolean moveNext()
        {
            this.index++;
            return this.index < this.snapshot.size();
        }

        @Override
        public Iterator<V> iterator()
        {
            return this.snapshot.iterator();
        }
    }
}
