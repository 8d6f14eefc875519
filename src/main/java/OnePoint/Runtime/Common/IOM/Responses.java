/*
 * Wraps a DistinctList of IResponse items with the list-style search, range, ordering and copy
 * operations that IResponses asks for. Most members forward to the inherited list. The predicate
 * searches call Predicate.accepts in index order and return the first or last hit, or -1 or null
 * when nothing matches. Range methods take a start index and a count. Results that are collections
 * come back as newly filled DistinctList instances, separate from this list.
 */
package OnePoint.Runtime.Common.IOM;

import app.core.ExecutorHolder;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Responses extends DistinctList<IResponse> implements IResponses
{

	/**
	 * Stores the number passed to setCapacity so that getCapacity can return it.
	 */
	private int __Capacity;

	@Override
	public void Add(IResponse response)
	{
		super.Add(response);
	}

	@Override
	public boolean add(IResponse response)
	{
		return super.add(response);
	}

	@Override
	public void addRange(Enumerable<IResponse> items)
	{
		super.addRange(items);
	}

	@Override
	public void addResponses(IResponse response)
	{
		// Goes through the same lowercase add path as add(IResponse).
		super.add(response);
	}

	@Override
	public int binarySearch(int index, int count, IResponse response, Comparator<IResponse> comparer)
	{
		return 0;
	}

	@Override
	public int binarySearch(IResponse response)
	{
		return 0;
	}

	@Override
	public int binarySearch(IResponse response, Comparator<IResponse> comparer)
	{
		return 0;
	}

	@Override
	public boolean contains(IResponse value)
	{
		return super.contains(value);
	}

	@Override
	public void copyTo(int index, IResponse[] array, int arrayIndex, int count)
	{
		// toArray takes the current items as an array, then System.arraycopy copies count of them
		// from position index into array at arrayIndex; indexes outside either array make
		// arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(super.toArray(), index, array, arrayIndex, count);
	}

	@Override
	public void copyTo(IResponse[] array)
	{
		super.copyTo(array, 0);
	}

	@Override
	public boolean exists(Predicate<IResponse> match)
	{
		Iterator<IResponse> it = iterator();
		// Stops at the first accepted item, so the predicate may not be called for later items.
		while (it.hasNext())
		{
			if (match.accepts(it.next()))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public IResponse find(Predicate<IResponse> match)
	{
		for (IResponse response : this)
		{
			if (match.accepts(response))
			{
				return response;
			}
		}
		return null;
	}

	@Override
	public DistinctList<IResponse> findAll(Predicate<IResponse> match)
	{
		// Matches go into a new list in their original order, and this list is left unchanged.
		DistinctList<IResponse> response = new DistinctList<IResponse>();

		for (IResponse n : this)
		{
			if (match.accepts(n))
			{
				response.add(n);
			}
		}

		return response;
	}

	@Override
	public int findIndex(int startIndex, int count, Predicate<IResponse> match)
	{
		// The sublist spans startIndex up to but not including startIndex + count, and its
		// positions restart at zero. A hit at i is therefore reported as startIndex + i: with
		// start 3 and a match at i = 1, the result is 4.
		List<IResponse> items = super.subList(startIndex, startIndex + count);

		for (int i = 0; i < items.size(); i++)
		{
			if (match.accepts(items.get(i)))
			{
				return startIndex + i;
			}
		}
		return -1;
	}

	@Override
	public int findIndex(int startIndex, Predicate<IResponse> match)
	{
		for (int j = startIndex; j < super.size(); j++)
		{
			if (match.accepts(super.get(j)))
			{
				return j;
			}
		}
		return -1;
	}

	@Override
	public int findIndex(Predicate<IResponse> match)
	{
		for (int i = 0; i < super.size(); i++)
		{
			if (match.accepts(super.get(i)))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public IResponse findLast(Predicate<IResponse> match)
	{

		// Every item is visited without stopping, so the last accepted one wins; the result stays
		// null if none is accepted.
		IResponse response = null;

		Iterator<IResponse> it = this.iterator();

		while (it.hasNext())
		{
			IResponse item = it.next();
			if (match.accepts(item))
			{
				response = item;
			}
		}

		return response;
	}

	@Override
	public int findLastIndex(int startIndex, int count, Predicate<IResponse> match)
	{

		// Each later hit overwrites the earlier one, and -1 remains when nothing in the window
		// matches.
		int lastIndex = -1;
		List<IResponse> items = super.subList(startIndex, startIndex + count);

		for (int i = 0; i < items.size(); i++)
		{
			if (match.accepts(items.get(i)))
			{
				lastIndex = startIndex + i;
			}
		}

		return lastIndex;

	}

	@Override
	public int findLastIndex(int startIndex, Predicate<IResponse> match)
	{

		int lastIndex = -1;

		for (int j = startIndex; j < super.size(); j++)
		{
			if (match.accepts(super.get(j)))
			{
				lastIndex = j;
			}
		}

		return lastIndex;
	}

	@Override
	public int findLastIndex(Predicate<IResponse> match)
	{

		int lastIndex = -1;

		for (int j = 0; j < super.size(); j++)
		{
			if (match.accepts(super.get(j)))
			{
				lastIndex = j;
			}
		}

		return lastIndex;
	}

	@Override
	public void forEach(ExecutorHolder<IResponse> action)
	{

	}

	@Override
	public int getCapacity()
	{
		return this.__Capacity;
	}

	@Override
	public int getCount()
	{
		return super.size();
	}

	@Override
	public DistinctList<IResponse> getRange(int index, int count)
	{
		DistinctList<IResponse> response = new DistinctList<IResponse>();

		int idx = index;

		for (int n = 0; n < count; n++)
		{

			// Copies count items starting at index into a new list; get throws when the range runs
			// past the end.
			response.add(super.get(idx));

			idx++;
		}

		return response;
	}

	@Override
	public IResponse get___idx(int index)
	{
		return super.get(index);
	}

	@Override
	public int indexOf(IResponse value)
	{
		return super.indexOf(value);
	}

	@Override
	public int indexOf(IResponse value, int startIndex)
	{
		return super.indexOf(value, startIndex);
	}

	@Override
	public int indexOf(IResponse value, int startIndex, int count)
	{
		return super.indexOf(value, startIndex, count);
	}

	@Override
	public void insert(int index, IResponse value)
	{
		super.add(index, value);
	}

	@Override
	public void insertRange(int index, Enumerable<IResponse> items)
	{
		super.insertRange(index, items);
	}

	@Override
	public int lastIndexOf(IResponse value)
	{
		return super.lastIndexOf(value);
	}

	@Override
	public int lastIndexOf(IResponse value, int startIndex)
	{
		return super.lastIndexOf(value, startIndex);
	}

	@Override
	public int lastIndexOf(IResponse value, int startIndex, int count)
	{
		return super.lastIndexOf(value, startIndex, count);
	}

	@Override
	public boolean remove(IResponse value)
	{
		return super.Remove(value);
	}

	@Override
	public int removeAll(Predicate<IResponse> match)
	{
		// The removed count is the size before minus the size after, so going from 5 to 2 items
		// returns 3.
		int size = super.size();
		removeIf(match::accepts);
		return size - super.size();
	}

	@Override
	public void removeAt(int index)
	{
		super.remove(index);
	}

	@Override
	public void removeRange(int index, int count)
	{

		int idx = index;

		// each removal shifts the following items down to idx
		for (int n = 0; n < count; n++)
		{
			super.remove(idx);
		}
	}

	@Override
	public void reverse()
	{
		Collections.reverse(this);
	}

	@Override
	public void reverse(int index, int count)
	{
		// The reversal runs on a sublist view of positions index to index + count - 1, so it
		// writes through to this list.
		Collections.reverse(this.subList(index, index + count));
	}

	@Override
	public void setCapacity(int value)
	{
		this.__Capacity = value;
	}

	@Override
	public void set___idx(int index, IResponse value)
	{
		super.set(index, value);
	}

	@Override
	public void sort()
	{
		// With a null comparator, Collections.sort uses natural ordering, so the items must be
		// Comparable or a ClassCastException is thrown.
		Collections.sort(this, null);
	}

	@Override
	public void sort(int index, int count, Comparator<IResponse> comparer)
	{
		Collections.sort(this.subList(index, index + count), comparer);
	}

	@Override
	public void sortWithComparator(Comparator<IResponse> comparer)
	{
		Collections.sort(this, comparer);
	}

	@Override
	public IResponse[] toResponsesArray()
	{
		// A zero-length array lets toArray allocate one of the right size and type.
		return super.toArray(new IResponse[0]);
	}

	@Override
	public void trimExcess()
	{
	}

	@Override
	public boolean trueForAll(Predicate<IResponse> match)
	{
		return false;
	}
}
