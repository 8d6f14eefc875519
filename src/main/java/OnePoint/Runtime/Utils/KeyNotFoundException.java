/*
 * Unchecked exception, a NullPointerException subtype, with only the default constructor.
 */
package OnePoint.Runtime.Utils;

public class KeyNotFoundException extends NullPointerException

{
	private static final long serialVersionUID = 1L;

}
