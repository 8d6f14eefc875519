/*
 * Keeps labels by name and sets each label's own name to its key when it is added. addNew clones
 * an ILabel before storing it, so the stored object is separate from the argument; any other
 * object becomes a new Label of its string form, bound to this collection's interview.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.CollectionObject;

import app.collections.enumerate.Enumerator;

import java.util.Iterator;

public class Labels extends CollectionObject<String, ILabel> implements ILabels {
	private static final long serialVersionUID = 5687852982188951707L;

	private Interview interview;

	public Labels() {
		super();
	}

	public Labels(Interview interview) {
		this();
		this.interview = interview;
	}

	public Enumerator GetEnumerator() {
		return super.getEnumerator();
	}

	@Override
	public void add(String name, ILabel item) {
		// Renames the item in place to match its key.
		item.setName(name);
		super.add(name, item);
	}

	@Override
	public ILabel addNew(String name, Object item) {
		if (item instanceof ILabel) {
			item = ((ILabel) item).clone();
			((ILabel) item).setName(name);
			super.add(name, (ILabel) item);
			return (ILabel) item;
		}
		String str = item.toString();
		Label label = new Label(interview, str);
		label.setName(name);
		add(name, label);
		return label;
	}

	@Override
	public Enumerator<ILabel> getEnumerator() {
		return super.getEnumerator();
	}

	@Override
	public ILabel get___idxWithObject(Object value) {
		// Keys are strings, so any object index is converted with toString.
		return super.get___idx(value.toString());
	}

	@Override
	public Iterator iterator() {
		try {
			return getItems().iterator();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public void set___idx(Object value, ILabel item) {
		super.set___idx(value.toString(), item);

	}
}
