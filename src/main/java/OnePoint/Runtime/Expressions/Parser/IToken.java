/*
 * Exposes a token's line and column numbers in the source.
 */
package OnePoint.Runtime.Expressions.Parser;

public interface IToken
{
	
	public int getColumnNumber();
	
	public int getLineNumber();
}
