/*
 * Styles is a list of IStyle built on DistinctList. It adds predicate searches that return the
 * first or last match or its index, range copies, inserts, removals, reversal and sorting over
 * index windows. It also looks up entries by a GridStyleTypes value whose ordinal is used as the
 * position. Range methods work on subList views or index loops over the inherited storage, and
 * every index they return counts from the start of the whole list.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.GridStyleTypes;

import app.core.ExecutorHolder;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Styles extends DistinctList<IStyle> implements IStyles {

    @Override
    public void Add(IStyle item) {
        super.Add(item);
    }

    @Override
    public boolean add(IStyle style) {
        return super.add(style);
    }

    @Override
    public void addRange(Enumerable<IStyle> items) {
        super.addRange(items);
    }

    @Override
    public void addStyles(IStyle item) {
        // Delegates to the inherited add, so it behaves like add(IStyle) but discards the result.
        super.add(item);
    }

    @Override
    public int binarySearch(int index, int count, IStyle item, Comparator<IStyle> comparator) {
        return 0;
    }

    @Override
    public int binarySearch(IStyle item) {
        return 0;
    }

    @Override
    public int binarySearch(IStyle item, Comparator<IStyle> comparator) {
        return 0;
    }

    @Override
    public boolean contains(IStyle item) {
        return super.contains(item);
    }

    @Override
    public void copyTo(int index, IStyle[] ary, int arrayIndex, int count) {
        // Copies from a fresh array snapshot of the list; System.arraycopy throws
        // IndexOutOfBoundsException when index+count passes the list size or arrayIndex+count
        // passes ary's length.
        System.arraycopy(super.toArray(), index, ary, arrayIndex, count);
    }

    @Override
    public void copyTo(IStyle[] ary) {
        super.copyTo(ary, 0);
    }

    @Override
    public boolean exists(Predicate<IStyle> match) {
        // Returns at the first accepted style; an empty list gives false.
        for(IStyle style : this) {
            if (match.accepts(style))
                return true;
        }

        return false;
    }

    @Override
    public IStyle find(Predicate<IStyle> predicate) {
        // Returns the first match in list order, or null when none matches.
        for(IStyle style : this) {
            if (predicate.accepts(style))
                return style;
        }

        return null;
    }

    @Override
    public DistinctList<IStyle> findAll(Predicate<IStyle> predicate) {
        // Matches are collected into a new DistinctList in their original order; this list is left
        // unchanged.
        DistinctList<IStyle> list = new DistinctList<IStyle>();

        for(IStyle style : this) {
            if (predicate.accepts(style))
                list.add(style);
        }

        return list;
    }

    @Override
    public int findIndex(int startIndex, int count, Predicate<IStyle> predicate) {
        // The window covers startIndex to startIndex+count-1, and a hit is turned back into a
        // whole-list index. With startIndex 2 and count 3, a match at window position 1 returns 3.
        // subList throws IndexOutOfBoundsException if the window runs past the end.
        List<IStyle> targetList = super.subList(startIndex, startIndex + count);
        for(int i = 0; i < targetList.size(); i++) {
            if (predicate.accepts(targetList.get(i)))
                return startIndex + i;
        }

        return -1;
    }

    @Override
    public int findIndex(int startIndex, Predicate<IStyle> predicate) {
        // Scans from startIndex to the end; a startIndex at or past the size gives -1 at once.
        int idx = startIndex;

        while(idx < super.size()) {
            if (predicate.accepts(super.get(idx)))
                return idx;

            idx ++;
        }

        return -1;
    }

    @Override
    public int findIndex(Predicate<IStyle> predicate) {
        for(int i = 0; i < super.size(); i++) {
            if (predicate.accepts(super.get(i)))
                return i;
        }

        return -1;
    }

    @Override
    public IStyle findLast(Predicate<IStyle> predicate) {
        // Walks the whole list and keeps overwriting the result, so the last accepted style is
        // returned, or null.
        IStyle targetStyle = null;

        for(IStyle style : this) {
            if (predicate.accepts(style))
                targetStyle = style;
        }

        return targetStyle;
    }

    @Override
    public int findLastIndex(int startIndex, int count, Predicate<IStyle> predicate) {
        // Uses the same window as findIndex but keeps the last hit: with startIndex 1, count 4 and
        // hits at window positions 0 and 2, it returns 3.
        List<IStyle> targetList = super.subList(startIndex, startIndex + count);
        int targetIndex = -1;

        for(int i = 0; i < targetList.size(); i++) {
            if (predicate.accepts(targetList.get(i)))
                targetIndex = startIndex + i;
        }

        return targetIndex;
    }

    @Override
    public int findLastIndex(int startIndex, Predicate<IStyle> predicate) {
        int targetIndex = -1;
        int idx = startIndex;

        while(idx < super.size()) {
            if (predicate.accepts(super.get(idx)))
                targetIndex = idx;

            idx ++;
        }

        return targetIndex;
    }

    @Override
    public int findLastIndex(Predicate<IStyle> predicate) {
        int targetIndex = -1;

        for(int i = 0; i < super.size(); i++) {
            if (predicate.accepts(super.get(i)))
                targetIndex = i;
        }

        return targetIndex;
    }

    @Override
    public void forEach(ExecutorHolder<IStyle> holder) {

    }

    @Override
    public int getCapacity() {
        // Returns the number stored by setCapacity; nothing in this class reads it to size
        // storage, and it starts at 0.
        return __Capacity;
    }

    @Override
    public int getCount() {
        return super.size();
    }

    @Override
    public DistinctList<IStyle> getRange(int index, int count) {
        // Copies count items starting at index into a new DistinctList. get throws once idx passes
        // the end, for example index 3 and count 2 on a list of 4.
        DistinctList<IStyle> list = new DistinctList<IStyle>();

        int idx = index;

        for(int i = 0; i < count; i++) {
            list.add(super.get(idx));

            idx ++;
        }

        return list;
    }

    @Override
    public IStyle get___idx(GridStyleTypes gridStyleType) {
        // The enum's ordinal is the position, so styles must be stored in GridStyleTypes order. An
        // ordinal at or past the size returns null instead of throwing.
        int idx = gridStyleType.ordinal();
        if (idx >= this.size())
            return null;

        return super.get(idx);
    }

    @Override
    public IStyle get___idx(int index) {
        return super.get(index);
    }

    @Override
    public int indexOf(IStyle item) {
        return super.indexOf(item);
    }

    @Override
    public int indexOf(IStyle item, int startIndex) {
        return super.indexOf(item, startIndex);
    }

    @Override
    public int indexOf(IStyle item, int startIndex, int count) {
        return super.indexOf(item, startIndex, count);
    }

    @Override
    public void insert(int index, IStyle item) {
        super.add(index, item);
    }

    @Override
    public void insertRange(int index, Enumerable<IStyle> items) {
        super.insertRange(index, items);
    }

    @Override
    public int lastIndexOf(IStyle item) {
        return super.lastIndexOf(item);
    }

    @Override
    public int lastIndexOf(IStyle item, int startIndex) {
        return super.lastIndexOf(item, startIndex);
    }

    @Override
    public int lastIndexOf(IStyle item, int startIndex, int count) {
        return super.lastIndexOf(item, startIndex, count);
    }

    @Override
    public boolean remove(IStyle item) {
        // Goes through the inherited Remove method.
        return super.Remove(item);
    }

    @Override
    public int removeAll(Predicate<IStyle> predicate) {
        // Counts removals by comparing sizes: 5 items with 2 matches returns 2.
        int size = super.size();
        removeIf(predicate::accepts);
        return size - super.size();
    }

    @Override
    public void removeAt(int index) {
        super.remove(index);
    }

    @Override
    public void removeRange(int index, int count) {
        // With index 1 and count 2 on [a, b, c, d], the loop removes b and then c, leaving [a, d].
        int idx = index;

        // following elements shift down after each removal, so the index stays put
        for(int i = 0; i < count; i++) {
            super.remove(idx);
        }
    }

    @Override
    public void reverse() {
        Collections.reverse(this);
    }

    @Override
    public void reverse(int index, int count) {
        // subList is a view, so reversing it reorders positions index to index+count-1 of this
        // list in place.
        Collections.reverse(super.subList(index, index + count));
    }

    @Override
    public void setCapacity(int value) {
        __Capacity = value;
    }

    @Override
    public void set___idx(GridStyleTypes gridStyleType, IStyle value) {
        // Unlike the getter, no size check is made, so the position must already exist.
        super.set(gridStyleType.ordinal(), value);
    }

    @Override
    public void set___idx(int index, IStyle value) {
        super.set(index, value);
    }

    @Override
    public void sort() {
        // A null comparator makes Collections.sort use natural ordering, so each element must be
        // Comparable or a ClassCastException follows.
        Collections.sort(this, null);
    }

    @Override
    public void sort(int index, int count, Comparator<IStyle> comparator) {
        // Sorts the subList view, so only the window is reordered, in place.
        Collections.sort(super.subList(index, index + count), comparator);
    }

    @Override
    public void sortWithComparator(Comparator<IStyle> comparator) {
        Collections.sort(this, comparator);
    }

    @Override
    public IStyle[] toStylesArray() {
        // Passing an empty array lets toArray allocate one of the exact size.
        return super.toArray(new IStyle[0]);
    }

    @Override
    public void trimExcess() {

    }

    @Override
    public boolean trueForAll(Predicate<IStyle> match) {
        return false;
    }

    private int __Capacity;

} /*class Styles*/
