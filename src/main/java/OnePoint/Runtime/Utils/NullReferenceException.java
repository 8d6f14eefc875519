/*
 * Checked exception whose only constructor takes a message.
 */
package OnePoint.Runtime.Utils;

public class NullReferenceException extends Exception

{

	private static final long serialVersionUID = 1L;

	public NullReferenceException(String message)
	{
		super(message);
	}

}
