package OnePoint.Runtime.Expressions.Parser.Ast;

import OnePoint.Runtime.Common.BasicTypes.DynamicArray;
import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.Helpers.PropertyInfo;
import OnePoint.Runtime.Common.Helpers.Reflector;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.Source.StringFormat;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Parser.IParser;

import support.lang.ref.Holder;
import app.collections.enumerate.DistinctList;
import app.util.StringUtils;

/**
 * Ast Binary Expression definition.
 */
public class AstBinaryExpression extends AstNode
{
    //region Private Fields
    //region operator : Operator
    private Operator operator;
    /**
     * Operator getter.
     *
     * @return operator.
     */
    private Operator getOperator()
    {
        return this.operator;
    }
    /**
     * Operator setter.
     *
     * @param value {@link Operator}.
     */
    private void setOperator(Operator value)
    {
        this.operator = value;
    }
    //endregion
    //endregion

    //region Constructors
    /**
     * Creates a ast binary expression.
     *
     * @param Parser {@link IParser}.
     * @param Node {@link IAstNode}.
     * @param Op {@link Operator}.
     */
    public AstBinaryExpression(IParser Parser, IAstNode Node, Operator Op)
    {
        super(Parser);
        // Child 0 is the left operand or assignment target; execute reads child 1 as the assigned
        // value.
        this.getChildren().add(Node);
        setOperator(Op);
    }

    /**
     * Creates a ast binary expression.
     *
     * @param Parser {@link IParser}.
     * @param Node {@link IAstNode}.
     * @param Op {@link Operator}.
     * @param Node2 {@link IAstNode}.
     */
    public AstBinaryExpression(IParser Parser, IAstNode Node, Operator Op, IAstNode Node2)
    {
        this(Parser, Node, Op);
        this.getChildren().add(Node2);
    }
    //endregion

    //region Private Methods
    //region unwrapValue(Object Value) : Object
    /**
     * Returns the underlying value of the object,
     * If the object is not derived from symbol, the
     * object itself is returned.
     */
    private Object unwrapValue(Object Value)
    {
        // Identifiers give their local symbol's value and symbols give their value; any other
        // object comes back unchanged.
        Object Result = Value;

        if (Value instanceof AstIdentifier)
            Result = ((AstIdentifier)Value).getLocal();
        else if (!(Value instanceof ISymbol))
            return Result;

        return ((ISymbol)Result).getValue();
    }
    //endregion

    //region resolveValue(Object Value) : Variant
    /**
     * Resolves AstIdentifiers or ISymbols to their values and
     * wraps the result as a variant.  When getProperty is set,
     * the value of the object's default property is used.
     */
    private Variant resolveValue(Object Value, boolean getProperty)
    {
        // A null operand becomes a null variant rather than null.
        if (Value == null)
            return Variant.nulls();

        // An identifier's local value may itself be a symbol, so both unwrapping steps can apply
        // in turn.
        if (Value instanceof AstIdentifier)
            Value = ((AstIdentifier)Value).getLocal().getValue();

        if (Value instanceof ISymbol)
            Value = ((ISymbol)Value).getValue();

        if (Value instanceof Variant)
        {
            Variant variant = (Variant)Value;
            Object content = variant.toObject();

            // A variant holding null, or any variant when getProperty is false, is returned as the
            // same instance.
            if (content == null)
                return (Variant)Value;

            if (!getProperty)
                return (Variant)Value;

            // The holder lets searchDefaultProperty hand back a different target object, and the
            // property is read from that object.
            Holder<Object> holder = new Holder<Object>(content);
            PropertyInfo prop = Reflector.searchDefaultProperty(holder);
            Object ret = holder.getValue();
            if (prop != null)
            {
                ret = prop.getValue(ret);
                content = ret;
                return new Variant(content);
            }

            // With no default property, the original variant is returned.
            return (Variant)Value;
        }

        if (!getProperty)
            return new Variant(Value);

        // A non-variant value takes the same default-property lookup but is always wrapped in a
        // new variant, possibly around the holder's replaced object.
        Holder<Object> holder = new Holder<Object>(Value);
        PropertyInfo prop = Reflector.searchDefaultProperty(holder);
        Object ret = holder.getValue();
        if (prop == null)
            return new Variant(ret);

        ret = prop.getValue(ret);
        Value = ret;
        return new Variant(Value);
    }
    //endregion

    //region isUnary() : boolean
    /**
     * Determines if we're working under the context
     * of a unary type of operator.
     */
    private boolean isUnary()
    {
        // These operators pop a single operand in execute; every other operator except Group pops
        // two.
        return (this.getOperator() == Operator.Negative ||
            this.getOperator() == Operator.Not ||
            this.getOperator() == Operator.Is ||
            this.getOperator() == Operator.Pointer);
    }
    //endregion
    //endregion

    //region Public Methods
    //region Execute(Handler Handler, boolean Get)
    /**
     * Executes the operation.
     *
     * @param Handler {@link Handler}.
     * @param Get Just for get.
     */
    @Override
    public void execute(Handler Handler, boolean Get)
    {
        // The target is run first and the value second, so the value is on top of the stack for
        // the pops below. In set mode the value runs with Post set.
        if (this.getOperator() == Operator.Assignment)
        {
            this.getChildren().get(0).execute(Handler, false);
            if (this.getParser().getIsSet())
                this.getChildren().get(1).execute(Handler, false, true);
            else
                this.getChildren().get(1).execute(Handler, true);
        }
        else
        {
            // Children run left to right, so the right operand ends up on top of the stack.
            // Pointer passes the caller's Get flag on with Post set.
            for (IAstNode n : this.getChildren())
            {
                if (this.getOperator() == Operator.Pointer)
                    n.execute(Handler, Get, true);
                else
                    n.execute(Handler, true);
            }
        }

        Variant Left;
        Object Result = null;

        // Unary operations & pointers.
        if (isUnary())
        {
            Object oValue = Handler.getStack().pop();

            // Pointer operands skip the default-property lookup.
            Left = resolveValue(oValue, (this.getOperator() != Operator.Pointer));

            if (Left == null)
                throw new RuntimeException(String.format(StringUtils.convertFormat("Invalid operand within expression {0}, unable to continue."), Handler.getExpression()));

            // get the stored resolved value.
            Object res = ((this.getOperator() != Operator.Pointer) ? Variant.operate(this.getOperator(), Left) : Left);
            // A pointer pushes the resolved variant itself, with no operation applied.
            Handler.getStack().push(res);

            return;
        }

        // grouped items, local stack container operations...
        else if (this.getOperator() == Operator.Group)
            return;

        Object oValue = Handler.getStack().pop();

        // Right is unwrapped from identifiers and symbols only; the assignment branch pushes no
        // result.
        Object Right = unwrapValue(oValue);

        // assignment operator...
        if (this.getOperator() == Operator.Assignment)
        {
            // get the variable to update
            Object Ret = Handler.getStack().pop();
            if (Ret == null)
                throw new RuntimeException(String.format(StringUtils.convertFormat("Invalid operand within expression {0}, unable to continue."), Handler.getExpression()));

            // set this..
            if (Ret instanceof AstIdentifier)
            {
                AstIdentifier ast = null;

                if (Ret instanceof AstIdentifier)
                    ast = (AstIdentifier)Ret;

                // Set mode stores the right value as is, with no cloning or default-property
                // handling.
                if (this.getParser().getIsSet())
                    ast.getLocal().setValue(Right);
                else
                {
                    // A variant, a basic value or a local is replaced outright, and a variant
                    // right side is stored as its clone.
                    Object propertyValue = null;

                    // update this as a variant
                    if (((ast.getLocal().getValue() instanceof Variant) ||
                        Variant.isBasic(ast.getLocal().getValue())) ||
                        ast.getLocal().getIsLocal())
                        ast.getLocal().setValue(
                                ((Right instanceof Variant) ?
                                        ((Variant)Right).clone() : Right));
                    else
                    {
                        // Otherwise the local holds an object, and the identifier's name chooses
                        // which of its properties receives the value.
                        Object target = ast.getLocal().getValue();
                        PropertyInfo ClassProperty = null;

                        if (ast.getIsCollection() &&
                            ast.getLocal().getValue() instanceof DynamicArray)
                            ClassProperty = Reflector.getItemProperty(target);
                        else
                            ClassProperty = Reflector.getProperty(ast.getLocal().getValue(), ast.getName(),
                                new DistinctList<>());

                        // check to see if the object contained in .value is
                        // a valid class object and return a .value ref; a name that matches
                        // no member leaves it null
                        try
                        {
                            propertyValue = Reflector.getPropertyValue(Handler, target, ast.getName());
                        }
                        catch (RuntimeException unknownMember) { }
                        // If the named property holds an object with a default property, the value
                        // goes to that default property instead.
                        if (propertyValue != null)
                        {
                            Holder<Object> holder = new Holder<Object>(propertyValue);
                            PropertyInfo prop = Reflector.searchDefaultProperty(holder);
                            Object ret = holder.getValue();
                            if (prop != null)
                            {
                                ClassProperty = prop;
                                target = ret;
                            }
                        }
                        else if (ClassProperty == null)
                        {
                            // If the name matched neither a value nor a property, the object's own
                            // default property is the target.
                            Holder<Object> holder = new Holder<Object>(target);
                            PropertyInfo prop = Reflector.searchDefaultProperty(holder);
                            Object ret = holder.getValue();
                            target = ret;
                            ClassProperty = prop;
                        }

                        if (ClassProperty == null) System.out.println();

                        // Set the Class Reflector's value.
                        if (ast.getIsCollection() && ast.getLocal().getValue() instanceof DynamicArray)
                            Reflector.setValue(
                                ClassProperty,
                                target,
                                ((Right instanceof Variant) ? ((Variant)Right).toObject() : Right),
                                    new Object[] {Long.valueOf(((DynamicArray)ast.getLocal().getValue()).getIndex())});
                        else
                        {
                            Reflector.setValue(
                                ClassProperty,
                                target,
                                ((Right instanceof Variant) ? ((Variant)Right).toObject() : Right));
                        }
                    }
                }
            }

            // An assignment to an element of a dynamic array.
            else if (Ret instanceof DynamicArray)
            {
                DynamicArray d = ((DynamicArray)Ret);
                // Stores the value at the array's current index.
                d.set___idx(d.getIndex(), ((Right instanceof Variant) ? ((Variant)Right).toObject() : Right));
            }
            else
            {
                // get current property.
                Holder<Object> holder = new Holder<Object>(Ret);
                // Other targets receive the value through their default property.
                PropertyInfo prop = Reflector.searchDefaultProperty(holder);
                Object target = holder.getValue();

                // set the default property of the object.
                Reflector.setValue(prop, target, ((Right instanceof Variant) ? ((Variant)Right).toObject() : Right));
            }
        }
        else
        {
            // get the previous variant.
            Left = resolveValue(Handler.getStack().pop(), true);

            // resolve the value within a variant.
            Variant RightValue = resolveValue(Right, true);
            // Left was pushed first and popped second, so operands keep source order. Both go
            // through the default-property lookup first.
            Result = Variant.operate(this.getOperator(), Left, RightValue);

            // write result to stack.
            Handler.getStack().push(Result);
        }
    }
    //endregion

    //region execute(Handler Handler, boolean Get, boolean Post)
    /**
     * Default execution method.
     *
     * @param Get For getting the values.
     * @param Post Post execution flag.
     */
    @Override
    public void execute(Handler Handler, boolean Get, boolean Post)
    {
        this.execute(Handler, Get);
    }
    //endregion

    //region toString() : String
    /**
     * Returns a string representation of this object.
     *
     * @return String.
     */
    @Override
    public String toString()
    {
        // Unchecked exceptions pass through unchanged; checked ones are wrapped in a
        // RuntimeException.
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
     * @return String.
     */
    @Override
    public String toString(StringFormat Format)
    {
        // Normal gives type and operator, then each child indented. Type gives an empty string.
        // Descriptor gives the operator, then each child's descriptor.
        StringBuilder sBuild = new StringBuilder();
        switch (Format)
        {
            case Normal:
                sBuild.append((String.format(StringUtils.convertFormat("Type: {0} {1}"), AstBinaryExpression.class.getName(), this.getOperator()) + System.getProperty("line.separator")));
                for (IAstNode ast : this.getChildren())
                    sBuild.append("   ").append(ast);
                break;

            case Type:
                break;

            case Descriptor:
                sBuild.append(String.format(StringUtils.convertFormat("{0}"), this.getOperator()));
                for (IAstNode ast : this.getChildren())
                    sBuild.append("   ").append(ast.toString(Format));
                break;

            default: break;
        }
        return sBuild.toString();
    }
    //endregion
    //endregion
}
