/*
 * Declares a list-style collection of IStyle entries with the same add, insert, remove, search,
 * sort, reverse, copy and capacity operations as the response collection, plus access keyed by
 * GridStyleTypes. Subsets come back as DistinctList, and toStylesArray gives a plain array.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.GridStyleTypes;

import app.core.ExecutorHolder;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Comparator;

public interface IStyles
{
    /**
     * Keyed read by GridStyleTypes, paired with the keyed write below, beside the positional
     * get___idx and set___idx that take an int; both pairs share one name, so the argument type
     * picks the access path.
     */
    public IStyle get___idx(GridStyleTypes key);
    public void set___idx(GridStyleTypes key, IStyle value);
    public void addStyles(IStyle style);
    public void addRange(Enumerable<IStyle> collection);
    /**
     * The ranged binarySearch; the shorter overloads search the whole collection, with or without
     * a comparer. Results are only meaningful when the searched part is sorted by the same
     * ordering, so run sort or sortWithComparator with it first.
     */
    public int binarySearch(int index, int count, IStyle item, Comparator<IStyle> comparer);
    public int binarySearch(IStyle item);
    public int binarySearch(IStyle item, Comparator<IStyle> comparer);
    public void clear();
    public boolean contains(IStyle item);
    public void copyTo(int index, IStyle[] array, int arrayIndex, int count);
    public void copyTo(IStyle[] array);
    public void copyTo(IStyle[] array, int arrayIndex);
    public boolean exists(Predicate<IStyle> match);
    public IStyle find(Predicate<IStyle> match);
    public DistinctList<IStyle> findAll(Predicate<IStyle> match);
    public int findIndex(int startIndex, int count, Predicate<IStyle> match);
    public int findIndex(int startIndex, Predicate<IStyle> match);
    public int findIndex(Predicate<IStyle> match);
    public IStyle findLast(Predicate<IStyle> match);
    public int findLastIndex(int startIndex, int count, Predicate<IStyle> match);
    public int findLastIndex(int startIndex, Predicate<IStyle> match);
    public int findLastIndex(Predicate<IStyle> match);
    /**
     * Takes an ExecutorHolder action, while exists, find, findAll, trueForAll, removeAll and the
     * index finders take a Predicate instead.
     */
    public void forEach(ExecutorHolder<IStyle> action);
    public int getCapacity();
    public int getCount();
    public DistinctList<IStyle> getRange(int index, int count);
    public IStyle get___idx(int index);
    public int indexOf(IStyle item);
    public int indexOf(IStyle item, int index);
    public int indexOf(IStyle item, int index, int count);
    public void insert(int index, IStyle item);
    public void insertRange(int index, Enumerable<IStyle> collection);
    public int lastIndexOf(IStyle item);
    public int lastIndexOf(IStyle item, int index);
    public int lastIndexOf(IStyle item, int index, int count);
    public boolean remove(IStyle item);
    public int removeAll(Predicate<IStyle> match);
    public void removeAt(int index);
    public void removeRange(int index, int count);
    public void reverse();
    public void reverse(int index, int count);
    public void setCapacity(int value);
    public void set___idx(int index, IStyle value);
    public void sort();
    public void sort(int index, int count, Comparator<IStyle> comparer);
    public void sortWithComparator(Comparator<IStyle> comparer);
    public IStyle[] toStylesArray();
    public void trimExcess();
    public boolean trueForAll(Predicate<IStyle> match);
}
