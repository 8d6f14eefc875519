/*
 * Enumerates the kinds of token a JSON-style value can hold, from object and array to date and
 * raw.
 */
package OnePoint.Runtime.Common.IOM;

public enum JTokenType
{
	None,
	Object,
	Array,
	Constructor,
	Property,
	Comment,
	Integer,
	Float,
	String,
	Boolean,
	Null,
	Undefined,
	Date,
	Raw,
	Bytes,
	Guid,
	Uri,
	TimeSpan
}
