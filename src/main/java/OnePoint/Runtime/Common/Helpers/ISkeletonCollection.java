package OnePoint.Runtime.Common.Helpers;

import app.collections.enumerate.Enumerator;

/**
 * An indexed collection that SkeletonEnumerator and SkeletonEnumeratorLLC walk by position, and
 * that keeps its own cursor (getCurrent, moveNext, reset).
 */
public interface ISkeletonCollection<T>
{
    int getCount();

    T getByIndex(int index);

    T get___idx(int index);

    T getCurrent();

    boolean moveNext();

    void reset();

    Enumerator iEnumerable___GetEnumerator();
}
