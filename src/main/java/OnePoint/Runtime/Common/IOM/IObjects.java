/*
 * Stores arbitrary Objects under string keys. add optionally takes an extra int level, and items
 * can be removed by key or by position.
 */
package OnePoint.Runtime.Common.IOM;

public interface IObjects {

	Object get___idx(String key);

	void set___idx(String key, Object value);

	int getCount();

	void add(String key, Object item, int level);

	void add(String key, Object item);

	void remove(String key);

	void remove(int index);

	boolean containsKey(String key);

	boolean containsValue(Object item);

}
