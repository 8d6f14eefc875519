/*
 * Holds the navigation buttons of a page as a list of INavigation, each tagged with a
 * NavigationTypes value. When built with a question, the constructor walks that question's
 * sub-items and turns some of them into buttons. Later, add(NavigationTypes) looks in the same
 * sub-items to create a button that is asked for but missing. addDefaultButton is where a question
 * becomes a button, and the type-keyed methods act on the first entry whose type matches. The
 * remaining methods are list operations layered over the DistinctList base.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.NavigationTypes;

import app.core.ExecutorHolder;
import app.util.StringUtils;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerable;
import app.resource.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Navigations extends DistinctList<INavigation> implements INavigations
{
    //#region Private Properties

    private NavigationTypes __Default;

    /**
     * Read and written only by getCapacity and setCapacity; nothing in this class uses it to size
     * or limit the list.
     */
    private int __Capacity;

    /**
     * Type of the button last chosen; starts as nvNone and changes only through setLastSelected.
     */
    private NavigationTypes __LastSelected;

    //#endregion Private Properties

    //#region Private Fields

    private IQuestion navList;

    /**
     * Passed to every Label that addDefaultButton creates, so each button's text belongs to this
     * interview.
     */
    private final Interview interview;

    //#endregion Private Fields

    //#region Constructors

    public Navigations(Interview interview) {
        // Both the default and the last selected type start as nvNone, meaning no default and
        // nothing chosen yet.
        __Default = NavigationTypes.nvNone;
        __LastSelected = NavigationTypes.nvNone;

        setLastSelected(NavigationTypes.nvNone);

        this.interview = interview;
    }

    public Navigations(Interview interview, IQuestion navList) {
        this(interview);

        // navList must be assigned before buildInitialButtons runs, because that method and
        // add(NavigationTypes) read the button questions from it; the one-argument constructor
        // leaves it unset.
        this.navList = navList;

        buildInitialButtons();
    }

    //#endregion Constructors

    //#region Private Methods

    private void addDefaultButton(IQuestion question)
    {
        Label label;

        NavigationTypes type;

        Style style;

        // Every button gets the same style: a button control type, fresh audio, cell and font
        // styles, and default element alignment.
        style = new Style(
                new AudioStyle(),
                new CellStyle(),
                new ControlStyle(ControlTypes.ctButton),
                new FontStyle()
        );

        style.setElementAlign(ElementAlignments.eaDefault);

        label = new Label(interview);

        // The button text is taken from the question's label.
        label = new Label(interview, question.getLabel().getText());

        // The lowercased question name picks the type, so a question named Next becomes nvNext;
        // any name other than the six tested leaves the button as nvNone.
        type = NavigationTypes.nvNone;
        String name = question.getQuestionName().toLowerCase();
        if (name.equals("next")) type = NavigationTypes.nvNext;
        else if (name.equals("prev")) type = NavigationTypes.nvPrev;
        else if (name.equals("stop")) type = NavigationTypes.nvStop;
        else if (name.equals("first")) type = NavigationTypes.nvFirst;
        else if (name.equals("last")) type = NavigationTypes.nvLast;
        else if (name.equals("goto")) type = NavigationTypes.nvGoto;

        // Each button gets its own new SavePoints object.
        INavigation navigation = new Navigation(style, new SavePoints(), type, label);

        // When getThis finds no button of this type, the new one is appended; otherwise it goes
        // through setThis at the position of the first button with that type.
        if (getThis(type) == null)
        {
            add(navigation);
        }
        else
        {
            this.setThis(type, navigation);
        }
    }

    /**
     * Walks navList's sub-items in order and makes a button from each one whose lowercased name
     * occurs in the text next,prev,stop, so Next, PREV and stop all qualify.
     */
    private void buildInitialButtons() {
        for (int index = 0; index < navList.getItem().getCount(); index++) {
            IQuestion question = navList.getItem().get___idx(index);
            if ("next,prev,stop".contains(question.getQuestionName().toLowerCase())) {
                addDefaultButton(question);
            }
        }
    }

    /**
     * Finds the first button whose type matches and calls add(index, navigation) at that position,
     * then stops; if no button matches, the list is left unchanged.
     */
    private void setThis(NavigationTypes type, INavigation navigation) {
        Iterator<INavigation> iterator = this.iterator();

        int index = 0;
        while (iterator.hasNext()) {
            if ((iterator.next()).getType() == type) {
                add(index, navigation);
                return;
            }

            index++;
        }

    }

    //#endregion Private Methods

    //#region Public Methods

    public INavigation Add(NavigationTypes value)
    {
        return add(value);
    }

    @Override
    public void Add(INavigation navigation) {
        super.Add(navigation);
    }

    @Override
    public INavigation add(NavigationTypes value)
    {
        // A button is created only when none of this type exists yet, and the one getThis finds is
        // returned either way, so repeated calls for the same type return the existing button.
        if(getThis(value) == null)
        {
            // The question name is the type's string form without its first two characters,
            // lowercased; a type that prints as nvNext looks up the sub-question named next in
            // navList.
            String questionName = value.toString().substring(2).toLowerCase();
            addDefaultButton(navList.getItem().get___idx(questionName));
        }

        return getThis(value);
    }

    @Override
    public boolean add(INavigation navigation) {
        return super.add(navigation);
    }

    @Override
    public void addNavigations(INavigation navigation) {
        super.add(navigation);
    }

    @Override
    public void addRange(Enumerable<INavigation> enumerable) {
        super.addRange(enumerable);
    }

    @Override
    public int binarySearch(int index, int count, INavigation item, Comparator<INavigation> comparator) {
        return 0;
    }

    @Override
    public int binarySearch(INavigation item) {
        return 0;
    }

    @Override
    public int binarySearch(INavigation item, Comparator<INavigation> comparator) {
        return 0;
    }

    @Override
    public boolean contains(INavigation item) {
        return super.contains(item);
    }

    @Override
    public void copyTo(int index, INavigation[] array, int arrayIndex, int count) {
        // Copies from a snapshot array of the current items; System.arraycopy throws when
        // index+count or arrayIndex+count runs past either array, for example with 3 items, index
        // 2 and count 2.
        System.arraycopy(super.toArray(), index, array, arrayIndex, count);
    }

    @Override
    public void copyTo(INavigation[] array) {
        super.copyTo(array, 0);
    }

    @Override
    public boolean exists(Predicate<INavigation> predicate) {
        Iterator iterator = this.iterator();

        Object item;
        // Stops at the first item the predicate accepts and returns true; an empty list returns
        // false without calling the predicate.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            item = iterator.next();
        } while(!predicate.accepts((INavigation)item));

        return true;
    }

    @Override
    public INavigation find(Predicate<INavigation> predicate) {
        Iterator iterator = this.iterator();

        Object item;
        // Returns the first accepted item in list order, or null when nothing matches or the list
        // is empty.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = iterator.next();
        } while(!predicate.accepts((INavigation)item));

        return (INavigation) item;
    }

    @Override
    public DistinctList<INavigation> findAll(Predicate<INavigation> predicate) {
        // Builds a new list of the matching items in their original order; this list itself is not
        // changed.
        DistinctList result = new DistinctList();
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            INavigation item = (INavigation) iterator.next();
            if (predicate.accepts(item)) {
                result.add(item);
            }
        }

        return result;
    }

    @Override
    public int findIndex(int index, int count, Predicate<INavigation> predicate) {
        // Searches the window from index to index+count-1 through a sublist and converts the hit
        // back to a position in the whole list: with index 2, count 3 and a match at window
        // position 1, it returns 3.
        List list = super.subList(index, count + index);

        for(int i = 0; i < list.size(); ++i) {
            if (predicate.accepts((INavigation) list.get(i))) {
                return index + i;
            }
        }

        return -1;
    }

    @Override
    public int findIndex(int index, Predicate<INavigation> predicate) {
        // Scans from index to the end; an index at or past the size returns -1 without calling the
        // predicate.
        while(index < super.size()) {
            if (predicate.accepts(super.get(index))) {
                return index;
            }

            ++index;
        }

        return -1;
    }

    @Override
    public int findIndex(Predicate<INavigation> predicate) {
        for(int i = 0; i < super.size(); ++i) {
            if (predicate.accepts(super.get(i))) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public INavigation findLast(Predicate<INavigation> predicate) {
        // Scans the whole list and overwrites the result on every match, so the last accepted item
        // is returned, or null if none is accepted.
        INavigation last = null;
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            INavigation item = (INavigation) iterator.next();
            if (predicate.accepts(item)) {
                last = item;
            }
        }

        return last;
    }

    @Override
    public int findLastIndex(int index, int count, Predicate<INavigation> predicate) {
        // Uses the same window as findIndex but keeps the last match: with index 1, count 3 and
        // matches at window positions 0 and 2, it returns 3.
        int lastIndex = -1;
        List list = super.subList(index, index + count);

        for(int i = 0; i < list.size(); ++i) {
            if (predicate.accepts((INavigation) list.get(i))) {
                lastIndex = index + i;
            }
        }

        return lastIndex;
    }

    @Override
    public int findLastIndex(int index, Predicate<INavigation> predicate) {
        // Keeps the last matching position from index to the end, or -1 if there is none.
        int lastIndex = -1;

        while(index < super.size()) {
            if (predicate.accepts(super.get(index))) {
                lastIndex = index;
            }

            ++index;
        }

        return lastIndex;
    }

    @Override
    public int findLastIndex(Predicate<INavigation> predicate) {
        int lastIndex = -1;

        for(int i = 0; i < super.size(); ++i) {
            if (predicate.accepts(super.get(i))) {
                lastIndex = i;
            }
        }

        return lastIndex;
    }

    @Override
    public void forEach(ExecutorHolder<INavigation> action) {

    }

    @Override
    public int getCapacity() {
        return __Capacity;
    }

    @Override
    public int getCount() {
        return super.size();
    }

    @Override
    public NavigationTypes getDefault() {
        return __Default;
    }

    @Override
    public NavigationTypes getLastSelected() {
        return __LastSelected;
    }

    @Override
    public DistinctList<INavigation> getRange(int index, int count) {
        // Copies count items starting at index into a new list, so index 1 and count 2 yields
        // items 1 and 2; every position in the range must exist, because each step calls get.
        DistinctList range = new DistinctList();

        for(int i = 0; i < count; ++i) {
            range.add(super.get(index));
            ++index;
        }

        return range;
    }

    public INavigation getThis(NavigationTypes value)
    {
        // Linear scan that returns the first button of the given type, or null.
        // add(NavigationTypes) and addDefaultButton rely on that null to decide whether to create
        // a button.
        for (INavigation navigation : this)
        {
            if ((navigation).getType() == value)
            {
                return navigation;
            }
        }

        return null;
    }

    @Override
    public INavigation get___idx(int index) {
        return super.get(index);
    }

    @Override
    public INavigation get___idx(NavigationTypes type) {
        // Same search as getThis: the first item of the type, or null when none has it.
        Iterator iterator = this.iterator();

        Object item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = iterator.next();
        } while(((INavigation)item).getType() != type);

        return (INavigation)item;
    }

    public INavigation get___idx(String name) {
        return new Navigation(NavigationTypes.fromInteger(0));
    }

    @Override
    public int indexOf(INavigation navigation) {
        return super.indexOf(navigation);
    }

    @Override
    public int indexOf(INavigation navigation, int index) {
        return super.indexOf(navigation, index);
    }

    @Override
    public int indexOf(INavigation navigation, int index, int count) {
        return super.indexOf(navigation, index, count);
    }

    @Override
    public void insert(int index, INavigation navigation) {
        // Inserts before the item now at index, moving it and everything after it one place later.
        super.add(index, navigation);
    }

    @Override
    public void insertRange(int index, Enumerable<INavigation> enumerable) {
        super.insertRange(index, enumerable);
    }

    @Override
    public int lastIndexOf(INavigation navigation) {
        return super.lastIndexOf(navigation);
    }

    @Override
    public int lastIndexOf(INavigation navigation, int index) {
        return super.lastIndexOf(navigation, index);
    }

    @Override
    public int lastIndexOf(INavigation navigation, int index, int count) {
        return super.lastIndexOf(navigation, index, count);
    }

    public void modify(IQuestion question)
    {
        // Applies addDefaultButton to the given question's sub-items, using the same name test as
        // buildInitialButtons; navList is not changed, so add(NavigationTypes) still looks buttons
        // up there.
        for(int index = 0; index < question.getItem().getCount(); ++index) {
            IQuestion modifiedQuestion = question.getItem().get___idx(index);

            if ("next,prev,stop".contains(modifiedQuestion.getQuestionName().toLowerCase())) {
                addDefaultButton(modifiedQuestion);
            }
        }
    }

    public void remove(NavigationTypes navigationTypes)
    {
        // Removes only the first button of the given type. The break matters because removeAt
        // shifts later items down, which would make the running index skip an item.
        for(int index = 0; index < this.size(); ++index) {
            if (this.get(index).getType() == navigationTypes) {
                this.removeAt(index);
                break;
            }
        }
    }

    public void remove(String questionName) {
        for(int index = 0; index < this.size(); ++index) {
            // Matches on the type's string form minus its first two characters, ignoring case, so
            // remove("NEXT") removes the first button whose type prints as nvNext.
            if(StringUtils.equalsIgnoreCase(
                    this.get(index).getType().toString().substring(2).toLowerCase(),
                    questionName.toLowerCase())) {
                this.removeAt(index);
                break;
            }
        }
    }

    @Override
    public boolean remove(INavigation item) {
        return super.Remove(item);
    }

    @Override
    public int removeAll(Predicate<INavigation> predicate) {
        // Counts the removed items by comparing the size before and after: 5 items with 2 accepted
        // returns 2.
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
        // Removes at the same index count times because each removal shifts the following items
        // down: index 1 and count 2 on [a,b,c,d] leaves [a,d].
        for(int i = 0; i < count; ++i) {
            super.remove(index);
        }

    }

    @Override
    public void reverse() {
        Collections.reverse(this);
    }

    @Override
    public void reverse(int index, int count) {
        // Reverses through a sublist view, so only items index through index+count-1 of this list
        // change order.
        Collections.reverse(super.subList(index, index + count));
    }

    @Override
    public void setCapacity(int value) {
        __Capacity = value;
    }

    @Override
    public void setDefault(NavigationTypes value) {
        __Default = value;
    }

    @Override
    public void setLastSelected(NavigationTypes value) {
        __LastSelected = value;
    }

    public void setThis(NavigationTypes value)
    {
        int index = 0;
        for (INavigation navigation : this)
        {
            if ((navigation).getType() == value)
            {
                add(index, (navigation));
                break;
            }
            index++;
        }
    }

    @Override
    public void set___idx(int index, INavigation value)
    {
        super.set(index, value);
    }

    @Override
    public void set___idx(NavigationTypes type, INavigation navigation) {
        // Behaves like the private setThis: it calls add at the index of the first button of the
        // type, and does nothing when no button has that type.
        Iterator<INavigation> iterator = this.iterator();

        int index = 0;
        while (iterator.hasNext()) {
            if ((iterator.next()).getType() == type) {
                add(index, navigation);
                return;
            }

            index++;
        }
    }

    public void set___idx(String questionName, INavigation navigation) {
        // Finds the position by the type's name form, as remove(String) does, and calls add there
        // for the first match only.
        for(int index = 0; index < this.size(); ++index) {
            if(StringUtils.equalsIgnoreCase(
                    this.get(index).getType().toString().substring(2).toLowerCase(),
                    questionName.toLowerCase())) {
                add(index, navigation);
                break;
            }
        }
    }

    @Override
    public void sort() {
        // A null comparator makes Collections.sort use natural ordering, so the items must be
        // Comparable.
        Collections.sort(this, null);
    }

    @Override
    public void sort(int index, int count, Comparator<INavigation> comparator) {
        // Sorts through a sublist view, so only the window from index to index+count-1 of this
        // list is reordered.
        Collections.sort(super.subList(index, index + count), comparator);
    }

    @Override
    public void sortWithComparator(Comparator<INavigation> comparator) {
        Collections.sort(this, comparator);
    }

    @Override
    public INavigation[] toNavigationsArray() {
        // Passing a zero-length array lets toArray allocate an INavigation array of exactly the
        // right size.
        return super.toArray(new INavigation[0]);
    }

    @Override
    public void trimExcess() {
    }

    @Override
    public boolean trueForAll(Predicate<INavigation> predicate) {
        return false;
    }

    //#endregion Public Methods
}
