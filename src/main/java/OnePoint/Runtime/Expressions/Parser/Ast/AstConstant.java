package OnePoint.Runtime.Expressions.Parser.Ast;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.IOM.Categories;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.Source.StringFormat;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol;
import OnePoint.Runtime.Expressions.Parser.IParser;

import app.util.StringUtils;

/**
 * Ast Constant definition.
 */
public class AstConstant extends AstNode
{
    //region Constructors
    /**
     * Creates a ast constant object holding a void symbol.
     *
     * @param Parser {@link IParser}.
     *
     * @see Symbol
     */
    public AstConstant(IParser Parser) {
        super(Parser);
        // Holds a void symbol, which toString shows as "null" when its literal is "V".
        this.setLocal(Symbol.voids());
    }

    /**
     * Creates a ast constant object.
     *
     * @param Value Value to convert to an {@link ISymbol}.
     *
     * @see Symbol
     */
    public AstConstant(IParser Parser, double Value) {

        super(Parser);
        ISymbol sym;

        // The symbol name is the value's text, e.g. 1.5 gives "1.5".
        sym = Symbol.local(String.valueOf(Value), Double.valueOf(Value));

        this.setLocal(sym);
    }

    /**
     * Creates a ast constant object.
     *
     * @param Value Value to convert to an {@link ISymbol}.
     *
     * @see Symbol
     */
    public AstConstant(IParser Parser, long Value)
    {
        super(Parser);
        ISymbol sym;

        // The symbol name is the decimal text of the value, e.g. 42 gives "42".
        sym = Symbol.local(String.valueOf(Value), Long.valueOf(Value));

        this.setLocal(sym);
    }

    /**
     * Creates a ast constant object.
     *
     * @param Parser {@link IParser}.
     * @param Value Value to convert to an {@link ISymbol}.
     *
     * @see Symbol
     */
    public AstConstant(IParser Parser, String Value)
    {
        super(Parser);
        ISymbol local = null;

        // Text wrapped in braces becomes an object symbol for a Categories built from the text,
        // braces included. Other text becomes a local symbol named by the raw text with doubled
        // quotes collapsed, so a""b is stored as a"b.
        if (Value.startsWith("{") && Value.endsWith("}"))
        {
            local = Symbol.object(new Categories(null, "normal", Value));
        }
        else
            local = Symbol.local(Value, Value.replace("\"\"", "\""));

        this.setLocal(local);
    }

    /**
     * Creates a ast constant object.
     *
     * @param Value Value to convert to an {@link ISymbol}.
     *
     * @see Symbol
     */
    public AstConstant(IParser Parser, boolean Value)
    {
        super(Parser);
        ISymbol sym;

        sym = Symbol.local(String.valueOf(Value), Boolean.valueOf(Value));

        this.setLocal(sym);
    }
    //endregion

    //region Public Methods
    //region Execute(Handler Handler, Get boolean)
    /**
     * Executes the operation.
     *
     * @param Handler {@link Handler}.
     * @param Get For getting the values of the object.
     */
    @Override
    public void execute(Handler Handler, boolean Get)
    {
        // Pushes the symbol itself, not its value; consumers unwrap it, and Get is ignored.
        Handler.getStack().push(this.getLocal());
    }
    //endregion

    //region Execute(Handler Handler, boolean Get, boolean Post)
    /**
     * Executes the operation.
     *
     * @param Handler {@link Handler}.
     * @param Get For getting the values of the object.
     * @param Post Post execution flag.
     */
    @Override
    public void execute(Handler Handler, boolean Get, boolean Post)
    {
        // Post has no effect for a constant.
        this.execute(Handler, Get);
    }
    //endregion

    //region toString() : String
    /**
     * Returns a string representation of this object.
     *
     * @return String representation.
     */
    @Override
    public String toString()
    {
        try
        {
            return this.toString(StringFormat.Normal);
        }

        catch (RuntimeException sx)
        {
            throw sx;
        }
        catch (Exception x)
        {
            throw new RuntimeException(x);
        }
    }
    //endregion

    //region toString(StringFormat Format) : String
    /**
     * Returns a string that represents this object.
     *
     * @param Format Format of the string.
     * @return String representation.
     */
    @Override
    public String toString(StringFormat Format)
    {
        StringBuilder sBuild = new StringBuilder();
        String val = "";

        // Descriptor and Type show the descriptor literal. Any other format assumes the value is a
        // Variant holding a non-null object, unless the literal is "V".
        switch (Format)
        {
            case Descriptor:
            case Type:
                val = String.format(StringUtils.convertFormat("{0}"), this.getLocal().getDescriptor().getLiteral());
                break;

            default:

                if (StringUtils.areEqual(this.getLocal().getDescriptor().getLiteral(), "V"))
                    val = "null";
                else
                    val = ((Variant)this.getLocal().getValue()).toObject().toString();
                break;
        }

        sBuild.append(String.format(StringUtils.convertFormat("{0}"), val));

        return sBuild.toString();
    }
    //endregion
    //endregion
}
