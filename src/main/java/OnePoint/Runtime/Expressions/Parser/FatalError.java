/*
 * Unchecked exception carrying only a message, with a fixed serialVersionUID.
 */
package OnePoint.Runtime.Expressions.Parser;

class FatalError extends RuntimeException {
	public static final long serialVersionUID = 1L;
	public FatalError(String s) { super(s); }
}
