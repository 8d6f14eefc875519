/*
 * Declares a list-style collection of ISavePoint entries that can be reached both by position and
 * by a String key, with add, insert, remove, sort, reverse and range operations. It also carries
 * two pieces of collection-wide state: a cached point and a flag for using question labels.
 */
package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Comparator;

public interface ISavePoints
{
    /**
     * A single cached ISavePoint held by the collection itself, read and set apart from the listed
     * entries.
     */
    public ISavePoint getCachedPoint();
    public void setCachedPoint(ISavePoint value);
    public boolean getUseQuestionLabels();
    public void setUseQuestionLabels(boolean value);
    public void addSavePoint(ISavePoint savePoint);
    public boolean containsKey(String key);
    public void addRange(Enumerable<ISavePoint> collection);
    public void clear();
    public boolean contains(ISavePoint item);
    public int getCapacity();
    public int getCount();
    public DistinctList<ISavePoint> getRange(int index, int count);
    public ISavePoint get___idx(int index);
    /**
     * Keyed read; containsKey checks for a key first, and set___idx taking a String is the keyed
     * write, next to the positional pair that takes an int.
     */
    public ISavePoint get___idx(String key);
    public int indexOf(ISavePoint item);
    public int indexOf(ISavePoint item, int index);
    public int indexOf(ISavePoint item, int index, int count);
    public void insert(int index, ISavePoint item);
    public void insertRange(int index, Enumerable<ISavePoint> collection);
    public int lastIndexOf(ISavePoint item);
    public int lastIndexOf(ISavePoint item, int index);
    public int lastIndexOf(ISavePoint item, int index, int count);
    public boolean remove(ISavePoint item);
    public int removeAll(Predicate<ISavePoint> match);
    public void removeAt(int index);
    public void removeRange(int index, int count);
    public void reverse();
    public void reverse(int index, int count);
    public void setCapacity(int value);
    public void set___idx(int index, ISavePoint value);
    public void set___idx(String key, ISavePoint value);
    public void sort();
    public void sort(int index, int count, Comparator<ISavePoint> comparer);
    public void sortWithComparator(Comparator<ISavePoint> comparer);
    public ISavePoint[] toSavePointsArray();
    public void trimExcess();
    public boolean trueForAll(Predicate<ISavePoint> match);
}
