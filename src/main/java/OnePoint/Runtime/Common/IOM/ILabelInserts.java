/*
 * Keeps label inserts addressable by both name and integer position, since get___idx and set___idx
 * have an overload for each. Items can be appended or inserted at an index, listed through
 * getItems or walked with getEnumerator, and removed by position only.
 */
package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

/** * Interview context. 
 * 
 *         
 */
public abstract interface ILabelInserts {

	void add(String name, ILabelInsert item, int index);

	void add(String name, ILabelInsert item);

	void set___idx(int index, ILabelInsert value);

	void set___idx(String name, ILabelInsert value);

	ILabelInsert get___idx(int index);

	ILabelInsert get___idx(String name);

	int getCount();

	void remove(int index);

	boolean containsKey(String name);

	boolean containsValue(ILabelInsert value);

	DistinctList<ILabelInsert> getItems();

	Enumerator<ILabelInsert> getEnumerator();

}
