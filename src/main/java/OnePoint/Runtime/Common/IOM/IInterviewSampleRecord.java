/*
 * Holds sample fields keyed by name. get___idx and set___idx work by name, add can append or
 * insert at an index, and remove works by name or by position.
 */
package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;

/** * Sample information. 
 * 
 *         
 */
public abstract interface IInterviewSampleRecord {

	DistinctList<IInterviewSampleField> getItems();

	IInterviewSampleField get___idx(String name);

	void set___idx(String name, IInterviewSampleField value);

	int getCount();

	void add(String name, IInterviewSampleField value, int index);

	void add(String name, IInterviewSampleField value);

	void remove(String name);

	void remove(int index);

	boolean containsKey(String name);

	boolean containsValue(IInterviewSampleField value);

}
