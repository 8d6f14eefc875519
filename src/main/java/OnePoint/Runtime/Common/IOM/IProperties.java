/*
 * Extends ISkeletonCollection of IProperty into a named collection. Its items can be reached by
 * name, through a cursor driven by reset and moveNext, or as a list from getItems. Items are added
 * with or without a name and index, and removed by name or by position. The whole collection
 * serializes to bytes and can be read back from bytes, a stream or a ScriptReader.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.ISkeletonCollection;
import OnePoint.Runtime.Helpers.ScriptReader;

import app.collections.enumerate.DistinctList;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** * Properties collection. 
 * 
 *         
 */
public abstract interface IProperties extends ISkeletonCollection<IProperty> {

	@Override
	int getCount();

	void reset();

	boolean moveNext();

	String getName();

	void setName(String value);

	IProperty get___idx(String index);

	void set___idx(String name, IProperty value);

	DistinctList<IProperty> getItems();

	void remove(int index);

	void remove(String name);

	boolean containsKey(String key);

	boolean containsValue(IProperty value);

	void add(IProperty item);

	void add(String name, IProperty item, int index);

	void add(String name, IProperty item);

	byte[] serialize() throws IOException;

	void deserialize(byte[] value) throws IOException, ClassNotFoundException;

	void deserialize(ByteArrayInputStream stream) throws IOException, ClassNotFoundException;

	void deserialize(ScriptReader reader) throws IOException, ClassNotFoundException;

}
