/*
 * Represents one name in an expression: a plain variable or property, an indexed collection access
 * (parameters without the method flag), or a method call. When built with a parent, or when
 * parameters are added to a method, lookup builds a signature string with descriptor and
 * resolveSymbol stores the matching symbol as the node's local symbol. The search tries
 * parent-scoped members first, then the parser's symbol table, then the handler, then meta-class
 * methods. At run time execute pops the parent's pushed result as its receiver, pushes its own
 * result on the handler stack, then runs its first child. This is how a chain like a.b(1).c passes
 * values from left to right. Meta-class methods run on the executor, with their arguments on its
 * data stack.
 */
package OnePoint.Runtime.Expressions.Parser.Ast;

import OnePoint.Runtime.Common.BasicTypes.DynamicArray;
import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.Helpers.PropertyInfo;
import OnePoint.Runtime.Common.Helpers.Reflector;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.Source.StringFormat;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Descriptor;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolType;
import OnePoint.Runtime.Expressions.Parser.IParser;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.Method;

import support.lang.ref.Holder;
import app.collections.enumerate.DistinctList;
import app.util.Enums;
import app.util.StringUtils;
import engine.runtime.hooks.InvocationHooks;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class AstIdentifier extends AstNode
{
	private String _name;
	/**
	 * Holds the values from the latest collectArguments call; it is rebuilt on each call and read
	 * by the Reflector and DynamicArray calls in execute.
	 */
	private DistinctList<Object> _arguments;
	private DistinctList<IAstNode> _parameters;
	private boolean _isMethod;
	/**
	 * Set only when a meta method matched after an extra Variant slot was appended for the
	 * receiver; execute then passes the parent's result as that argument.
	 */
	private boolean hasReceiver = false;

	
	public AstIdentifier(IParser parser)
	{
		// The base constructor takes line and column from the parser's current token, so the node
		// must be built while the parser sits on the identifier.
		super(parser);
        setIsMethod(false);
        setParameters(new DistinctList<IAstNode>());
	}

	@SuppressLint("DefaultLocale")
	public AstIdentifier(IParser parser, IAstNode parent, String name)
	{
		this(parser);
        setParent(parent);
        // Names are stored lowercased, so every later lookup and isInteractiveCall compares
        // lowercase text.
        setName(name.toLowerCase());
        setParameters(new DistinctList<IAstNode>());
		// Resolves at once, so the parent must be set first; with isFunction false a failed lookup
		// raises no semantic error.
		lookup(false);
	}

	public AstIdentifier(IParser parser, String name)
	{
		this(parser);
        // No lookup happens here; it runs later through addParams for methods, or through lookup
        // by the caller.
        setName(name.toLowerCase());
	}

	/**
	 * Takes the descriptor string, not the bare name. On failure it still sets a public void
	 * symbol, so getLocal is not null after any call.
	 */
	private boolean resolveSymbol(String name)
	{
		String lname = name.toLowerCase();

		// Parent-scoped resolution applies only when the parent is an identifier that already
		// holds a symbol.
		if (getParent() instanceof AstIdentifier)
			if (getParent().getLocal() != null)
			{
				if (getParent().getLocal().getUsage() == SymbolType.Enumerator)
				{
					// For an enumerator parent, the parent's value is used as the enum Class and
					// the constant is found by name.
					Object value = Enums.getByName((Class<?>)getParent().getLocal().getValue(), lname, true);
                    setLocal(Symbol.object(value));
						return true;

				}

				if (getParent().getLocal().getUsage() == SymbolType.Structure)
				{
					// For a structure parent, the member is read as a field of the parent's value.
					Object value = Reflector.findField(getParent().getLocal().getValue(), lname);
                    setLocal(Symbol.object(value));
					return true;
				}

				if (getParent().getLocal().contains(lname))
				{
                    setLocal(getParent().getLocal().lookup(lname));
					return true;
				}

				// Under an Interview value, the name is resolved through the handler; if that
				// finds nothing, the global search below still runs.
				if (getParent().getLocal().getValue() instanceof Interview)
				{
                    setLocal(getParser().getHandler().lookup(lname));
                    if (getLocal() != null)
						return true;
				}

			}

        setLocal(getParser().getSymbols().lookup(lname));
        if (getLocal() != null)
			return true;

        setLocal(getParser().getHandler().lookup(lname));
		if (getLocal() != null)
			return true;
		// Meta methods are tried first with the unchanged descriptor, then once more with a
		// receiver slot.
		if (getIsMethod() && name.contains("("))
		{
			if (bindMetaMethod(name))
				return true;
			if (getParent() != null)
			{
				// Keeps the procedure or function suffix and appends one Variant parameter. For
				// example, "foo(T)V" becomes "foo(TLOnePoint/Variant;)V", where T is the
				// parameter's type string.
				name = descriptor(!name.endsWith("V"), true);
				if (bindMetaMethod(name))
				{
					hasReceiver = true;
					return true;
				}
			}

		}

        setLocal(Symbol.voids());
        getLocal().setIsPublic(true);
		return false;

	}

	private Object evaluateNode(Handler handler, IAstNode node)
	{
		return evaluateNode(handler, node, false);
	}
	
	/**
	 * Runs the node for a value and pops its result. It unwraps AstNode and ISymbol results to
	 * their symbol value, and Variant results to a plain object, so callers get the underlying
	 * value.
	 */
	private Object evaluateNode(Handler handler, IAstNode node, boolean wantsreference)
	{
        node.execute(handler, true, wantsreference);
		Object result = handler.getStack().pop();

		if (result instanceof AstNode)
        {
			ISymbol s = ((AstNode)result).getLocal();
			result = s.getValue();
		}
		else if (result instanceof ISymbol)
		{
			ISymbol s = (ISymbol)result;
			result = s.getValue();
		}
		if (result instanceof Variant)
			result = ((Variant)result).toObject();

		return result;

	}

	private void evaluateParameters(Handler handler)
	{
		evaluateParameters(handler, false);

	}

	private void evaluateParameters(Handler handler, boolean inject)
	{
		collectArguments(handler, inject, false);

	}
	
	private void collectArguments(Handler handler, boolean inject, boolean wantsreference)
	{
		// With inject set, the handler becomes argument 0, ahead of the evaluated parameters,
		// which keep their source order.
		_arguments = new DistinctList<Object>();
		if (inject)
			_arguments.add(handler);

		for (IAstNode p : getParameters())
			_arguments.add(evaluateNode(handler, p, wantsreference));

	}
	
	private boolean isInteractiveCall()
	{
		// Used only for receivers of type Question, where the handler is injected as the first
		// argument.
		return StringUtils.equals(getName().toLowerCase(), "show") || StringUtils.equals(getName().toLowerCase(),"ask");
	}


	/** 
	 Is the method an addressed meta method, 
	 if it is, then it has to be added to a symbol and added to the stack
	*/
	private boolean bindMetaMethod(String search)
	{
        // The meta class maps descriptor strings to indexes into its methods array. The Method
        // object found there becomes the symbol value, which execute later tests with instanceof.
        if (getParser().getHandler().getExecutor().getEnvironment().getMetaClass().getMethodNames().containsKey(search))
        {
            setLocal(Symbol.method(getName(), search, true, false));
            getLocal().setValue(getParser().getHandler().getExecutor().getEnvironment().getMetaClass().getMethods()[(int)getParser().getHandler().getExecutor().getEnvironment().getMetaClass().getMethodNames().get(search)]);
            getLocal().setDescriptor(new Descriptor(search));
			return true;

		}


		return false;

	}

	/**
	 Adds a child identifier
	 */
	public void add(AstIdentifier identifier)
	{
        // This overload only appends. It does not set the child's parent or parser as AstNode.add
        // does, and execute runs only the first child.
        getChildren().add(identifier);
	}

    /**
	 Add a parameter to the identifer
	 */
	public void addParam(IAstNode parameter)
	{
		getParameters().add(parameter);

	}
	public void addParams(ArrayList params)
	{
		// Every element must be an IAstNode, or the cast fails while iterating.
		for (IAstNode p : (ArrayList<IAstNode>)params)
			addParam(p);

		// Parameters change the descriptor, so method symbols are resolved only after all
		// parameters are added. Passing true reports a failed lookup unless the parent is an
		// identifier.
		if (getIsMethod())
			lookup(true);

	}

	public String descriptor(boolean isFunction)
	{
		return descriptor(isFunction, false);

	}

	/**
	 * For each parameter, its Type string is used, or "LOnePoint/Variant;" when that string is
	 * empty. For example, method max with two such parameters gives
	 * "max(LOnePoint/Variant;LOnePoint/Variant;)LOnePoint/Variant;" when isFunction is true, and
	 * the same ending in "V" when it is false. A plain property x gives just "x".
	 */
	public String descriptor(boolean isFunction, boolean addVariantFlag)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getName());

		String postfix="";

		if (getIsMethod())
		{
			sb.append("(");
			postfix=")";
		}
		else if (getIsCollection())
		{
			sb.append("[");
			postfix="]";
		}

		if (getParameters().size() > 0)
		{
			String result= "";
			for (IAstNode p : getParameters())
			{
				String type = p.toString(StringFormat.Type);
				result = result + ((!StringUtils.isNullOrEmpty(type)) ? type : "LOnePoint/Variant;");
			}
			sb.append(result);
		}

		if (addVariantFlag)
			sb.append("LOnePoint/Variant;");

		sb.append(postfix);

		if (getIsMethod())
			sb.append((isFunction) ? "LOnePoint/Variant;" : "V");


		return sb.toString();
	}

	@Override
	public void execute(Handler handler, boolean wantValue)
	{
		execute(handler, wantValue, false);
	}
	
	@Override
	public void execute(Handler handler, boolean wantValue, boolean wantsreference)
	{
		if (! getIsMethod())
		{
			if (! getIsCollection())
			{
				// A chained identifier: the parent's result is on top of the handler stack.
				if (getParent() != null)
					if ((getParent().getLocal().getUsage() == SymbolType.Enumerator) || getParent().getLocal().getUsage() == SymbolType.Structure)
					{
						handler.getStack().pop();
						handler.getStack().push(this);//should hold the identifier and the wrapping namespace;
					}
					else
					{
						PropertyInfo property = null;
						Object reference = handler.getStack().pop();
						Object value;
						try
						{
							// A Variant receiver is unwrapped so reflection sees the real object.
							// Any failure to read the property becomes an "Unknown property"
							// runtime error.
							if (reference instanceof Variant)
								reference = ((Variant)reference).toObject();
							value = Reflector.getPropertyValue(handler, reference, getName());

						}
						catch (Exception e)
						{
							throw new RuntimeException(String.format(StringUtils.localize("Unknown property {0} in {1}"), getName(), reference));
						}

						// The local symbol holds the receiver, so target below is the receiver
						// object, not the property value.
						setLocal(Symbol.object(reference));
						if (getHasChildren())
						{
							// With children, the raw property value is pushed for the child to pop
							// as its receiver.
							handler.getStack().push(value);
						}
						else if (getLocal().getValue() instanceof Variant)
							handler.getStack().push(this);

						else
						{
							Object target = getLocal().getValue();
							property = Reflector.getProperty(target, getName(), new DistinctList<>());
							if (target != null)
							{
								if (wantValue && (!wantsreference))
								{
									// The default property of the property value is tried first,
									// and then the default property of the receiver. The holder
									// may be replaced by the search, so the updated object is read
									// back.
									if (value != null)
									{
										Holder<Object> data = new Holder<Object>(value);
										PropertyInfo pi = Reflector.searchDefaultProperty(data);
										value = data.get();
										if (pi != null)
										{
											property = pi;
											target = value;
										}
									}
									if (property == null)
									{
										Holder<Object> data = new Holder<Object>(target);
										PropertyInfo pi = Reflector.searchDefaultProperty(data);
										target = data.get();
										if (pi != null)
											property = pi;
									}

									// With no default property found, a null value is pushed as
									// Variant.nulls() so the stack never holds a bare null.
									if (property == null)
									{
										if (value == null)
										{
											handler.getStack().push(Variant.nulls());
										}
										else
											handler.getStack().push(value);
									}
									else
									{

										Holder<Object> data = new Holder<Object>(target);
										Holder<Object> data1 = new Holder<Object>(target);
										// getDefaultProperty is called twice, once for the null
										// test and once for the pushed value, each time with its
										// own holder.
										handler.getStack().push((Reflector.getDefaultProperty(data, property) != null) ? Reflector.getDefaultProperty(data1, property) : Variant.nulls());
									}
								}
								else
								{
                                    // A reference request gets the property value, or the receiver
                                    // when that value is null.
                                    if (wantsreference) {
                                        if (value != null) {
                                            handler.getStack().push(value);
                                        } else {
                                            handler.getStack().push(target);
                                        }
                                    }
									else if (wantValue || wantsreference)
									{

										Holder<Object> data = new Holder<Object>(target);
										Holder<Object> data1 = new Holder<Object>(target);
										handler.getStack().push((Reflector.getDefaultProperty(data, property) != null) ? Reflector.getDefaultProperty(data1, property) : Variant.nulls());

									}
									else
										handler.getStack().push(this);

								}
							}
							else
							{
								// A null receiver pushes its null value when a value is wanted,
								// otherwise the node itself.
								handler.getStack().push((wantValue && (!wantsreference)) ? getLocal().getValue() : this);
							}

						}
					}
				else
				{
					// Root identifier: the value comes from the symbol resolved at lookup, not
					// from the stack.
					if (getHasChildren())
						handler.getStack().push(getLocal().getValue());

					else if (getLocal().getValue() instanceof Variant)
						handler.getStack().push(this);

					else
					{
						Object value= getLocal().getValue();
						if (wantsreference)
							handler.getStack().push(value);
						else
						{
							Object proc;
							Holder<Object> data = new Holder<Object>(value);
							// The holder may be replaced by this call, and proc is the
							// default-property handle. With a value wanted and a handle found,
							// that property's value is pushed; with no handle, the target itself;
							// without a wanted value, the node.
							proc = Reflector.getDefaultProperty(data, null);
							Object target = data.get();

							if (target != null)
							{
								Holder<Object> data1 = new Holder<Object>(target);
                                handler.getStack().push((wantValue && (proc != null) && (!wantsreference)) ? Reflector.getDefaultProperty(data1, proc) : (wantValue) ? target : this);
							}
							else
								handler.getStack().push((wantValue && (!wantsreference)) ? getLocal().getValue() : this);

						}
					}

				}

			}
			else
			{
				Object reference;
				Object result;
				// The collection object is the parent's pushed result, or this node's own symbol
				// value at the root.
				if (getParent() != null)
					reference = handler.getStack().pop();
				else
					reference = getLocal().getValue();

				evaluateParameters(handler);
				// DynamicArray is indexed directly with all evaluated indexes. Other objects go
				// through reflection by name, with the value flag set only at the end of a chain.
				if (reference instanceof DynamicArray)
					result = ((DynamicArray)reference).getItem(_arguments.toArray(), wantValue);
				else
				{
					try
					{
						result = new Reflector(_arguments).invokeCollection(reference, getName(), !getHasChildren() && wantValue);

					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}

				}

				// A null item becomes Variant.nulls(), so the symbol always has a value.
				ISymbol s = Symbol.object((result != null) ? result : Variant.nulls());
				if (getHasChildren())
					handler.getStack().push(s.getValue());

				else if (s.getValue() instanceof Variant)
					handler.getStack().push(s);

				else
				{
					Object target = s.getValue();
					if (wantsreference)
						handler.getStack().push(target);

					else
					{
						Holder<Object> data = new Holder<Object>(target);
						// Same default-property step as for root identifiers, applied to the
						// fetched item.
						Object proc = Reflector.getDefaultProperty(data, null);
						Object innerTarget = data.get();
						if (innerTarget != null)
						{

							Holder<Object> data1 = new Holder<Object>(innerTarget);
							// without a wanted value the collection item itself is pushed
							if (wantValue)
								result = (proc == null || wantsreference) ? innerTarget : Reflector.getDefaultProperty(data1, proc);
                            handler.getStack().push(result);
                            innerTarget = data1.get();
						}
						else
							handler.getStack().push((!wantValue) ?  this: getLocal().getValue());
					}
				}
			}

		}
		else
		{
			// Meta-class method: its arguments travel on the executor's data stack, not on the
			// handler stack.
			if (getLocal().getValue() instanceof Method)
            {
                if (hasReceiver)
                {
                    // The receiver is pushed before all parameters, from the parent's result on the
                    // handler stack, so it takes the last parameter slot.
                    handler.getExecutor().getDataStack().push(handler.getStack().pop());
                }
                // Parameters are pushed last-to-first, so the first parameter ends on top. Each is
                // evaluated as a reference.
                for (int i = getParameters().size() - 1; i > -1; i--)
                {
                    IAstNode item = getParameters().get(i);
                    handler.getExecutor().getDataStack().push(evaluateNode(handler, item, true));
                }

                // Save the state of the executor
                handler.getExecutor().getCallStack().push(new CallStackItem(handler.getExecutor().getEnvironment().getMetaClass().getMethods(), handler.getExecutor().getCurrent().getMethod(), handler.getExecutor().getCurrent().getProgramCounter(), handler.getExecutor().getCurrent().getPreviousProgramCounter()));
                // setup the executor for the correct method

                Method method = (Method)getLocal().getValue();
                // The current frame is switched to the method's code, index and line table before
                // execute runs. The saved call-stack item records the previous method and
                // counters.
                handler.getExecutor().getCurrent().setCode(method.getCode());
                handler.getExecutor().getCurrent().setMethod(method.getIndex());     //set new index
                handler.getExecutor().getCurrent().setLineNumbers(method.getLineNumbers());
                handler.getExecutor().getCurrent().setProgramCounter(-1);

				// kickoff the request
				handler.getExecutor().execute();
				
				// The result is always popped from the data stack. It is pushed to the handler
				// stack only for functions, chains, or when a value or reference is wanted;
				// otherwise it is dropped.
				Object result = handler.getExecutor().getDataStack().pop();
				// return the result
				if ((getLocal().getDescriptor().getIsFunction()) || getHasChildren() || wantValue || wantsreference)
					handler.getStack().push((result != null) ? result : Variant.nulls());
            }
            else if (getParent() != null)
            {
                Object receiver = handler.getStack().pop();
                // For show or ask on a Question, the handler is passed as the first argument ahead
                // of the evaluated ones.
                if ((receiver instanceof Question) && isInteractiveCall())
                    collectArguments(handler, true, true);
                else
                    collectArguments(handler, false, true);
                Object result = new Reflector(_arguments).invokeMethod(receiver, getName());

                if ((getLocal().getDescriptor().getIsFunction()) || getHasChildren() || wantValue || wantsreference)
                {
                    // The hook runs only when a result is pushed.
                    InvocationHooks.afterInvoke();
                    handler.getStack().push((result != null) ? result : Variant.nulls());
                }
            }
            else if (getName().toLowerCase().equalsIgnoreCase("iif"))
            {
                // Only the chosen branch is evaluated. Parameter 0 must yield a Boolean for the
                // cast, and the chosen branch (index 1 or 2) must exist.
                boolean condition = (boolean)evaluateNode(handler, getParameters().get(0));
                Object result = evaluateNode(handler, getParameters().get((condition) ? 1 : 2));
                handler.getStack().push((result != null) ? result : Variant.nulls());
            }
            else
            {
                evaluateParameters(handler);
                // A global call resolved by reflection with a null receiver.
                Object result = new Reflector(_arguments).invokeMethod(null, getName());

				if ((getLocal().getDescriptor().getIsFunction()) || wantValue || wantsreference)
					handler.getStack().push((result != null) ? result : Variant.nulls());
            }
        }

		// The first child runs after this node's result is on the stack, and pops it as its
		// receiver.
		if (getHasChildren())
            getChildren().get(0).execute(handler, wantValue, wantsreference);
	}

	public boolean getIsCollection()
	{
		// For example, a[1] is a collection, while f(1) with the method flag set is not.
		return !getIsMethod() && getParameters().size() > 0;

	}

	/**
	 Is the identifer a method or a property
	 */
	public boolean getIsMethod()
	{
		return _isMethod;
	}

	/**
	 name of the identifier
	 */
	public String getName()
	{
		return _name;
	}

	public DistinctList<IAstNode> getParameters()
	{
		return _parameters;

	}

    public void lookup(boolean isFunction)
    {
        // The function form is tried first. The alternative is the bare name for collections, so
        // a[1] can resolve as symbol a, and the procedure form otherwise. For a plain x both forms
        // are "x", so only one lookup is made.
        String name = descriptor(true);
        if (resolveSymbol(name))
            return;
        String alternative;
        if (getIsCollection())
            alternative = getName();
        else
            alternative = descriptor(false);

        // no function so maybe it is a collection again enumerators?
        if (!StringUtils.equals(name, alternative))
            if (resolveSymbol(alternative))
                return;
        // The error is reported only for lookups that expect a function and have no identifier
        // parent; chained members are left unresolved without an error.
        if (isFunction)
            if (getParent() instanceof AstIdentifier)
                return;
            else
                getParser().getErrors().semErr(String.format(StringUtils.localize("The identifier '{0}' in this context does not exist in the Symbol Table"), name));

    }

    public void setIsMethod(boolean value)
    {
        _isMethod = value;
    }

    public void setName(String value)
    {
        _name = value;
    }

	public void setParameters(DistinctList<IAstNode> value)
	{
		_parameters = value;
	}

	@Override
	public String toString()
	{
		return toString(StringFormat.Normal);
	}

	/**
	 Pretty printing descriptive format for testing, logging, information.
	 */
	@Override
	public String toString(StringFormat format) {
		StringBuilder sb = new StringBuilder();
		String suffix = ")";
		String parval = "";
		// Normal joins parameters with commas and appends the first child after a dot; for
		// example, f with parameters printing x and 2, followed by child b, gives f(x,2).b.
		// Descriptor shows the symbol's descriptor with one Variant per parameter. Type returns
		// the symbol's type descriptor, which descriptor() uses for parameter types.
		switch (format) {
		case Normal: {
			sb.append(getName());
			if (getIsMethod()) {
				sb.append("(");
			} else if (getIsCollection()) {
				sb.append("[");
				suffix = "]";
			} else {
				suffix = "";
			}
			if (getParameters().size() > 0) {
				for (IAstNode p : getParameters()) {
					parval += "," + p.toString();
				}

				// Drops the leading comma added before the first parameter.
				sb.append(parval.substring(1));
			}
			sb.append(suffix);

			if (getChildren() != null && getChildren().size() > 0) {
				parval = ".";
				parval += getChildren().get(0).toString();
				sb.append(parval);

			}
			break;
		}
		case Descriptor: {
			if (getLocal() == null)
				return "undefined";

			sb.append(getLocal().getDescriptor());
			if (getIsMethod()) {
				sb.append("(");
			} else if (getIsCollection()) {
				sb.append("[");
				suffix = "]";
			} else {
				suffix = "";
			}

			if (getParameters().size() > 0) {
				for (IAstNode p : getParameters()) {
					parval = parval + ",LOnePoint/Variant;";
				}
				sb.append(parval.substring(1));
			}
			sb.append(suffix);

			if (getHasChildren()) {
				sb.append("."
						+ getChildren().get(0).toString(StringFormat.Descriptor));
			}
			break;
		}
		case Type: {
			// "undefined" is not empty, so descriptor() uses it as the parameter type rather than
			// substituting Variant.
			if (getLocal() == null)
				return "undefined";
			else
				return getLocal().getDescriptor().getType().getDescriptor()
						.toString();
		}

		}

		return sb.toString();
	}
}
