/*
 * Defines a keyed collection of ICategory values with a filter, an order setting and a count
 * excluding others. Items can be reached or removed by key code, removed by int, checked by key or
 * value, and bulk-copied from another collection. setFilter may throw JSONException.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.ISkeletonCollection;
import OnePoint.Runtime.Common.OrderConstants;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

import org.json.JSONException;

public interface ICategories 
extends   ISkeletonCollection<ICategory> 
{

	Object getFilter(); 
	void setFilter(Object value)throws JSONException;

	int getCountWithoutOthers(); 
	void setCountWithoutOthers(int value);

	OrderConstants getOrderString(); 
	void setOrderString(OrderConstants value);


	ICategory get___idx(String pKeyCode);
	void set___idx(String pKeyCode, ICategory value);
	Enumerator<ICategory> getEnumerator();

	void remove(String pKeyCode);
	void remove(int pKeyCode);
	void add(ICategory value);

	boolean containsKey(String key);
	boolean containsValue(ICategory value);

	void add(String key, ICategory value, int objectype);

	DistinctList<ICategory> getItems();
	void copy(ICategories from);
}
