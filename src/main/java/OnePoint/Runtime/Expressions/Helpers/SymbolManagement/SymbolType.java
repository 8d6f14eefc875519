/*
 * Symbol kinds; convert returns the constant whose ordinal equals the byte, so declaration order
 * must stay fixed.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

public enum SymbolType
{
	Class,
	Structure,
	Field,
	Interface,
	Constant, 
	Method,
	Label,
	Variant,
	Enumerator;
	
	public static SymbolType convert(byte b ){
		return values()[b];
	}
}
