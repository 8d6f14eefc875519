package OnePoint.Runtime.Expressions.Parser;

/**
 * Exposes only the name of the file being parsed.
 */
public interface IScanner
{

	/**
	 * Fetch File Name currently being parsed
	 */
	String getFileName();

}
