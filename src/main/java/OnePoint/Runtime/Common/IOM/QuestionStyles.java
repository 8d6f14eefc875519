/*
 * A collection of question styles keyed by integer index, passing every add, lookup and assignment
 * to the inherited collection helper. The overloads that take an object key cast it to Integer
 * before delegating, so a key of any other type fails with a ClassCastException.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.CollectionObject;

import app.collections.Iterated;

import java.util.Iterator;

public class QuestionStyles extends CollectionObject<Integer, IQuestionStyle> implements IQuestionStyles 
{

    private static final long serialVersionUID = 7731459987042601736L;
    
    public Iterated GetEnumerator()
    {
        return (Iterated) getEnumerator();
    }

    @Override
    public void add(int index, IQuestionStyle value)
    {
        super.add(index, value);
    }

    @Override
    public void add(int index, IQuestionStyle value, int Order)
    {
        super.add(index, value, Order);
    }
    
    @Override
    public boolean containsKey(int Index)
    {
    	return super.containsKey(Index);
    }
    
    @Override
    public IQuestionStyle get___idx(int Index)
    {
        return super.get___idx(Index);
    }

    @Override
    public IQuestionStyle get___idxWithObject(Object Index)
    {
        // The key is cast rather than converted, so a Long or String index throws instead of being
        // parsed.
        return super.get___idx((Integer)Index);
    }

    @Override
    public Iterator iterator()
    {
            try {
				// Iterates the stored styles; if getItems throws, the stack trace is printed and
				// null is returned.
				return getItems().iterator();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
    }
    
    @Override
    public void set___idx(int Index, IQuestionStyle value)
    {
        super.set___idx(Index, value);
    }

    @Override
    public void set___idx(Object Index, IQuestionStyle value)
    {
    	super.set___idx((Integer)Index, value);
    }
    
}
