/*
 * Collection of objects keyed by string, built on CollectionObject, that adds an enumerator cast
 * to Iterated and an iterator over its items.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Helpers.CollectionObject;

import app.collections.Iterated;

import java.util.Iterator;

public class Objects extends CollectionObject<String, Object> implements IObjects
{

    private static final long serialVersionUID = 2020180792680362955L;

    //region Public Methods

    public Iterated GetEnumerator()
    {
        return (Iterated) super.getEnumerator();
    }

    @Override
    public Iterator iterator() {
        // If getItems throws, the stack trace is printed and null is returned instead of an
        // iterator.
        try {
            return getItems().iterator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //endregion Public Methods
}
