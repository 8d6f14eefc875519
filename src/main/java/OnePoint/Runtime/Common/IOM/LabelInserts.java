/*
 * Collects LabelInsert objects keyed by placeholder name, as Label uses them.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.CollectionObject;

import app.collections.enumerate.Enumerator;

import java.util.Iterator;

public class LabelInserts extends CollectionObject<String, ILabelInsert>
		implements ILabelInserts {
	private static final long serialVersionUID = -8305467090076010125L;

	public Enumerator GetEnumerator() {
		return super.getEnumerator();
	}

	@Override
	public Iterator iterator() {
		// If reading the items throws, the stack trace is printed and null is returned in place of
		// an iterator.
		try {
			return getItems().iterator();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
