package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

/** * Interview context. 
 * 
 *         
 */
public abstract interface ILabelInserts {

	/**
	 * Inserts can be reached by name and by position. The add overload with an index places the
	 * item at that position.
	 */
	void add(String name, ILabelInsert item, int index);

	void add(String name, ILabelInsert item);

	void set(int index, ILabelInsert value);

	void set(String name, ILabelInsert value);

	ILabelInsert get(int index);

	ILabelInsert get(String name);

	int getCount();

	void remove(int index);

	boolean containsKey(String name);

	boolean containsValue(ILabelInsert value);

	DistinctList<ILabelInsert> getItems();

	Enumerator<ILabelInsert> getEnumerator();

}
