/*
 * Keeps an ordered list of ISavePoint items that can be looked up by position or by exact name.
 * Each newly added point gets a name derived with a numeric suffix. addSavePoint renames the point
 * through getUniqueKey and chains it to the current last point. getUniqueKey relies on
 * searchForLastItem, which scans from the end for the most recent point named key or key-N. Name
 * lookups and name-based setters walk from the front and act on the first exact match.
 */
package OnePoint.Runtime.Common.IOM;

import support.lang.ref.Holder;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;
import app.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SavePoints extends DistinctList<ISavePoint> implements ISavePoints
{
	@Override
	public void addRange(Enumerable<ISavePoint> items)
	{
		super.addRange(items);
	}

	@Override
	public void addSavePoint(ISavePoint savePoint)
	{
		// The first point keeps its own name and previous link; only later points are renamed and
		// linked to the item that was last before them.
		if (this.size() > 0)
		{
			savePoint.setName(getUniqueKey(savePoint.getName()));
			savePoint.setPrevious(super.get(super.size() - 1));
		}

		super.Add(savePoint);

	}

	@Override
	public boolean contains(ISavePoint value)
	{
		return super.contains(value);
	}

	@Override
	public boolean containsKey(String key)
	{
		// True only when some point's name equals key exactly, as found by get___idx.
		return get___idx(key) != null;
	}

	private ISavePoint __CachedPoint;


	@Override
	public ISavePoint getCachedPoint()
	{
		return this.__CachedPoint;
	}
	@Override
	public void setCachedPoint(ISavePoint value)
	{
		this.__CachedPoint = value;
	}

	private int __Capacity;

	@Override
	public int getCapacity()
	{
		return this.__Capacity;
	}

	@Override
	public void setCapacity(int value)
	{
		this.__Capacity = value;
	}

	@Override
	public int getCount()
	{
		return super.size();
	}

	@Override
	public DistinctList<ISavePoint> getRange(int index, int count)
	{
		DistinctList<ISavePoint> response = new DistinctList<ISavePoint>();

		int idx = index;

		for (int n = 0; n < count; n++)
		{

			response.add(super.get(idx));

			idx++;
		}

		return response;
	}

	private boolean __UseQuestionLabels;

	@Override
	public boolean getUseQuestionLabels()
	{
		return this.__UseQuestionLabels;
	}
	@Override
	public void setUseQuestionLabels(boolean value)
	{
		this.__UseQuestionLabels = value;
	}

	@Override
	public ISavePoint get___idx(int index)
	{
		return super.get(index);
	}

	@Override
	public ISavePoint get___idx(String key)
	{
		// Scans front to back and returns the first exact name match, or null when none matches.
		for (ISavePoint point : this)
		{
			if (StringUtils.equal(point.getName(), key))
			{
				return point;
			}
		}

		return null;
	}

	@Override
	public int indexOf(ISavePoint value)
	{
		return super.indexOf(value);
	}

	@Override
	public int indexOf(ISavePoint value, int startIndex)
	{
		return super.indexOf(value, startIndex);
	}

	@Override
	public int indexOf(ISavePoint value, int startIndex, int count)
	{
		return super.indexOf(value, startIndex, count);
	}

	@Override
	public void insert(int index, ISavePoint value)
	{
		super.add(index, value);
	}

	@Override
	public void insertRange(int index, Enumerable<ISavePoint> items)
	{
		super.insertRange(index, items);
	}

	@Override
	public int lastIndexOf(ISavePoint value)
	{
		return super.lastIndexOf(value);
	}

	@Override
	public int lastIndexOf(ISavePoint value, int startIndex)
	{
		return super.lastIndexOf(value, startIndex);
	}

	@Override
	public int lastIndexOf(ISavePoint value, int startIndex, int count)
	{
		return super.lastIndexOf(value, startIndex, count);
	}

	@Override
	public boolean remove(ISavePoint value)
	{
		return super.Remove(value);
	}

	@Override
	public int removeAll(Predicate<ISavePoint> match)
	{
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

		// Removing at the same idx pulls later items down each time. The size check stops removal
		// at the end instead of throwing: with 4 items, index 2 and count 5, only two items are
		// removed.
		for (int n = 0; n < count; n++)
		{
			if (this.size() > idx)
			{
				super.remove(idx);
			}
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
		Collections.reverse(this.subList(index, index + count));
	}

public String getUniqueKey(String key)
{
		// A maxIndex of -1 makes the search start at the last item.
		return getUniqueKey(key, -1);
}
public String getUniqueKey(String key, int maxIndex)
{
	Holder<Integer> targetValue = new Holder<Integer>();
	int foundIndex = searchForLastItem(key, targetValue,maxIndex);

	Integer suffix = targetValue.get();

	// -1 means no point matched, so key is returned unchanged. With points "Q" and "Q-1", the
	// search ends on "Q-1" with suffix 1 and gives "Q-2". With only "Q", the suffix is 0 and gives
	// "Q-1".
	if (foundIndex > -1)
	{
		suffix++;
		key = key + "-" + suffix;
	}

	return key;
}

public int searchForLastItem(String key, Holder<Integer> targetValue)
{
	return searchForLastItem(key, targetValue, -1);
}

// Searches backwards for the last point named key or key-N; the suffix N goes into targetValue.
public int searchForLastItem(String key, Holder<Integer> targetValue, int maxIndex)
{
	int i = super.size() - 1;
	// Any value other than -1 becomes the start position and must be a valid index.
	if (maxIndex != -1)
	{
		i = maxIndex;
	}
	int response;
	targetValue.set(Integer.valueOf(0));
	int idx;
	for (idx = i; idx > -1; idx--)
	{
		// A prefix test lets names like key-N match. Names that only share the prefix are sorted
		// out in the else branch.
		if (super.get(idx).getName().startsWith(key))
		{
			response = idx;

			if (StringUtils.equal(super.get(idx).getName(), key))
			{
				targetValue.set(0);
			}
			else
			{

				// Removing key from the name and checking for a leading dash separates "Q-3" from
				// "Q5", which continue skips. The text after the first dash is parsed as the
				// suffix, and Integer.valueOf throws NumberFormatException if it is not numeric.
				if (super.get(idx).getName().replace(key, "").startsWith("-"))
				{
					targetValue.set(Integer.valueOf(StringUtils.split(super.get(idx).getName(), '-')[1]));
				}
				else
				{
					continue;
				}
			}

			return response;
		}
	}

	// When the loop runs out, idx is -1, so no match returns -1 and targetValue stays 0.
	return idx;
}

	@Override
	public void set___idx(int index, ISavePoint value)
	{
		super.set(index, value);
	}

	@Override
	public void set___idx(String key, ISavePoint value)
	{
		// Only the first point with that name is replaced; an unknown name leaves the list
		// unchanged.
		for (int idx = 0; idx < size(); idx++)
		{
			if (StringUtils.equal(get(idx).getName(),key))
			{
				this.set(idx, value);
				return;
			}
		}
	}

	@Override
	public void sort()
	{
		// A null comparator makes Collections.sort use natural ordering, so the items must be
		// Comparable.
		Collections.sort(this, null);
	}

	@Override
	public void sort(int index, int count, Comparator<ISavePoint> comparer)
	{
		Collections.sort(this.subList(index, index + count),comparer);
	}

	@Override
	public void sortWithComparator(Comparator<ISavePoint> comparer)
	{
		Collections.sort(this, comparer);
	}

	@Override
	public ISavePoint[] toSavePointsArray()
	{
		return super.toArray(new ISavePoint[0]);
	}

	@Override
	public void trimExcess()
	{
	}

	@Override
	public boolean trueForAll(Predicate<ISavePoint> match)
	{
		return false;
	}
}
