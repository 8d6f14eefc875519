package OnePoint.Runtime.Expressions.Parser.Ast;

import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.Source.StringFormat;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolTable;
import OnePoint.Runtime.Expressions.Parser.IParser;

import app.collections.enumerate.DistinctList;

/**
 * Contract for expression tree nodes that are run against a Handler and report their results
 * through its stack.
 */
public interface IAstNode
{

	/**
	 Add a local non scoped Symbol
	 */
	void add(ISymbol item);

	/**
	 Add child to childnotes
	 */
	void add(IAstNode node);

	/**
	 Local Members only
	 */
	void add(String name);

	/**
	 Add a Constant a reference to another child
	 */
	void addConstant(String name, IAstNode expressionToReference);

	/**
	 Add parameter to the function or method
	 */
	void addParameter(String text);
	
	/**
	 Execute the Node and add anything on the stack.
	 */

	void execute(Handler process, boolean wantValue);

    /**
     * Pushes the node's result onto the handler's stack. wantValue asks for a resolved value
     * instead of the node itself, and wantsreference for the underlying object.
     */
    void execute(Handler process, boolean wantValue, boolean wantsreference);

	/**
	 Children
	 */
	DistinctList<IAstNode> getChildren();

	int getColumn();

	/**
	 * True only when the child list is non-null and non-empty.
	 */
	boolean getHasChildren();

	/**
	 Line
	 */
	int getLine();

	/**
	 Local scoped Symbol
	 */
	ISymbol getLocal();

	/**
	 Parent Node Associated with expresion
	 */
	IAstNode getParent();

	IParser getParser();

	/**
	 Associated symbol table with the node (Scope).
	 */
	SymbolTable getTable();

	/**
	 Children Notes
	 */
	void setChildren(DistinctList<IAstNode> value);

	/**
	 Column
	 */
	void setColumn(int value);

	/**
	 Line
	 */
	void setLine(int value);

	/**
	 Sets the Symbol locally of the AstNode if applicable
	 */
	void setLocal(ISymbol value);

	/**
	 Parent Node
	 */
	void setParent(IAstNode value);

	void setParser(IParser value);

	/**
	 Symbol table for local scoped items.
	 */
	void setTable(SymbolTable value);

	/**
	 Relays back info
	 */
	String toString(StringFormat format);
}
