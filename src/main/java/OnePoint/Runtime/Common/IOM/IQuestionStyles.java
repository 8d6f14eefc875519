package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;

/** * Style Collections for Question Types. 
 * 
 *         
 */
public abstract interface IQuestionStyles {

	DistinctList<IQuestionStyle> getItems();

	IQuestionStyle get___idx(int index);

	void set___idx(int index, IQuestionStyle value);

	/**
	 * Entries are keyed by int, but get___idxWithObject and set___idx also accept any Object as the key.
	 */
	IQuestionStyle get___idxWithObject(Object index);

	void set___idx(Object index, IQuestionStyle value);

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
