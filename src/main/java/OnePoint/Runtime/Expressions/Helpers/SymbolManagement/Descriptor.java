/*
 * Parses and rebuilds JVM-style type and method descriptors against the global symbol table. The
 * String constructor splits text such as foo(ILx;)V into an optional name, parameter components
 * and a return component. It resolves each component through SymbolBuilder.getGlobal().lookup, so
 * the referenced types must already be in that table. description performs the component split,
 * and buildLiteral writes the name, parameters and return type back out for getLiteral and
 * toString.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

import app.collections.enumerate.DistinctList;

import app.util.StringUtils;

public class Descriptor {
    private boolean isArray;
    private boolean isFunction;
    private boolean isMethod;
    private String name;
    private SymbolTable parameters;
    private ISymbol type;


    public Descriptor() {
        super();
        setParameters(new SymbolTable(true));
    }

    /**
     * Takes the symbol's parameter table and its descriptor's return type. Name and flags stay at
     * their defaults.
     */
    public Descriptor(ISymbol symbol) {
        setParameters(symbol.getParameters());
        setType(symbol.getDescriptor().getType());
    }

    public Descriptor(SymbolTable parameters) {
        setParameters(parameters);
        setType(null);
    }

    public Descriptor(SymbolTable parameters, ISymbol type) {
        setParameters(parameters);
        setType(type);
    }

    public Descriptor(String definition) {
        this();
        setIsFunction(false);

        if (definition.contains("(") && !definition.contains("()")) {
            // PARAM, RETURN
            setIsMethod(true);

            String[] parts = StringUtils.split(definition, ')');
            int p = definition.indexOf("(");
            // A descriptor that starts with '(' has p equal to 0 and keeps a null name.
            if (p > 0) setName(definition.substring(0, p));
            DistinctList<String> parameterDescriptions = description(parts[0].substring(p + 1));
            String returnDescription = parts[1];

            // Any return text other than exactly V marks the descriptor as a function.
            setIsFunction(!StringUtils.isEqual(returnDescription, "V"));
            setType(SymbolBuilder.getGlobal().lookup(description(returnDescription).get(0)));

            for (String name : parameterDescriptions) {
                getParameters().add(SymbolBuilder.getGlobal().lookup(name));
            }
        } else if (definition.contains("()")) {
            // RETURN
            setIsMethod(true);

            int p = definition.indexOf("(");
            if (p > 0) setName(definition.substring(0, p));
            String[] parts = definition.substring(p + 1).split("\\)");

            setIsFunction(!StringUtils.isEqual(parts[1], "V"));
            setType(SymbolBuilder.getGlobal().lookup(description(parts[1]).get(0)));
        } else {
            // TYPE
            setIsMethod(false);

            setIsArray(definition.startsWith("["));
            String fullName = getIsArray() ? definition.substring(1) : definition;

            setType(SymbolBuilder.getGlobal().lookup(description(fullName).get(0)));
        }
    }


    /**
     * Splits the text into one-character components, except that an L runs through the next ';'.
     * For example, ILx;Z gives I, Lx; and Z. Without a ';', the rest of the text becomes one
     * component, and an L that is the last character stands alone.
     */
    public static DistinctList<String> description(String fullDescription) {
        DistinctList<String> components = new DistinctList<String>();

        int pos = 0;
        while (pos < fullDescription.length()) {
            int len = 1;

            String search = fullDescription.substring(pos, pos + len);
            if (StringUtils.isEqual(search, "L") && pos + len < fullDescription.length()) {
                int newLen = fullDescription.indexOf(";", pos);
                if (newLen == -1) newLen = fullDescription.length() - 1;
                search = fullDescription.substring(pos, (newLen - pos + 1) + pos);

                // Continue right after the ';' that ends the class reference
                len = newLen + 1 - pos;
            }

            pos = pos + len;
            components.add(search);
        }

        return components;
    }

    /**
     * Class parameters contribute their reference and other parameters their descriptor text. A
     * method without parameters writes (), and the return type's reference always ends the text.
     * For example, a method named get with no parameters gives get() followed by that reference.
     */
    private String buildLiteral() {
        String result = (StringUtils.isEmpty(getName()) ? "" : getName());
        if (getParameters() != null && getParameters().getCount() > 0) {
            result = result + "(";
            for (ISymbol parameter : getParameters().getSymbols()) {
                result = result + (parameter.getUsage() == SymbolType.Class ? parameter.getReference() : parameter.getDescriptor().toString());
            }

            result = result + ")";
        } else if (getIsMethod()) {
            result = result + "()";
        }

        result = result + getType().getReference();

        return result;
    }

    public boolean getIsArray() {
        return isArray;
    }

    public boolean getIsFunction() {
        return isFunction;
    }

    public boolean getIsMethod() {
        return isMethod;
    }

    public String getLiteral() {
        return buildLiteral();
    }

    public String getName() {
        return name;
    }

    public SymbolTable getParameters() {
        return parameters;
    }

    public ISymbol getType() {
        // Falls back to the void symbol, so buildLiteral and other callers never receive null.
        if (type != null) return type;
        return Symbol.voids();
    }

    public void setIsArray(boolean value) {
        isArray = value;
    }

    public void setIsFunction(boolean value) {
        isFunction = value;
    }

    public void setIsMethod(boolean value) {
        isMethod = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setParameters(SymbolTable table) {
        parameters = table;
    }

    public void setType(ISymbol definition) {
        type = definition;
    }

    @Override
    public String toString() {
        try {
            // Produces the same text as getLiteral.
            return this.buildLiteral();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }


    }
}
