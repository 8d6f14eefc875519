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
     * Jumps to the given position, narrowed to int, and returns the item there.
     */
    public Object getCurrent(long position) {
        this.index = (int) position;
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
     * Sets the position to the given one instead of advancing it, and reports whether it is below
     * the count.
     */
    public boolean moveNext(long position) {
        this.index = (int) position;
        return this.index < this.collection.getCount();
    }

    public void reset()
    {
        this.index = -1;
    }

}
