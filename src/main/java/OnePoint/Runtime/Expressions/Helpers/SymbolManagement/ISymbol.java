/*
 * Contract for the entries in the symbol tables that ClassHelper builds and Descriptor reads. A
 * symbol carries a name, namespace, reference, usage kind, value and descriptor, holds child and
 * parameter tables and a parent link, and can be serialized to bytes. Descriptor.buildLiteral
 * reads getUsage, getReference and getDescriptor, and ClassHelper fills getChildren with fields
 * and methods.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

import java.io.IOException;

public interface ISymbol {
    boolean add(ISymbol val);

    boolean contains(String refs);

    SymbolTable getChildren();

    Descriptor getDescriptor();

    boolean getHasVariableLengthParameterList();

    boolean getIsExternal();

    boolean getIsLocal();

    boolean getIsPublic();

    String getName();

    String getNameSpace();

    SymbolTable getParameters();

    ISymbol getParent();

    String getReference();

    SymbolType getUsage();

    Object getValue();

    ISymbol lookup(String refs);

    byte[] serialize() throws IOException;

    void setChildren(SymbolTable table);

    void setCollection(String value);

    void setDescription(String text);

    void setDescriptor(Descriptor value);

    void setIsExternal(boolean value);

    void setIsLocal(boolean value);

    void setIsPublic(boolean value);

    void setName(String value);

    void setNameSpace(String namespace);

    void setParameters(SymbolTable table);

    void setParent(ISymbol value);

    void setReference(String value);

    void setUsage(SymbolType value);

    void setValue(Object value);

    String toStringSummary();
}
