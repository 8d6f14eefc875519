/*
 * Holds a script's code text, its name and a flag marking it as the default, each read and set
 * through plain accessors with no checks.
 */
package OnePoint.Runtime.Common.IOM;

public class Script implements IScript
{
	private String __Code;
	@Override
	public String getCode()
	{
		return this.__Code;
	}
	@Override
	public void setCode(String value)
	{
		this.__Code = value;
	}

	private boolean __IsDefault;
	@Override
	public boolean getIsDefault()
	{
		return this.__IsDefault;
	}
	@Override
	public void setIsDefault(boolean value)
	{
		this.__IsDefault = value;
	}

	private String __Name;
	@Override
	public String getName()
	{
		return this.__Name;
	}
	@Override
	public void setName(String value)
	{
		this.__Name = value;
	}
}
