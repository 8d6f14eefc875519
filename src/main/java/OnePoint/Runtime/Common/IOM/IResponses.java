/*
 * Declares a positional, list-style collection of IResponse entries with add, insert, remove,
 * search, sort, reverse and copy operations, plus capacity control and predicate-based finds. Most
 * operations come in overload sets that narrow from the whole collection to a start index, then to
 * a start index plus a count. Subsets come back as DistinctList rather than as IResponses, and
 * toResponsesArray gives a plain array.
 */
package OnePoint.Runtime.Common.IOM;

import app.core.ExecutorHolder;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Comparator;

public interface IResponses
{
    public void addRange(Enumerable<IResponse> collection);
    public void addResponses(IResponse response);
    /**
     * The fullest binarySearch overload; the shorter ones drop the range, then the comparer. A
     * binary search only gives a meaningful position when the searched range is already ordered by
     * the same comparer, for example after sort or sortWithComparator.
     */
    public int binarySearch(int index, int count, IResponse item, Comparator<IResponse> comparer);
    public int binarySearch(IResponse item);
    public int binarySearch(IResponse item, Comparator<IResponse> comparer);
    public void clear();
    public boolean contains(IResponse item);
    public void copyTo(int index, IResponse[] array, int arrayIndex, int count);
    public void copyTo(IResponse[] array);
    public void copyTo(IResponse[] array, int arrayIndex);
    public boolean exists(Predicate<IResponse> match);
    public IResponse find(Predicate<IResponse> match);
    public DistinctList<IResponse> findAll(Predicate<IResponse> match);
    public int findIndex(int startIndex, int count, Predicate<IResponse> match);
    public int findIndex(int startIndex, Predicate<IResponse> match);
    public int findIndex(Predicate<IResponse> match);
    public IResponse findLast(Predicate<IResponse> match);
    public int findLastIndex(int startIndex, int count, Predicate<IResponse> match);
    public int findLastIndex(int startIndex, Predicate<IResponse> match);
    public int findLastIndex(Predicate<IResponse> match);
    public void forEach(ExecutorHolder<IResponse> action);
    public int getCapacity();
    public int getCount();
    public DistinctList<IResponse> getRange(int index, int count);
    /**
     * Positional read; set___idx further down is the matching positional write.
     */
    public IResponse get___idx(int index);
    public int indexOf(IResponse item);
    public int indexOf(IResponse item, int index);
    public int indexOf(IResponse item, int index, int count);
    public void insert(int index, IResponse item);
    public void insertRange(int index, Enumerable<IResponse> collection);
    public int lastIndexOf(IResponse item);
    public int lastIndexOf(IResponse item, int index);
    public int lastIndexOf(IResponse item, int index, int count);
    public boolean remove(IResponse item);
    public int removeAll(Predicate<IResponse> match);
    public void removeAt(int index);
    public void removeRange(int index, int count);
    public void reverse();
    public void reverse(int index, int count);
    public void setCapacity(int value);
    public void set___idx(int index, IResponse value);
    public void sort();
    public void sort(int index, int count, Comparator<IResponse> comparer);
    /**
     * A separate name for the comparer-only sort, alongside the no-argument sort and the ranged
     * sort that takes an index, a count and a comparer.
     */
    public void sortWithComparator(Comparator<IResponse> comparer);
    public IResponse[] toResponsesArray();
    public void trimExcess();
    public boolean trueForAll(Predicate<IResponse> match);
}
