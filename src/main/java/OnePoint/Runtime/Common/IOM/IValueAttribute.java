package OnePoint.Runtime.Common.IOM;

/**
 * Declares a read-only attribute: a name and a string value.
 */
public interface IValueAttribute
{
    public String getName();
    public String getValue();
}
