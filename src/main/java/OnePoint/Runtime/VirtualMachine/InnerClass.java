package OnePoint.Runtime.VirtualMachine;

/**
 * Plain holder of four values with no validation. Each field stays null or zero until its setter
 * runs.
 */
public final class InnerClass
{

	private String outerClassName;
	private String innerClassName;
	private String innerName;
	/**
	 * Kept as a 16-bit short, so flag values with the top bit set read back as negative.
	 */
	private short innerClassAccessFlags;

	/**
	 * @return the innerClassAccessFlags
	 */
	public short getInnerClassAccessFlags()
	{
		return innerClassAccessFlags;
	}

	/**
	 * @return the innerClassName
	 */
	public String getInnerClassName()
	{
		return innerClassName;
	}

	
	public String getInnerName()
	{
		return innerName;
	}
	public String getOuterClassName()
	{
		return outerClassName;
	}

	/**
	 * @param innerClassAccessFlags
	 *            the innerClassAccessFlags to set
	 */
	public void setInnerClassAccessFlags(short innerClassAccessFlags)
	{
		this.innerClassAccessFlags = innerClassAccessFlags;
	}

	/**
	 * @param innerClassName
	 *            the innerClassName to set
	 */
	public void setInnerClassName(String innerClassName)
	{
		this.innerClassName = innerClassName;
	}

	/**
	 * @param innerName
	 *            the innerName to set
	 */
	public void setInnerName(String innerName)
	{
		this.innerName = innerName;
	}

	/**
	 * @param outerClassName
	 *            the outerClassName to set
	 */
	public void setOuterClassName(String outerClassName)
	{
		this.outerClassName = outerClassName;
	}
}
