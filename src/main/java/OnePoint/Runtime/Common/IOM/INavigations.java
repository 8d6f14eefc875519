/*
 * Keeps an ordered list of INavigation items that can be addressed by NavigationTypes or by
 * integer position. A default type and a last-selected type are stored beside the list.
 * add(NavigationTypes) builds and returns an item for a type, while addNavigations, insert,
 * addRange and insertRange take existing items. The remaining methods follow a general list API:
 * searching by item or Predicate, sorting and binary search with or without a Comparator, and
 * reversing. They also cover copying to arrays, removal by item, index, range or predicate,
 * capacity control, and conversion through toNavigationsArray.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.NavigationTypes;

import app.core.ExecutorHolder;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Comparator;

/** * Navigations collection. 
 * 
 *         
 */
public interface INavigations {

	NavigationTypes getDefault();

	NavigationTypes getLastSelected();

	void setLastSelected(NavigationTypes value);

	INavigation get___idx(NavigationTypes index);

	void set___idx(NavigationTypes index, INavigation value);

	INavigation get___idx(int index);

	void set___idx(int index, INavigation value);

	int getCount();

	int getCapacity();

	void setCapacity(int value);

	INavigation add(NavigationTypes type);

	void addNavigations(INavigation item);

	boolean contains(INavigation item);

	void copyTo(INavigation[] array);

	void copyTo(INavigation[] array, int arrayIndex);

	int indexOf(INavigation item);

	int indexOf(INavigation item, int index);

	int indexOf(INavigation item, int index, int count);

	void insert(int index, INavigation item);

	int lastIndexOf(INavigation item);

	int lastIndexOf(INavigation item, int index);

	int lastIndexOf(INavigation item, int index, int count);

	boolean remove(INavigation item);

	void removeAt(int index);

	void setDefault(NavigationTypes value);

	void addRange(Enumerable<INavigation> collection);

	void clear();

	void copyTo(int index, INavigation[] array, int arrayIndex, int count);

	boolean exists(Predicate<INavigation> match);

	INavigation find(Predicate<INavigation> match);

	DistinctList<INavigation> findAll(Predicate<INavigation> match);

	int findIndex(Predicate<INavigation> match);

	int findIndex(int startIndex, Predicate<INavigation> match);

	int findIndex(int startIndex, int count, Predicate<INavigation> match);

	INavigation findLast(Predicate<INavigation> match);

	int findLastIndex(Predicate<INavigation> match);

	int findLastIndex(int startIndex, Predicate<INavigation> match);

	int findLastIndex(int startIndex, int count, Predicate<INavigation> match);

	void forEach(ExecutorHolder<INavigation> action);

	DistinctList<INavigation> getRange(int index, int count);

	/**
	 * A binary search gives a meaningful index only when the searched range is already sorted by
	 * the same comparer. Call sortWithComparator or sort with that comparer first.
	 */
	int binarySearch(INavigation item, Comparator<INavigation> comparer);

	int binarySearch(int index, int count, INavigation item, Comparator<INavigation> comparer);

	int binarySearch(INavigation item);

	void insertRange(int index, Enumerable<INavigation> collection);

	int removeAll(Predicate<INavigation> match);

	void removeRange(int index, int count);

	void reverse();

	void sort();

	void sort(int index, int count, Comparator<INavigation> comparer);

	void sortWithComparator(Comparator<INavigation> comparer);

	void trimExcess();

	boolean trueForAll(Predicate<INavigation> match);

	void reverse(int index, int count);

	INavigation[] toNavigationsArray();

}
