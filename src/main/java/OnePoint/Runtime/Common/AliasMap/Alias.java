/*
 * Holds one alias entry as a mutable record of a numeric index, a name and an arbitrary referenced
 * object, read and changed through the IAlias accessors.
 */
package OnePoint.Runtime.Common.AliasMap;

public class Alias implements IAlias
{
    private long index;
    private String name;
    private Object reference;

// constructors

    public Alias(long index, String name)
    {
        setIndex(index);
        setName(name);
    }

    /**
     * Chains to the two-argument constructor first, so index and name are set before the
     * reference; the shorter constructor leaves reference null.
     */
    public Alias(long index, String name, Object reference)
    {
        this(index, name);
        setReference(reference);
    }

// *************************************************************
// properties

    @Override
    public long getIndex()
    {
        return index;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Object getReference()
    {
        return reference;
    }

    @Override
    public void setIndex(long index)
    {
        this.index = index;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void setReference(Object reference)
    {
        this.reference = reference;
    }

}
