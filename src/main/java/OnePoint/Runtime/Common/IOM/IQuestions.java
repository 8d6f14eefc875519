/*
 * Extends ISkeletonCollection of IQuestion into a collection with a reset and moveNext cursor, an
 * order constant and a filter. getEnumerator can walk every question or take a filter argument,
 * and getFilter declares JSONException. Questions are added by name, optionally at an index, found
 * or replaced by name, and removed by position.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.ISkeletonCollection;
import OnePoint.Runtime.Common.OrderConstants;

import app.collections.enumerate.Enumerator;

import org.json.JSONException;

/** * Lists handling questions, sections, etc. Can be dynamic. 
 * 
 *         
 */
public abstract interface IQuestions extends ISkeletonCollection<IQuestion> {

	void reset();

	boolean moveNext();

	OrderConstants getOrderConstant();

	void setOrderConstant(OrderConstants value);

	IQuestion get___idx(String name);

	void set___idx(String name, IQuestion value);

	void remove(int index);

	boolean containsKey(String name);

	boolean containsValue(IQuestion value);

	Object getFilter() throws JSONException;

	void setFilter(Object value);

	Enumerator<IQuestion> getEnumerator();

	Enumerator<IQuestion> getEnumerator(Object filter);

	void add(String name, IQuestion question);

	void add(String name, IQuestion question, int index);

}
