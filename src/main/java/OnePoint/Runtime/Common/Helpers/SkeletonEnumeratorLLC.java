/*
 * Walks an ISkeletonCollection by position. The cursor starts at -1, MoveNext advances it and
 * reports whether it is still below the count, and getCurrent reads the item at the cursor. Reset
 * and reset both return the cursor to -1.
 */
package OnePoint.Runtime.Common.Helpers;

import app.collections.Iterated;

import java.util.Iterator;

public class SkeletonEnumeratorLLC<TV> implements Iterated<TV>
{
    private final ISkeletonCollection<TV> collection;
    private int index;
    public SkeletonEnumeratorLLC(ISkeletonCollection<TV> collection)
    {
        this.index = -1;
        this.collection = collection;
    }

    public boolean MoveNext()
    {
        ++this.index;
        return this.index < this.collection.getCount();
    }

    public void Reset()
    {
        this.index = -1;
    }

    public void dispose() {

    }

    public TV getCurrent()
    {
        return this.collection.getByIndex(this.index);
    }

    /**
     * Jumps to the given position, narrowed to int, and returns the item there.
     */
    public Object getCurrent(long position) {
        // A long beyond int range is truncated to its low 32 bits.
        this.index = (int) position;
        return this.collection.getByIndex(this.index);
    }

    Object getIEnumerator()
    {
        return this.getCurrent();
    }

    @Override
    public Iterator<TV> iterator() {
        return null;
    }

    public void reset()
    {
        this.index = -1;
    }

}
