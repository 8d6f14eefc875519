/*
 * Stores labels keyed by a type string, with overloads that look up or replace a label by its
 * owner object instead. addNew builds a label from a name and an owner, while add takes an
 * explicit key.
 */
package OnePoint.Runtime.Common.IOM;

import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

import java.util.Map;

public interface ILabels {

	Enumerator<ILabel> getEnumerator();

	DistinctList<ILabel> getItems();

	ILabel get___idx(String type);

	ILabel get___idxWithObject(Object owner);

	void set___idx(String type, ILabel value);

	void set___idx(Object owner, ILabel value);

	int getCount();

	ILabel addNew(String name, Object owner);

	void add(String key, ILabel item, int level);

	void add(String key, ILabel item);

	void remove(String name);

	void remove(int index);

	boolean containsKey(String key);

	boolean containsValue(ILabel value);

	void clear();

}
