/*
 * Abstract base for expression-tree nodes. It holds the owning parser, the source position taken
 * from the parser's current token, the parent link, the children, a local symbol and a scope
 * symbol table. add(IAstNode) attaches a child by giving it this node's parser and setting this
 * node as its parent. The symbol, name, constant and parameter add methods do nothing here, so
 * subclasses that need them override them. Subclasses supply execute, which pushes results on the
 * handler's stack.
 */
package OnePoint.Runtime.Expressions.Parser.Ast;

import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.Source.StringFormat;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolTable;
import OnePoint.Runtime.Expressions.Parser.IParser;

import app.collections.enumerate.DistinctList;
import app.util.StringUtils;

import java.util.logging.Logger;

public abstract class AstNode implements IAstNode
{
	// Parent is mostly needed for the interpreter.
	private int _line;
	private SymbolTable _table;
	private ISymbol _local;
	private int _column;
	private DistinctList<IAstNode> _children;
	private IParser _parser;
	private IAstNode _parent;
    Logger logger = Logger.getLogger(AstNode.class.getName());


	protected AstNode(IParser parser)
	{
		setParser(parser);
		// Needs a parser with a current token; the node records where that token sits.
		setLine(getParser().getToken().getLineNumber());
		setColumn(getParser().getToken().getColumnNumber());
        setChildren(new DistinctList<IAstNode>());

    }

	@Override
	public void add(ISymbol item)
	{
	}

	/**
	 Add child to childnotes
	 */
	@Override
	public void add(IAstNode child)
	{
		// The child shares this node's parser and points back here before it is appended.
		child.setParser(getParser());
		child.setParent(this);
		getChildren().add(child);

	}
	
	/**
	 Local Members only
	 */
	@Override
	public void add(String name)
	{
	}

	/**
	 Add a Constant a reference to another child
	 */
	@Override
	public void addConstant(String name, IAstNode expressionToReference)
	{
	}

	@Override
	public void addParameter(String name)
	{
	}

	@Override
	public abstract void execute(Handler handler, boolean wantValue);

	@Override
    public abstract void execute(Handler handler, boolean wantValue, boolean wantsreference);



	/**
	 Children
	 */
	@Override
	public DistinctList<IAstNode> getChildren()
	{
		return _children;

	}

	@Override
	public int getColumn()
	{
		return _column;

	}

	@Override
	public boolean getHasChildren()
	{
		// Null-safe, since setChildren may store null.
		return getChildren() != null && getChildren().size() > 0;

	}

	/**
	 Line
	 */
	@Override
	public int getLine()
	{
		return _line;

	}

	/**
	 Local scoped Symbol
	 */
	@Override
	public ISymbol getLocal()
	{
		return _local;

	}

	/**
	 Parent Node Associated with expresion
	 */
	@Override
	public IAstNode getParent()
	{
		return _parent;

	}

	@Override
	public IParser getParser()
	{
		return _parser;
	}

	@Override
	public SymbolTable getTable()
	{
		return _table;

	}

	/**
	 Children Notes
	 */
	@Override
	public void setChildren(DistinctList<IAstNode> value)
	{
		_children = value;

	}

	/**
	 Column
	 */
	@Override
	public void setColumn(int value)
	{
		_column = value;

	}

	/**
	 Line
	 */
	@Override
	public void setLine(int value)
	{
		_line = value;

	}

	/**
	 Sets the Symbol locally of the AstNode if applicable
	 */
	@Override
	public void setLocal(ISymbol value)
	{
		_local = value;

	}

	/**
	 Parent Node
	 */
	@Override
	public void setParent(IAstNode value)
	{
		_parent = value;

	}

	@Override
	public void setParser(IParser value)
	{
		_parser = value;
	}

	/**
	 Symbol table for local scoped items.
	 */
	@Override
	public void setTable(SymbolTable value)
	{
		_table = value;

	}

	@Override
	public String toString()
	{
		return toString(StringFormat.Normal);
	}

	/**
	 Relays back info
	 */
	@Override
	public String toString(StringFormat format)
	{
		StringBuilder sb = new StringBuilder();
		// Normal gives only the class name. Descriptor adds each child's descriptor on its own
		// line. Any other format, such as Type, returns an empty string, which
		// AstIdentifier.descriptor treats as a Variant parameter.
		switch (format)
		{
		case Normal:
		{
			sb.append(String.format(StringUtils.localize("Type: {0}"), this.getClass().getName()) + System.getProperty("line.separator"));
			return sb.toString();
		}
		case Descriptor:
		{
			sb.append(this.getClass().getName() + System.getProperty("line.separator"));
			if (getHasChildren())
			{
				for (IAstNode c: getChildren())
					sb.append(c.toString(StringFormat.Descriptor) + System.getProperty("line.separator"));
			}

			return sb.toString();
		}
		default:
			return "";
		}
	}
}
