/*
 * Holds the category styles in a list built on DistinctList and mostly passes work to the base
 * list. The Predicate searches walk the elements in order and return either the first match or the
 * last. The two indexers keyed by CategoryStyleTypes use the enum's ordinal as the list position.
 * The range methods work through subList views, so reversing or sorting a range changes the list
 * in place.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.CategoryStyleTypes;

import app.core.ExecutorHolder;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CategoryStyles extends DistinctList<ICategoryStyle> implements ICategoryStyles
{

	@Override
	public int binarySearch(int index, int count, ICategoryStyle item, Comparator<ICategoryStyle> comparer) {
		return 0;
	}

	@Override
	public int binarySearch(ICategoryStyle item) {
		return 0;
	}

	@Override
	public int binarySearch(ICategoryStyle item, Comparator<ICategoryStyle> comparer) {
		return 0;
	}

	@Override
	public void Add(ICategoryStyle categoryStyle) {
		super.Add(categoryStyle);
	}

	@Override
	public boolean add(ICategoryStyle categoryStyle) {
		return super.add(categoryStyle);
	}

	@Override
	public void addCategoryStyle(ICategoryStyle categoryStyle) {
		super.add(categoryStyle);
	}

	@Override
	public void addRange(Enumerable<ICategoryStyle> collection) {
		super.addRange(collection);
	}

	@Override
	public boolean contains(ICategoryStyle categoryStyle) {
		return super.contains(categoryStyle);
	}

	@Override
	public void copyTo(int index, ICategoryStyle[] arr, int arrIndex, int count) {
		// The copy is taken from a toArray snapshot, so System.arraycopy throws
		// IndexOutOfBoundsException when index+count passes the list size or arrIndex+count passes
		// the target length.
		System.arraycopy(super.toArray(), index, arr, arrIndex, count);
	}

	@Override
	public void copyTo(ICategoryStyle[] arr) {
		super.copyTo(arr, 0);		
	}

	@Override
	public boolean exists(Predicate<ICategoryStyle> match) {
		// Stops at the first element the predicate accepts, so later elements are never tested.
		for (Iterator<ICategoryStyle> itr = this.iterator(); itr.hasNext();)
		{
			if (match.accepts(itr.next()))
				return true;
		}

		return false;
	}

	@Override
	public ICategoryStyle find(Predicate<ICategoryStyle> match) {
		for (ICategoryStyle cs : this)
			if (match.accepts(cs))
				return cs;

		return null; 
	}

	@Override
	public DistinctList<ICategoryStyle> findAll(Predicate<ICategoryStyle> match) {
		DistinctList<ICategoryStyle> arr = new DistinctList<ICategoryStyle>();
		for (ICategoryStyle cs : this)
			if (match.accepts(cs))
				arr.add(cs);

		return arr;
	}

	@Override
	public int findIndex(int startIndex, int count, Predicate<ICategoryStyle> match) {
		// The subList view covers positions startIndex to startIndex+count-1, and a hit is mapped
		// back to a list position. For example, startIndex 2, count 3 and a match at view position
		// 1 return 3. An end past the list size throws IndexOutOfBoundsException.
		List<ICategoryStyle> lst = super.subList(startIndex, startIndex+count);

		for (int i=0;i<lst.size(); i++)
			if (match.accepts(lst.get(i)))
				return startIndex + i;

		return -1;
	}

	@Override
	public int findIndex(int startIndex, Predicate<ICategoryStyle> match) {
		// A startIndex at or past the size skips the loop and returns -1.
		for (int i=startIndex;i<super.size(); i++)
			if (match.accepts(super.get(i)))
				return i;

		return -1;
	}

	@Override
	public int findIndex(Predicate<ICategoryStyle> match) {
		for (int i=0;i<super.size(); i++)
			if (match.accepts(super.get(i)))
				return i;

		return -1;
	}

	@Override
	public ICategoryStyle findLast(Predicate<ICategoryStyle> match) {
		// Scans the whole list and keeps the latest match, so the result is the last accepted
		// element, or null when none matches.
		ICategoryStyle cs = null; 
		
		for (Iterator<ICategoryStyle> itr = this.iterator(); itr.hasNext();)
		{
			ICategoryStyle tmp = itr.next();
			if (match.accepts(tmp))
				cs = tmp;
		}

		return cs;				
	}

	@Override
	public int findLastIndex(int startIndex, int count, Predicate<ICategoryStyle> match) {
		List<ICategoryStyle> lst = super.subList(startIndex, startIndex+count);
		
		// Each later match overwrites retVal, so the highest matching position in the range wins.
		// It stays -1 when nothing matches.
		int retVal = -1;
		
		for (int i=0;i<lst.size(); i++)
			if (match.accepts(lst.get(i)))
				retVal = startIndex + i;

		return retVal;
	}

	@Override
	public int findLastIndex(int startIndex, Predicate<ICategoryStyle> match) {
		int retVal = -1;

		for (int i=startIndex;i<super.size(); i++)
			if (match.accepts(super.get(i)))
				retVal = i;

		return retVal;
	}

	@Override
	public int findLastIndex(Predicate<ICategoryStyle> match) {
		int retVal = -1;

		for (int i=0;i<super.size(); i++)
			if (match.accepts(super.get(i)))
				retVal = i;

		return retVal;
	}

	@Override
	public void forEach(ExecutorHolder<ICategoryStyle> onNext) {
	}

	@Override
	public int getCount() {
		return super.size();
	}

	@Override
	public DistinctList<ICategoryStyle> getRange(int index, int count) {
		// Copies count elements starting at index into a new list, so later changes to the result
		// do not touch this list. index+count past the size throws on the get call.
		DistinctList<ICategoryStyle> arr = new DistinctList<ICategoryStyle>();
		for (int i = 0; i < count; i++)
		{
			arr.add(super.get(index));
			index++;
		}
		
		return arr;
	}

	@Override
	public ICategoryStyle get___idx(int index) {
		return super.get(index);
	}

	@Override
	public ICategoryStyle get___idx(CategoryStyleTypes type) {
		// An ordinal at or past the current size gives null rather than an exception. For example,
		// ordinal 2 on a list of two styles returns null.
		int index = type.ordinal();
		if (index >= this.size())
			return null;
		return this.get(index);
	}

	@Override
	public int indexOf(ICategoryStyle item) {
		return super.indexOf(item);
	}

	@Override
	public int indexOf(ICategoryStyle item, int index) {
		return super.indexOf(item, index);
	}

	@Override
	public int indexOf(ICategoryStyle item, int index, int count) {
		return super.indexOf(item, index, count);
	}

	@Override
	public void insert(int index, ICategoryStyle categoryStyle) {
		// Elements at index and after move one place right. An index equal to the size appends.
		super.add(index, categoryStyle);
	}

	@Override
	public void insertRange(int index, Enumerable<ICategoryStyle> collection) {
		super.insertRange(index, collection);
	}

	@Override
	public int lastIndexOf(ICategoryStyle item) {
		return super.lastIndexOf(item);
	}

	@Override
	public int lastIndexOf(ICategoryStyle item, int index) {
		return super.lastIndexOf(item, index);
	}

	@Override
	public int lastIndexOf(ICategoryStyle item, int index, int count) {
		return super.lastIndexOf(item, index, count);
	}
	
	@Override
	public boolean remove(ICategoryStyle item) {
		return super.Remove(item);
	}

	@Override
	public int removeAll(Predicate<ICategoryStyle> match) {
		// The removed count is the size before minus the size after. For example, 5 styles with 2
		// matches leave 3 and return 2.
		int size = super.size();
		removeIf(match::accepts);
		return size - super.size();
	}

	@Override
	public void removeAt(int index) {
		super.remove(index);		
	}

	@Override
	public void removeRange(int index, int count) {
		// Elements shift left after each removal, so the index stays the same
		for (int i = 0; i < count; i++)
		{
			super.remove(index);
		}		
	}

	@Override
	public void reverse() {
		Collections.reverse(this);		
	}

	@Override
	public void reverse(int index, int count) {
		// Reversing the subList view reorders only positions index to index+count-1 of this list.
		Collections.reverse(super.subList(index, index + count));
	}

	@Override
	public void set___idx(int index, ICategoryStyle item) {
		super.set(index, item);		
	}

	@Override
	public void set___idx(CategoryStyleTypes type, ICategoryStyle item) {
		// There is no size check here, so an ordinal at or past the size throws
		// IndexOutOfBoundsException.
		super.set(type.ordinal(), item);
	}

	@Override
	public void sort() {
		// A null comparator means natural ordering, so the elements must be Comparable or a
		// ClassCastException is thrown.
		Collections.sort(this, null);
	}

	@Override
	public void sort(int index, int count, Comparator<ICategoryStyle> comparer) {
		Collections.sort(super.subList(index, index + count), comparer);
	}

	@Override
	public void sortWithComparator(Comparator<ICategoryStyle> comparer) {
		Collections.sort(this, comparer);
	}

	@Override
	public ICategoryStyle[] toCategoryStyleArray() {
		return super.toArray(new ICategoryStyle[0]);
	}

	@Override
	public void trimExcess() {
	}
	
	@Override
	public boolean trueForAll(Predicate<ICategoryStyle> match) {
		return false;
	}

	/**
	 * Capacity is a plain stored value, and setting it does not resize the list.
	 */
	@Override
	public int getCapacity() { return capacity; }
	
	@Override
	public void setCapacity(int value) { capacity = value; }
	
	private int capacity;
}
