package OnePoint.Runtime.Common.Helpers;

import app.collections.enumerate.Enumerator;

/**
 * Walks the collection by index, starting at -1 before the first item, so moveNext must be called
 * before getCurrent.
 */
public class SkeletonEnumerator<TV> implements Enumerator<TV>
{
    private final ISkeletonCollection<TV> collection;
    private int index;
    public SkeletonEnumerator(ISkeletonCollection<TV> collection)
    {
        this.index = -1;
        this.collection = collection;
    }

    public void dispose() {

}

    @Override
    public TV getCurrent()
    {
        return this.collection.getByIndex(this.index);
    }

    /**
     * Jumps to position p1, narrowed to int, and returns the item there.
     */
    public Object getCurrent(long p1) {
        this.index = (int) p1;
        return this.collection.getByIndex(this.index);
    }

    Object getIEnumerator()
    {
        return this.getCurrent();
    }
    @Override
    public boolean moveNext()
    {
        ++this.index;
        return this.index < this.collection.getCount();
    }
    /**
     * Sets the position to p1 instead of advancing it, and reports whether that position is below
     * the count.
     */
    public boolean moveNext(long p1) {
        this.index = (int) p1;
        return this.index < this.collection.getCount();
    }

    public void reset()
    {
        this.index = -1;
    }

}
