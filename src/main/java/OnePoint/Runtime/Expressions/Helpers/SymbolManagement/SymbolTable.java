/*
 * Holds named symbols in a tree of scopes, where each table finds a symbol by its reference
 * through lower-cased position indexes over one ordered symbol list. add appends and insert
 * prepends, and both keep referenceIndex and namespaceIndex pointing at list positions, so the
 * indexes and the list must always change together. lookup and search walk from a table up through
 * its parents, so inner scopes see outer symbols. serialize and the deserialize overloads write
 * and read the duplicate flag, the symbols and the child tables in one fixed order, rebuilding the
 * tree with parent links.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

import OnePoint.Runtime.Expressions.Handler;

import app.util.StringUtils;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;
import app.resource.Disposable;
import app.resource.Disposer;

import java.io.IOException;
import java.util.Map;

public class SymbolTable implements Disposable {
    /**
     * Enclosing scope; null marks the root, where lookup and search stop.
     */
    private SymbolTable parent;
    private boolean allowDuplicates;

    private DistinctList<SymbolTable> children;
    /**
     * Maps each lower-cased reference to the list position of the symbol indexed when that
     * reference was first seen; with duplicates allowed, later symbols of the same reference are
     * stored but not indexed.
     */
    private final java.util.HashMap<String, Integer> referenceIndex = new java.util.HashMap<String, Integer>();

    private DistinctList<ISymbol> symbols = new DistinctList<ISymbol>();
    /**
     * Same key and position scheme, but filled only from symbols whose namespace is null or empty.
     */
    private final java.util.HashMap<String, Integer> namespaceIndex = new java.util.HashMap<String, Integer>();

    public SymbolTable() {
        setChildren(new DistinctList<SymbolTable>());
        setAllowDuplicates(false); // By default, Duplicates will not be added
    }

    public SymbolTable(boolean allowDuplicates) {
        this();

        setAllowDuplicates(allowDuplicates);
    }

    /**
     * Sets the parent link only; the new table is not added to the parent's children, which
     * addChild and insertChild do.
     */
    public SymbolTable(SymbolTable parent) {
        this();
        setParent(parent);
    }

    public static SymbolTable deserialize(Handler owner, SymbolTable parent, OnePoint.Runtime.Helpers.ScriptReader reader)
            throws IOException {
        SymbolTable symbolTable = new SymbolTable(parent);
        // The flag is set before any symbol is added, so add accepts the duplicates that a table
        // allowing them had stored.
        symbolTable.setAllowDuplicates(reader.readBoolean());

        // populate Symbols
        int count = reader.readInt32();
        for (int i = 0; i < count; ++i) {
            symbolTable.add(Symbol.deserialize(owner, reader));
        }

        // Populate child SymbolTables
        count = reader.readInt32();
        for (int i = 0; i < count; ++i) {
            // Each child is read with this table as parent and then appended, so children come
            // back in written order under this table.
            symbolTable.insertChild(SymbolTable.deserialize(owner, symbolTable, reader));
        }

        // return resulting SymbolTable
        return symbolTable;
    }

    public static SymbolTable deserialize(Handler owner, SymbolTable parent, java.io.InputStream input)
            throws IOException {
        OnePoint.Runtime.Helpers.ScriptReader reader = new OnePoint.Runtime.Helpers.ScriptReader(input);
        try {
            // The reader is disposed in the finally block even when reading throws.
            return deserialize(owner, parent, reader);
        } finally {
            // close stream
            (Disposer.ofCloseable(reader)).dispose();
        }
    }

    public static SymbolTable deserialize(Handler owner, SymbolTable parent, byte[] buffer)
            throws IOException {
        return deserialize(owner, parent, new java.io.ByteArrayInputStream(buffer));
    }

    /**
     * Appends a symbol and returns false when its reference, or its no-namespace key, is already
     * indexed and duplicates are off; null is ignored and still returns true.
     */
    public boolean add(ISymbol information) {
        if (information == null)
            return true;

        if (referenceIndex.containsKey((information.getReference().toLowerCase()))) {
            if (!(getAllowDuplicates())) {
                return false;
            }
        } else {
            // The position is taken before the append, so it equals the new symbol's slot; e.g.
            // with two symbols stored, the new one is recorded at 2.
            referenceIndex.put(information.getReference().toLowerCase(), symbols.size());
        }

        if ((StringUtils.isNullOrEmpty(information.getNameSpace()))) {
            if (namespaceIndex.containsKey((information.getReference().toLowerCase()))) {
                if (!(getAllowDuplicates())) {
                    return false;
                }
            } else {
                namespaceIndex.put(information.getReference().toLowerCase(), symbols.size());
            }
        }
        symbols.add((information));
        return true;
    }

    /**
     * Creates a table linked to this one as parent and registers it among the children.
     */
    public SymbolTable addChild() {
        SymbolTable child = new SymbolTable(this);
        getChildren().add((child));
        return child;
    }

    public boolean contains(String reference) {
        return referenceIndex.containsKey(reference.toLowerCase());
    }

    @Override
    public void dispose() {
        if (getChildren() != null) {
            for (SymbolTable table : getChildren()) {
                table.dispose();
            }
            setChildren(null);
        }
        symbols = null;
    }

    public boolean getAllowDuplicates() {
        return allowDuplicates;
    }

    public DistinctList<SymbolTable> getChildren() {
        return children;
    }

    public int getCount() {
        return symbols.size();
    }

    public Enumerator<ISymbol> getEnumerator() {
        return symbols.GetEnumerator();
    }

    public SymbolTable getParent() {
        return parent;
    }

    public SymbolTable getRoot() {
        // Recurses up the parent links until a table with no parent is reached.
        if (getParent() != null)
            return getParent().getRoot();
        else
            return this;
    }

    public DistinctList<ISymbol> getSymbols() {
        return symbols;
    }

    // fetch symbol at index
    public ISymbol get___idx(int index) {
        // Only the upper bound is checked: an index past the last symbol yields null rather than
        // an exception.
        if (index > (symbols.size() - 1))
            return null;
        return symbols.get(index);
    }

    /**
     * Tries an exact lower-cased key first, then scans for a symbol with a variable-length
     * parameter list whose lower-cased name starts the reference; e.g. a reference print2 would
     * match such a symbol named Print. HashMap iteration order decides which symbol wins when
     * several names fit.
     */
    public ISymbol get___idx(String reference) {
        /// <summary>Get Information about a particular symbol by name</summary>

        // try and get symbol that matches directly first
        final String ref = reference.toLowerCase();
        final Integer direct = this.referenceIndex.get(ref);
        if (direct != null)
            return symbols.get(direct);
        for (Map.Entry<String, Integer> entry : this.referenceIndex.entrySet()) {
            // Directly compare symbol, if it fits, then we can return the value
            if (StringUtils.areEqual(entry.getKey().toLowerCase(), reference.toLowerCase()))
                return symbols.get(entry.getValue());

            // Get Symbol, and attempt to find symbol that matches initial statemant
            final ISymbol symbol = symbols.get(entry.getValue());

            if (ref.startsWith(symbol.getName().toLowerCase()) && symbol.getHasVariableLengthParameterList())
                return symbol;
        }
        return null; // Symbol does not exist
    }

    /**
     * Prepends a symbol; every stored position moves up by one first, so the new reference can
     * take position 0.
     */
    public boolean insert(ISymbol information) {
        /// <summary>Insert symbol at the front of the symbol list</summary>

        if (information == null)
            return true;

        if (referenceIndex.containsKey((information.getReference().toLowerCase()))) {
            if (!(getAllowDuplicates())) {
                return false;
            }
            // Shifted even for a duplicate, since the list still grows at the front and the
            // existing key must follow its symbol.
            shiftIndexes();
        } else {
            // e.g. a at 0 and b at 1 become a at 1 and b at 2, and the new reference gets 0.
            shiftIndexes();
            referenceIndex.put(information.getReference().toLowerCase(), 0);
        }

        if ((StringUtils.isNullOrEmpty(information.getNameSpace()))) {
            if (namespaceIndex.containsKey((information.getReference().toLowerCase()))) {
                if (!(getAllowDuplicates())) {
                    return false;
                }
            } else {
                namespaceIndex.put(information.getReference().toLowerCase(), 0); // Will always appear first on the list
            }
        }
        symbols.add(0, (information));
        return true;
    }

    /**
     * Adds one to every position in both indexes, matching a symbol placed at list position 0.
     */
    private void shiftIndexes() {
        for (Map.Entry<String, Integer> entry : referenceIndex.entrySet())
            entry.setValue(entry.getValue() + 1);
        for (Map.Entry<String, Integer> entry : namespaceIndex.entrySet())
            entry.setValue(entry.getValue() + 1);
    }

    /**
     * Re-parents an existing table and appends it; it is not removed from the children of any
     * earlier parent.
     */
    public void insertChild(SymbolTable child) {
        child.setParent(this);
        getChildren().add((child));
    }

    /**
     * References are kept and checked lower-cased, so case does not matter. When not found here, the search moves up through the parents to
     * the root.
     */
    public ISymbol lookup(String reference) {
        // contains needs an exact lower-cased key, so this returns the direct match and never
        // reaches the prefix fallback of get___idx.
        if (contains(reference))
            return get___idx(reference);
        if (getParent() == null) // Global
            return null;
        return getParent().lookup(reference);
    }

    public boolean search(String reference) {
        /// <summary>This allows searching in parent</summary>

        if (contains(reference))
            return true;
        if (getParent() == null)
            return false;
        return getParent().search(reference);
    }

    /**
     * Writes the duplicate flag, the symbol count and each symbol's bytes, then the child count
     * and each child's bytes, the order deserialize reads back.
     */
    public byte[] serialize() throws IOException {
        final java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        final OnePoint.Runtime.Helpers.ScriptWriter writer = new OnePoint.Runtime.Helpers.ScriptWriter(stream);
        try {
            // serialize allow duplicates
            writer.write(getAllowDuplicates());

            // serialize Symbols
            writer.write(symbols.size());
            for (ISymbol symbol : symbols) {
                writer.write(symbol.serialize());
            }

            // serialize Child SymbolTables
            writer.write(getChildren().size());
            for (SymbolTable child : getChildren()) {
                writer.write(child.serialize());
            }
        } finally {
            // Close writer
            (Disposer.ofCloseable(writer)).dispose();
        }
        // Reading the bytes after disposal works because closing a ByteArrayOutputStream has no
        // effect.
        return stream.toByteArray();
    }

    public void setAllowDuplicates(boolean value) {
        allowDuplicates = value;
    }

    public void setChildren(DistinctList<SymbolTable> value) {
        children = value;
    }

    public void setParent(SymbolTable value) {
        parent = value;
    }

    public void set___idx(int index, ISymbol symbol) {
        // An index at or past the count is ignored; otherwise the symbol there is replaced.
        if (index < symbols.size()) {
            symbols.set(index, symbol);
        }
    }

    /**
     * Replaces the symbol stored under name without touching the indexes, so the slot stays keyed
     * by name even if the new symbol has another reference; an unknown name is ignored.
     */
    public void set___idx(String name, ISymbol symbol) {
        // if value exists as a reference in our index table, then add it under it's index, given by Reference Table
        if (referenceIndex.containsKey(name.toLowerCase()))
            symbols.set(referenceIndex.get(name.toLowerCase()), symbol);
    }
}
