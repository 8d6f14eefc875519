/*
 * Keeps sample fields in a string-keyed collection and finds them by field name regardless of
 * case. The lookup walks the fields through iterator(), which returns the base collection's items.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.CollectionObject;

import app.collections.Iterated;
import app.util.StringUtils;

import java.util.Iterator;

public class InterviewSampleRecord extends CollectionObject<String, IInterviewSampleField>  implements IInterviewSampleRecord
{
	
	private static final long serialVersionUID = 4766879881725461567L;

	public Iterated GetEnumerator()
	{
		return (Iterated)super.getEnumerator();
	}

	@Override
	public IInterviewSampleField get___idx(String index)
	{
		// case-insensitive lookup by field name
		String key = index.toLowerCase();
		// Linear scan where the first field whose lowercased name equals the lowercased key wins,
		// so the key "Email" matches a field named "EMAIL"; no match gives null.
		for (IInterviewSampleField isf : this)
			if (StringUtils.areEqual(isf.getName().toLowerCase(), key))
				return isf;
		return null;
	}

	/**
	 * If getItems throws, the stack trace is printed and null is returned in place of an iterator.
	 */
	@Override
	public Iterator iterator(){		
		try {
			return super.getItems().iterator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Stores the value under the given key in the base collection; get___idx ignores that key and
	 * matches on each field's own name.
	 */
	@Override
	public void set___idx(String index, IInterviewSampleField value) {
		super.set___idx(index, value);
		
	}
	
	

}
