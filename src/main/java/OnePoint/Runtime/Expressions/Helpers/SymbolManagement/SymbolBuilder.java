/*
 * Holds process-wide static tables shared by every caller: constants, globals, the library symbol
 * and the library functions. It also resolves names against them. initialize replaces the
 * constants and global tables and the Library but leaves the library symbol unset, so setLibrary
 * must be called before globalLookup.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

import OnePoint.Runtime.Common.Library;

public class SymbolBuilder {
    private static ISymbol library;
    private static Library libraryFunctions;
    private static SymbolTable constants;
    private static SymbolTable global;

    public static SymbolTable getConstants() {
        return SymbolBuilder.constants;
    }

    public static SymbolTable getGlobal() {
        return SymbolBuilder.global;
    }

    public static ISymbol getLibrary() {
        return SymbolBuilder.library;
    }

    public static Library getLibraryFunctions() {
        return SymbolBuilder.libraryFunctions;
    }

    /**
     * Checks the constants, then the library's children by the given name. Only names containing
     * "(" that parse as a method descriptor go further. For those, an Integer 0 local is inserted
     * into the parameters and the library is searched with the rebuilt descriptor string, then the
     * global table with the original name. Every other miss returns null.
     */
    public static ISymbol globalLookup(String name) {
        if (SymbolBuilder.getConstants().contains(name)) {
            return SymbolBuilder.getConstants().get___idx(name);
        }

        if (SymbolBuilder.getLibrary().contains(name)) {
            return SymbolBuilder.getLibrary().getChildren().get___idx(name);
        }

        if (!name.contains("(")) {
            return null;
        }

        Descriptor d = new Descriptor(name);

        if (d.getIsMethod() == false) {
            return null;
        }

        ISymbol arg = Symbol.local(Integer.valueOf(0));

        d.getParameters().insert(arg);
        if (SymbolBuilder.getLibrary().contains(d.toString())) {
            return SymbolBuilder.getLibrary().getChildren().get___idx(d.toString());
        }

        if (SymbolBuilder.getGlobal().contains(name)) {
            return SymbolBuilder.getGlobal().get___idx(name);
        }

        return null;
    }

    public static void initialize() {
        setGlobal(new SymbolTable());
        setConstants(new SymbolTable());
        setLibraryFunctions(new Library());
    }

    public static void setConstants(SymbolTable value) {
        SymbolBuilder.constants = value;
    }

    public static void setGlobal(SymbolTable value) {
        SymbolBuilder.global = value;
    }

    public static void setLibrary(ISymbol value) {
        SymbolBuilder.library = value;
    }

    public static void setLibraryFunctions(Library value) {
        SymbolBuilder.libraryFunctions = value;
    }
}
