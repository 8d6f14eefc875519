/*
 * Parser contract exposing the current and look-ahead tokens, the scanner, handler, symbol table
 * and error reporter, along with condition and isSet flags that callers can read and set.
 */
package OnePoint.Runtime.Expressions.Parser;

public interface IParser
{
	boolean getCondition();

	OnePoint.Runtime.Expressions.Handler getHandler();

	boolean getIsSet();

	IToken getLookAhead();

	IScanner getScanner();

	OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolTable getSymbols();

	IToken getToken();
	
	Errors getErrors();

	
	void semErr(String message);


	void setCondition(boolean value);
	
	void setHandler(OnePoint.Runtime.Expressions.Handler value);
	
	void setIsSet(boolean value);

	void setSymbols(OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolTable table);
	
	void setErrors(Errors value);

}
