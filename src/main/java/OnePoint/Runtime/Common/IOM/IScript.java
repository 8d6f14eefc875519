package OnePoint.Runtime.Common.IOM;

/**
 * Declares a named script that holds its code as a String, plus a default flag.
 */
public interface IScript
{
    public String getName();
    public void setName(String value);
    public String getCode();
    public void setCode(String value);
    public boolean getIsDefault();
    public void setIsDefault(boolean value);
}
