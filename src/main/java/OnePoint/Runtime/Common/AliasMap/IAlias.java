/*
 * Declares read access to an alias's index, name and reference, with setters for index and
 * reference only.
 */
package OnePoint.Runtime.Common.AliasMap;

public interface IAlias
{

    public long getIndex();

    public String getName();

    public Object getReference();

    public void setIndex(long index);

    public void setReference(Object reference);
}
