/*
 * Checked exception with a message; Executor.call throws it for unknown signatures.
 */
package OnePoint.Runtime.Utils;

public class NotSupportedException extends Exception

{

	private static final long serialVersionUID = 1L;

	public NotSupportedException(String message)
	{
		super(message);
	}

}
