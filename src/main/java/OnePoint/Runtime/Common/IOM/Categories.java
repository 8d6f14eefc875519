/*
 * Holds a parent's categories keyed by lower-cased full name and presents them through an ordered,
 * optionally filtered list of names. add and setFilter mark the collection modified.
 * getInternalFilter then runs calculateFilter once, which applies the order setting while keeping
 * fixed, don't-know, not-answered and refused categories in place, and caches the result until the
 * next change. Indexed reads, getByIndex and the moveNext/getCurrent cursor turn a position into a
 * name through that cached list, then look the name up. The lookup searches one level into nested
 * category lists when no direct match exists.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.Helpers.CollectionObject;
import OnePoint.Runtime.Common.Helpers.SkeletonEnumerator;
import OnePoint.Runtime.Common.Helpers.SkeletonEnumeratorLLC;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.OrderConstants;
import OnePoint.Runtime.Common.QuestionTypes;

import app.collections.Iterated;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

import app.util.StringUtils;

import app.data.annotation.Column;
import app.data.annotation.Table;
import app.data.annotation.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

@Table(name = "getFilter") @Column(name = "setFilter", type = Object.class) @View (name = "__Filter")
public class Categories extends CollectionObject<String, ICategory> implements ICategories, Enumerator<ICategory> {
	private static final long serialVersionUID = 4830636015667637678L;
	// Not read or written by any method here.
	private int count;
	// Counts every added category whose getIsOther is false. It is only raised, since nothing here
	// removes items.
	private int countWithoutOthers;
	private Object __Filter;
	private OrderConstants orderString;
	private int subCount;
	// Holds the last filter text given to setFilter. After a call with an empty category list it
	// holds the rebuilt "{a,b}" form.
	private String filterString;
	@Override public ICategory getCurrent(){
		// The category at this collection's own pointer, in the filtered order that moveNext
		// counts.
		return this.getByIndex(pointer);
	}
	@Override public void reset(){
		pointer = -1;
	}
	// Bounded by getCount, so the cursor covers the filtered names when a filter is set.
	// getCurrent resolves each step through getByIndex.
	@Override public boolean moveNext(){
		pointer++;
		return pointer < getCount();
	}
	// Starts at -1, so the first moveNext lands on position 0.
	private int pointer = -1;
	private Object parent;
	private DistinctList<String> filter;
	@Override public void setCountWithoutOthers(int value) {
		this.countWithoutOthers = value;
	}
	private DistinctList<String> internalFilter;
	private ICategory category;
	private IQuestion question;
	// The parent is kept as a category or as a question, depending on its type. Only the question
	// is used later, by setFilter. The order starts as oNormal.
	public Categories(Object parent) {
		this.parent = parent;
		this.filter = new DistinctList<String>();
		setModified(false);
		this.internalFilter = new DistinctList<String>();
		if(this.parent instanceof ICategory)
			this.category = (ICategory)this.parent;
		else if(this.parent instanceof IQuestion)
			this.question = (IQuestion)this.parent;
		this.setOrderString(OrderConstants.oNormal);
	}					
	// The values text is split with Library.cCatArray. Each non-empty name becomes a parentless
	// Category, added through add so the counts and the modified flag update.
	public Categories(Object parent, String orderString, String values) {
		this(parent, orderString);
		String vals[] = Library.cCatArray(values);
		for(String val : vals){
			if(!StringUtils.isEmpty(val))
				this.add(new Category(null, val));
		}
	}
	public Categories(Object parent, String orderString) {
		this(parent);
		OrderConstants order = null;
		// Matching ignores case. An unrecognised word returns early and keeps the oNormal set by
		// the base constructor.
		orderString = orderString.toLowerCase();
		if(orderString.equals("ascending")){
			order = OrderConstants.oAscending;
		}
		else if(orderString.equals("descending")){
			order = OrderConstants.oDescending;
		}
		else if(orderString.equals("custom")){
			order = OrderConstants.oCustom;
		}
		else if(orderString.equals("normal")){
			order = OrderConstants.oNormal;
		}
		else if(orderString.equals("randomise")){
			order = OrderConstants.oRandomize;
		}
		else if(orderString.equals("reverse")){
			order = OrderConstants.oReverse;
		}
		else if(orderString.equals("rotate")){
			order = OrderConstants.oRotate;
		}
		else
			return;
		this.setOrderString(order);
	}
	// Calling this clears the modified flag, so getInternalFilter reuses the result until the next
	// add or setFilter. A randomised order is therefore shuffled once per change, not on every
	// read.
	private DistinctList<String> calculateFilter(DistinctList<String> baseFilter){
		setModified(false);
		// Filter text of exactly "{}" yields an empty order.
		if(!StringUtils.isEmpty(this.filterString))
			if(StringUtils.areEqual(this.filterString, "{}"))
				return new DistinctList<String>();
		ICategory c;
		// fixed, don't-know, not-answered and refused categories keep their positions
		LinkedHashMap<String, Integer> reserved = new LinkedHashMap<String, Integer>();
		DistinctList<String> list = new DistinctList<String>();
		if (baseFilter == null) {
			// With fewer than two items there is nothing to reorder.
			if (getItems().size() < 2)
				return this.getList();
			for (int i = 0; i < this.getItems().size(); i++) {
				c = this.getItems().get(i);
				if (c.getIsFixed() || c.getIsDk() || c.getIsNa() || c.getIsRef())
					reserved.put(c.getFullName(), i);
				else
					list.add(c.getFullName());
			}
		} else {
			// The names come from the current filter, so only the filtered categories are
			// reordered.
			if(baseFilter.size() < 2)
				return baseFilter;
			for (int i = 0; i < baseFilter.size(); i++) {
				c = this.get___idx(baseFilter.get(i));
				if (c.getIsFixed() || c.getIsDk() || c.getIsNa() || c.getIsRef())
					reserved.put(c.getFullName(), i);
				else
					list.add(c.getFullName());
			}
		}
		// Only the free names in list are reordered. Example: for A, B(fixed), C under oReverse,
		// list [A,C] becomes [C,A].
		OrderConstants order = this.getOrderString();
		if (order.equals(OrderConstants.oAscending))
			Collections.sort(list);
		else if (order.equals(OrderConstants.oDescending)) {
			Collections.sort(list);
			Collections.reverse(list);
		} else if (order.equals(OrderConstants.oRandomize))
			Collections.shuffle(list, new Random());
		else if (order.equals(OrderConstants.oRotate) && list.size() > 0) {
			String last = list.get(list.size() - 1);
			list.remove(list.size() - 1);
			list.add(0, last);
		} else if (order.equals(OrderConstants.oReverse))
			Collections.reverse(list);
		// Reserved names go back at their recorded positions in ascending order, because the map
		// keeps insertion order. Each earlier insert therefore lands before any later index.
		// Continuing the example, B goes back at 1 to give [C,B,A].
		for (Map.Entry<String, Integer> entry : reserved.entrySet()) {
			int i = entry.getValue();
			String name = entry.getKey();
			list.add(i, name);
		}
		return list;
	}
	public Iterated GetEnumerator(){
		return new SkeletonEnumeratorLLC<ICategory>(this);
	}
	@Override 
	public void add(ICategory item){
		// Other categories are stored but left out of the without-others count.
		if(!item.getIsOther())
			this.setCountWithoutOthers(this.getCountWithoutOthers() + 1);
		String key = item.getFullName().toLowerCase();
		this.add(key, item);
		setModified(true);
	}
	@Override 
	public boolean containsKey(String key){
		// Only the first name of a categorical string is matched directly.
		String[] names = Library.cCatArray(key);
		String name = names[0];
		Enumerator<ICategory> enumerator = super.getEnumerator();
		boolean hasLists = false;
		while(enumerator.moveNext()){
			ICategory item = enumerator.getCurrent();
			if(name.equalsIgnoreCase(item.getFullName()))
				return true;
			if(item.getCategoryType() == CategoryTypes.ctCategoryList)
				hasLists = true;
		}
		// The second pass runs only if the first pass saw a category list. It then asks each
		// list's own collection with the full key, so nesting can go deeper.
		if (!hasLists)
			return false;
		enumerator = super.getEnumerator();
		while(enumerator.moveNext()){
			ICategory item = enumerator.getCurrent();
			if (item.getCategoryType() != CategoryTypes.ctCategoryList)
				continue;
			if(item.getCategories().containsKey(key))
				return true;
		}
		return false;			
	}
	@Override public void copy(ICategories source) {
		for(ICategory item:source.getItems()){
			this.add(item);
		}
	}
	public void dispose() {
	}
	// The index is a position in the ordered, filtered names, not in the stored item order.
	@Override public ICategory getByIndex(int index){
		return this.get___idx(this.getInternalFilter().get(index));
	}
	@Override public int getCount() {
		// With no filter set, the count is the size of the full name list.
		return (this.filter.size() == 0 && StringUtils.isEmpty(this.filterString) ? (this.getList()):(this.filter)).size();
	}
	@Override public int getCountWithoutOthers() {
		return this.countWithoutOthers;
	}
	@Override public Enumerator getEnumerator() {
		return new SkeletonEnumerator<ICategory>(this);
	}
	// Filter text other than "{}" is returned as it was given. Otherwise the current ordered
	// names, or all names if none are computed, are formatted with Library.categoricalToString.
	@Override public Object getFilter() {
		if(!StringUtils.isEmpty(this.filterString) && !this.filterString.equals("{}"))
			return this.filterString;
		if(this.internalFilter.size() == 0){
			String[] names = new String[0];
			names = this.getList().toArray(names);
			return Library.categoricalToString(names);
		}
		else
			return Library.categoricalToString(Arrays.copyOf(this.internalFilter.toArray(), this.internalFilter.size(), String[].class)); 
	}
	// Unlike containsKey, the key is compared whole and not split into names. A match inside a
	// nested list returns that nested category itself.
	public ICategory getFromKey(String key) {
		Enumerator<ICategory> enumerator = super.getEnumerator();
		boolean hasLists = false;
		while(enumerator.moveNext()){
			ICategory item = enumerator.getCurrent();
			if(key.equalsIgnoreCase(item.getFullName()))
				return item;
			if(item.getCategoryType() == CategoryTypes.ctCategoryList)
				hasLists = true;
		}
		if (!hasLists)
			return null;
		enumerator = super.getEnumerator();
		while(enumerator.moveNext()){
			ICategory item = enumerator.getCurrent();
			if (item.getCategoryType() != CategoryTypes.ctCategoryList)
				continue;
			if(item.getCategories().containsKey(key))
				return item.getCategories().get___idx(key);
		}
		return null;	
	}
	// While unmodified, the cached result is returned without recomputation. An explicit filter is
	// preferred over the internal list.
	public DistinctList<String> getInternalFilter() {
		if(!this.getModified())
			return this.filter.size() > 0 ? this.filter : this.internalFilter;
		if(this.filter.size() <= 0){
			this.internalFilter = this.calculateFilter(null);
			return this.internalFilter;
		}
		else{
			// Reordering a set filter overwrites filter itself, so both fields share one list
			// afterwards.
			this.filter = this.calculateFilter(this.filter); 
			this.internalFilter = this.filter;
			return this.internalFilter;
		}
	}
	@Override public OrderConstants getOrderString() {
		return this.orderString;
	}
	public int getSubCount() {
		return this.subCount;
	}
	public ICategories get_Items(String key) {
		return this;
	}	
	@Override public ICategory get___idx(int index) {
		return this.get___idx(this.getInternalFilter().get(index));
	}
	public ICategory get___idx(Long index) {
		// The Long is turned into an int through its text. A value beyond int range makes
		// Integer.parseInt throw.
		return this.get___idx(this.getInternalFilter().get(Integer.parseInt(index.toString())));
	}
	@Override public ICategory get___idx(String key) {
		key = key.toLowerCase();
		// A categorical string such as "{a,b}" is reduced to its first name.
		if(Library.isCategorical(key))
			key = Library.cCatArray(key)[0];
		return this.getFromKey(key);
	}
	// Integer and Long keys are treated as positions in the ordered names. Any other key is
	// treated as a name through its toString.
	public ICategory get___idxWithObject(Object key) {
		if(key instanceof Integer){
			return this.get___idx(this.getInternalFilter().get(((Integer)key).intValue()));
		}
		else if(key instanceof Long){
			return this.get___idx(this.getInternalFilter().get(Integer.parseInt(key.toString())));
		}	    	
		else{
			return this.get___idx(key.toString());
		}	    	 		
	}
	@Override public Enumerator iEnumerable___GetEnumerator() {			
		return new SkeletonEnumerator<ICategory>(this);
	}
	// Walks the stored items in insertion order, ignoring filter and order. Any exception is
	// printed and null is returned.
	@Override public Iterator<ICategory> iterator() {
		try {
			return (Iterator<ICategory>) this.getItems().iterator();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}	
	@Override public void setFilter(Object value) throws JSONException {		
		// When the first item is a category list, the filter is handed to that list's own
		// collection, and this collection's filter stays unchanged.
		if(this.getItems().size() > 0 && this.getItems().get(0).getCategoryType() == CategoryTypes.ctCategoryList){
			this.getItems().get(0).getCategories().setFilter(value);
			return;
		}
		String filter = "";				
		if(value instanceof Variant){
			value = ((Variant)value).toObject();
			filter = value.toString();
		}
		else if(!(value instanceof Categories) && value == null){
			filter = "";
		}
		else{
			filter = value.toString();
		}
		// Unchanged filter text returns early, keeping the cached order and the modified flag as
		// they are.
		if(StringUtils.areEqual(this.filterString, filter))
			return;
		this.filterString = filter;
		this.filter = new DistinctList<String>();
		String[] names = Library.cCatArray(filter);
		// An empty name list selects every item and rebuilds the text, so items a and b give
		// "{a,b}".
		if(names.length == 0){
			this.filterString = "";
			for(ICategory c:this.getItems()){
				this.filterString += "," + c.getFullName();
				this.filter.Add(c.getFullName());
			}
			this.filterString = "{" + ((this.filterString.length() == 0)?"":this.filterString.substring(1)) + "}";
		}
		else {                  
			for (String name : names) {                
				for (ICategory c : this.getItems()) {
					// Names match case-insensitively and are stored in the item's own spelling.
					// Names matching no item are dropped.
					if (name.toUpperCase().equals(c.getFullName().toUpperCase())) {
						this.filter.Add(c.getFullName());
						break;
					}
				}
			}
		}
		// Categories whose getCanFilter is false are always added back, after the requested names.
		for(ICategory c:this.getItems()){
			if(!this.filter.contains(c.getFullName()) && !c.getCanFilter()){
				this.filter.add(c.getFullName());
			}
		}
		// A loop categorical question also receives the raw filter text.
		if(this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopCategorical)
			question.setQuestionFilter(filter);
		this.setModified(true);
	}
	public void setInternalFilter(DistinctList<String> internalFilter) {
		this.internalFilter = internalFilter;
	}
	@Override public void setOrderString(OrderConstants orderString) {
		this.orderString = orderString;
	}
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	@Override public void set___idx(int index, ICategory c) {
		// The position is turned into a name through the ordered list. The Object overload then
		// replaces the entry under that name.
		this.set___idx((Object) this.getInternalFilter().get(index), c);
	}
	public void set___idx(Object index, ICategory c) {
		if(index instanceof Integer)
			this.set___idx((Object) this.getInternalFilter().get(((Integer)index).intValue()), c);
		else if(index instanceof Long)
			this.set___idx((Object) this.getInternalFilter().get(Integer.parseInt(index.toString())), c);
		else {
			// Stored under the lower-cased key, as add stores it.
			String key = index.toString().toLowerCase();
			if(Library.isCategorical(key))
				key = Library.cCatArray(key)[0].toLowerCase();
			super.set___idx(key, c);
		}
	}	
	@Override public String toString(){
		try{
			// The text is the same one getFilter returns. Checked exceptions are wrapped in a
			// RuntimeException, and unchecked ones are rethrown unchanged.
			return this.getFilter().toString();
		}
		catch(RuntimeException e){
			throw e;
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
	}

}
