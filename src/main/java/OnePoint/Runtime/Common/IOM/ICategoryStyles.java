/*
 * Defines a list-like collection of ICategoryStyle with predicate searches, binary search,
 * copying, reversing, sorting, range operations, capacity control and index access. Besides int
 * positions, entries can be read or replaced by CategoryStyleTypes. DefaultStyles fills five
 * entries through addCategoryStyle and later reads the csSingle entry by type, so that lookup
 * depends on the order in which entries were added. Methods taking index and count act on a
 * sub-range of the list rather than the whole collection.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.CategoryStyleTypes;

import app.core.ExecutorHolder;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Comparator;

public interface ICategoryStyles {
boolean exists(Predicate<ICategoryStyle> match);
ICategoryStyle find(Predicate<ICategoryStyle> match);
DistinctList<ICategoryStyle> findAll(Predicate<ICategoryStyle> match);
void forEach(ExecutorHolder<ICategoryStyle> action);
boolean trueForAll(Predicate<ICategoryStyle> match);
int findIndex(Predicate<ICategoryStyle> match);
int findIndex(int startIndex, Predicate<ICategoryStyle> match);
int findIndex(int startIndex, int count, Predicate<ICategoryStyle> match);
ICategoryStyle findLast(Predicate<ICategoryStyle> match);
int findLastIndex(Predicate<ICategoryStyle> match);
int findLastIndex(int startIndex, Predicate<ICategoryStyle> match);
int findLastIndex(int startIndex, int count, Predicate<ICategoryStyle> match);
int removeAll(Predicate<ICategoryStyle> match);

int binarySearch(ICategoryStyle item);
int binarySearch(ICategoryStyle item, Comparator<ICategoryStyle> comparer);
int binarySearch(int index, int count, ICategoryStyle item, Comparator<ICategoryStyle> comparer);
boolean contains(ICategoryStyle item);
void copyTo(ICategoryStyle[] array);
void copyTo(ICategoryStyle[] array, int arrayIndex);
void copyTo(int index, ICategoryStyle[] array, int arrayIndex, int count);
int indexOf(ICategoryStyle item);
int indexOf(ICategoryStyle item, int index);
int indexOf(ICategoryStyle item, int index, int count);
int lastIndexOf(ICategoryStyle item);
int lastIndexOf(ICategoryStyle item, int index);
int lastIndexOf(ICategoryStyle item, int index, int count);
void reverse(int index, int count);
void reverse();
void sort(int index, int count, Comparator<ICategoryStyle> comparer);
void sortWithComparator(Comparator<ICategoryStyle> comparison);
void sort();
ICategoryStyle[] toCategoryStyleArray();
void trimExcess();
boolean remove(ICategoryStyle item);
void removeRange(int index, int count);
void clear();
void addCategoryStyle(ICategoryStyle value);
void addRange(Enumerable<ICategoryStyle> collection);
int getCapacity();
void setCapacity(int value);
int getCount();
void insert(int index, ICategoryStyle item);
void insertRange(int index, Enumerable<ICategoryStyle> collection);
void removeAt(int index);
DistinctList<ICategoryStyle> getRange(int index, int count);


/**
 * Positional access by a zero-based int index.
 */
ICategoryStyle get___idx(int  index);

void set___idx(int  index, ICategoryStyle value);
/**
 * Access by style type; the mapping of each type to a position is left to the implementation.
 */
ICategoryStyle get___idx(CategoryStyleTypes theType);

void set___idx(CategoryStyleTypes theType, ICategoryStyle value);
}
