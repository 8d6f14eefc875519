package OnePoint.Runtime.Common.IOM;

/**
 * Declares a validation option: a read-only name and a settable Object value.
 */
public interface IValidateOption
{
    public String getName();
    public Object getValue();
    public void setValue(Object value);
}
