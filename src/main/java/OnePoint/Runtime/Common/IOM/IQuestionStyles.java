package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;

/** * Style Collections for Question Types. 
 * 
 *         
 */
public abstract interface IQuestionStyles {

	DistinctList<IQuestionStyle> getItems();

	IQuestionStyle get(int index);

	void set(int index, IQuestionStyle value);

	/**
	 * Entries are keyed by int, but getByObject and set also accept any Object as the key.
	 */
	IQuestionStyle getByObject(Object index);

	void set(Object index, IQuestionStyle value);

	int getCount();

	/**
	 * This add overload takes a third int after the index and value.
	 */
	void add(int index, IQuestionStyle value, int count);

	void add(int index, IQuestionStyle value);

	void remove(int index);

	boolean containsKey(int key);

	boolean containsValue(IQuestionStyle value);

}
