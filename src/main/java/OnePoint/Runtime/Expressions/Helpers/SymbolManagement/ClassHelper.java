/*
 * Builds the global and constants symbol tables from the Classes.xml asset, and keeps a static
 * registry that maps string ids to objects. loadClassDefinitions first calls
 * SymbolBuilder.initialize, then walks the root's children in document order. Base types, string
 * and integer constants and classes go to the global table, and enumerator, value and structure
 * constants go to the constants table. Alias entries go into a local map that rewrites the names
 * and descriptors of nodes read after them. expandRepeat and applyAliases prepare descriptor text
 * before the Symbol factories build each member. The registry methods share one HashMap that is
 * independent of the XML loading.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Utils.NullReferenceException;

import app.util.StringUtils;

import app.web.WebApplication;
import app.xml.DocumentNode;
import app.xml.XmlAttributes;
import app.xml.XmlNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ClassHelper {
    /**
     * Registry shared by every caller of the static methods below. An entry stays until
     * removeObject takes it out, and ids match only as exact strings.
     */
    private static HashMap<String, Object> objects = new HashMap<>();

    /**
     * Stores obj under a fresh random UUID string and returns that id. The caller must keep the id
     * to get the object back.
     */
    public static String addObject(Object obj) {
        String id = UUID.randomUUID().toString();
        objects.put(id, obj);
        return id;

    }

    /**
     * Uses a caller-chosen id, and an existing entry with the same id is replaced.
     */
    public static void addObject(String id, Object obj) {
        objects.put(id, obj);
    }

    /**
     * Returns null both for an unknown id and for an id stored with a null object, so callers
     * cannot tell these two cases apart.
     */
    public static Object getObject(String id) {
        if (objects.containsKey(id)) return objects.get(id);
        else return null;
    }

    /**
     * Returns the attribute's text, or null when the attribute is absent. A NullPointerException
     * during the lookup, such as from a null attributes object, also yields null instead of
     * propagating.
     */
    private static String attributeText(XmlAttributes attributes, String name) {
        String result = null;
        try {
            if (attributes.getNamedItem(name) != null) result = attributes.getNamedItem(name).getText();
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Expects the form (X*n)R: the first star inside the parentheses separates the repeated unit
     * from its count, and the text after ')' is kept as the return part, e.g. (Lx;*3)V gives
     * (Lx;Lx;Lx;)V. Text before '(' is not carried into the result.
     */
    private static String expandRepeat(String text) {
        // This converts a repeated parameter type in a descriptor like:
        //
        //    (C*2)V
        //
        // To:
        //
        //    (CC)V
        if (!text.contains("*")) return text;

        String[] parts = text.split(StringUtils.toCharClass(new char[]{'(', ')'}));
        String[] repeat = StringUtils.split(parts[1], '*');
        // A count that is not an integer throws NumberFormatException. A count of 0 yields empty
        // parentheses, e.g. (C*0)V becomes ()V.
        int num = Integer.valueOf(repeat[1]);
        String result = "";
        for (int i = 0; i < num; i++) {
            result = result + repeat[0];
        }

        return "(" + result + ")" + parts[2];
    }

    /**
     * Replaces every occurrence of each alias name in turn, walking the HashMap in its unspecified
     * order. When one alias's value contains another alias's name, whether that name is replaced
     * again depends on which entry comes first. An empty map returns the text unchanged.
     */
    private static String applyAliases(HashMap<String, String> aliases, String text) {
        String result = text;
        for (Map.Entry<String, String> alias : aliases.entrySet()) {
            if (result.contains(alias.getKey())) result = result.replace(alias.getKey(), alias.getValue());
        }

        return result;
    }

    /**
     * Failures while opening or parsing the XML propagate to the caller. Failures while walking
     * its nodes are caught at the end of the loop and stop the load early. Descriptor resolves
     * type names through the global table filled here.
     */
    public static void loadClassDefinitions(Handler handler) throws IOException, ParserConfigurationException, SAXException {
        // Called before any node is read, so every add below goes to the tables set up by
        // initialize.
        SymbolBuilder.initialize();

        InputStream assets = WebApplication.getAppContext().getAssets().open("Classes.xml");
        // Load the classes xml
        // This xml document describes all the types, fields and
        // methods that make up the well-known classes that RunTime will be aware of
        java.util.HashMap<java.lang.String, java.lang.String> aliases = new java.util.HashMap<java.lang.String, java.lang.String>();
        DocumentNode xml = new DocumentNode();
        xml.load(assets);
        // The whole document is loaded into memory before the stream is closed, and all nodes are
        // then read from that tree.
        assets.close();
        try {
            for (XmlNode node : xml.getRoot().children()) {
                // XML comments appear as child nodes named #comment and are skipped before the
                // attribute check.
                if (StringUtils.isEqual(node.name(), "#comment")) continue;

                // Any other node without attributes ends the whole load through the catch at the
                // end of the loop.
                if (node.attributes() == null) {
                    throw new NullReferenceException("Class definition incorrectly defined");
                }
                // Tag names are lowercased, so Base, BASE and base all match. A tag that matches
                // none of the branches is ignored without error.
                String part = node.name().toLowerCase();
                if (part.equals("base")) {
                    // All base types must have a name and java descriptor
                    if (node.attributes().getNamedItem("name") == null || node.attributes().getNamedItem("descriptor") == null) {
                        throw new NullReferenceException("Base type set up incorrectly");
                    }

                    // Base types (primitives) are a special, simple case.
                    // We create a special symbol for them and add them to the symbol table
                    ISymbol baseSymbol =
                            OnePoint.Runtime.Expressions.Helpers.SymbolManagement.
                                    Symbol.clasz(applyAliases(aliases, node.attributes().getNamedItem("descriptor").getText()), "", false, true, true, true);

                    // The symbol takes its name from the descriptor text after alias substitution,
                    // so only aliases declared earlier in the file affect it.
                    SymbolBuilder.getGlobal().add(baseSymbol);
                } else if (part.equals("string")) {
                    // All constants must have a name and a value
                    if (node.attributes().getNamedItem("name") == null || node.attributes().getNamedItem("value") == null) {
                        throw new NullReferenceException("String set up incorrectly");
                    }

                    // String constants take their name and value verbatim; aliases are not applied
                    // to them.
                    SymbolBuilder.getGlobal().add(
                            OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.stringConstant(
                                    node.attributes().getNamedItem("name").getText(),
                                    node.attributes().getNamedItem("value").getText()));
                } else if (part.equals("integer")) {
                    // All constants must have a name and a value
                    if (node.attributes().getNamedItem("name") == null || node.attributes().getNamedItem("value") == null) {
                        throw new NullReferenceException("String set up incorrectly");
                    }

                    // The value must parse as a decimal int. Anything else throws
                    // NumberFormatException, which ends the load through the outer catch.
                    SymbolBuilder.getGlobal().add(
                            OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.integerConstant(
                                    node.attributes().getNamedItem("name").getText(),
                                    Integer.valueOf(node.attributes().getNamedItem("value").getText())));
                } else if (part.equals("alias")) {
                    // All aliases must have a name and a value
                    if (node.attributes().getNamedItem("name") == null || node.attributes().getNamedItem("value") == null) {
                        throw new NullReferenceException("Alias set up incorrectly");
                    }


                    // Aliases apply only to nodes that come after this one in the file. A later
                    // alias with the same name replaces the earlier value.
                    aliases.put(node.attributes().getNamedItem("name").getText(),
                            node.attributes().getNamedItem("value").getText());
                } else if (part.equals("constants")) {

                    // Each child of a constants node adds at most one entry to the constants
                    // table. Children with another tag, or with a type other than enumerator,
                    // value or structure, add nothing. A missing name or type attribute ends the
                    // load.
                    for (XmlNode child : node.children()) {
                        ISymbol symbol = null;
                        if (child.attributes() == null) {
                            throw new NullReferenceException("Constant not set up correctly");
                        }
                        if (child.name().toLowerCase().equalsIgnoreCase("constant")) {
                            String name = child.attributes().getNamedItem("name").getText();

                            // The type is matched without regard to case because it is lowercased
                            // first.
                            String type = child.attributes().getNamedItem("type").getText().toLowerCase();
                            if (type.equals("enumerator")) {
                                symbol = OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.enumerator(name);
                                SymbolBuilder.getConstants().add(symbol);
                            } else if (type.equals("value")) {
                                // Unlike top-level string nodes, these string constants go to the
                                // constants table rather than the global table.
                                symbol = OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.stringConstant(name, child.attributes().getNamedItem("value").getText());
                                SymbolBuilder.getConstants().add(symbol);
                            } else if (type.equals("structure")) {
                                symbol = OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.structure(name);
                                SymbolBuilder.getConstants().add(symbol);
                            }
                        }
                    }
                } else if (part.equals("class")) {
                    ISymbol clazz = null;
                    // Each class must at least have a
                    //   name    the java name of the class
                    if (node.attributes().getNamedItem("name") == null) {
                        throw new NullReferenceException("Class set up incorrectly");
                    }

                    //   namespace the namespace the class belongs too
                    //   static  true if it is a static (well-known) class
                    boolean isClassStatic = false;
                    String classNamespace = "";
                    String className = "";
                    // Aliases are applied to the name before the symbol is created, and this
                    // aliased text is what the error messages below report.
                    String tempClassName = applyAliases(aliases, node.attributes().getNamedItem("name").getText());


                    // A missing namespace attribute becomes an empty string.
                    classNamespace = attributeText(node.attributes(), "namespace");
                    if (classNamespace == null) classNamespace = "";

                    // The class is static only when the attribute text equals true by
                    // StringUtils.isEqual. Any other value, or no attribute, leaves it non-static.
                    isClassStatic = (attributeText(node.attributes(), "static") != null) && StringUtils.isEqual(node.attributes().getNamedItem("static").getText(), "true");


                    // A class symbol is a type of symbol
                    clazz = OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.clasz(tempClassName, classNamespace, true, true, isClassStatic, false);
                    // The global symbol table holds all base types, string and
                    // int primitives and well-known classes

                    className = clazz.getName();
                    // As a special case add the meta-data class to the symbol table directly
                    if (className.equalsIgnoreCase("MetaData")) {
                        // The check uses the symbol's own name rather than the raw attribute. A
                        // name matching MetaData in any letter case is marked non-external and
                        // given to the handler before its members are read.
                        clazz.setIsExternal(false);
                        handler.setMetaData(clazz);
                    } else if (className.equals("OnePoint/Library")) {
                        // The library class is passed to SymbolBuilder.setLibrary instead of being
                        // added here. It still reaches the global table through set___idx once its
                        // members are read.
                        SymbolBuilder.setLibrary(clazz);
                    } else {
                        // Adding the class before its members are read keeps it in the table even
                        // if a malformed member stops the load.
                        SymbolBuilder.getGlobal().add(clazz);
                    }


                    // Members are read in order. A member without attributes ends the load, and
                    // tags other than field, method and collection are ignored.
                    for (XmlNode element : node.children()) {
                        if (element.attributes() == null) {
                            throw new NullReferenceException("[" + tempClassName + "] inccorectly defined");
                        }
                        String memberKind = element.name().toLowerCase();

                        if (memberKind.equals("field")) {
                            // All fields must have a name and java descriptor
                            if (element.attributes().getNamedItem("name") == null
                                    || element.attributes().getNamedItem("descriptor") == null) {
                                throw new NullReferenceException("Field not set up correct in class [" + tempClassName + "]");
                            }
                            // A missing collection attribute becomes an empty string.
                            String collection = attributeText(element.attributes(), "collection");
                            if (collection == null) collection = "";

                            // Fields can be static and have access modifiers
                            boolean isStatic = attributeText(element.attributes(), "static") != null && StringUtils.isEqual(element.attributes().getNamedItem("static").getText(), "true");
                            String accessStr = "Modify"; //Modify - default access specifier

                            // Any access text is passed on as written; only a missing attribute
                            // falls back to Modify.
                            accessStr = attributeText(element.attributes(), "access");
                            if (accessStr == null) accessStr = "Modify";

                            String name = applyAliases(aliases, element.attributes().getNamedItem("name").getText());
                            // expandRepeat runs before aliases, so a repeat marker must appear
                            // literally in the XML; one that comes from an alias value is not
                            // expanded.
                            String descriptor = applyAliases(aliases, expandRepeat(element.attributes().getNamedItem("descriptor").getText()));

                            clazz.getChildren().add(OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.field(
                                    name, accessStr, descriptor, collection, isStatic, false));
                        } else if (memberKind.equals("method")) {
                            // All methods must have a name and java descriptor

                            if (element.attributes().getNamedItem("name") == null || element.attributes().getNamedItem("descriptor") == null) {
                                throw new NullReferenceException("Method not set up correctly in class [" + tempClassName + "]");
                            }

                            // Methods can be marked as 'touched'
                            boolean touched = (attributeText(element.attributes(), "touched") != null) && StringUtils.isEqual(element.attributes().getNamedItem("touched").getText(), "true");

                            String name = applyAliases(aliases, element.attributes().getNamedItem("name").getText());
                            String descriptor = applyAliases(aliases, expandRepeat(element.attributes().getNamedItem("descriptor").getText()));


                            if (name.contains(",")) {// A comma-separated name adds one method per name with the same descriptor
                                for (String methodName : StringUtils.split(name, ',')) {
                                    clazz.getChildren().add(OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.method(
                                            methodName, descriptor, touched, false));
                                }
                            } else {
                                clazz.getChildren().add(OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.method(
                                        name, descriptor, touched, false));
                            }
                        } else if (memberKind.equals("collection")) {
                            // Each class can define a collection class
                            if (element.attributes().getNamedItem("class") == null) {
                                throw new NullReferenceException("Collection not set up correctly in class [" + tempClassName + "]");
                            }
                            // The class attribute has aliases applied. Each collection element
                            // calls setCollection again on the same class symbol.
                            clazz.setCollection(applyAliases(aliases, element.attributes().getNamedItem("class").getText()));
                        }
                    }


                    // As a special case add the meta-data class to the symbol table directly
                    if (StringUtils.isEqual(clazz.getName(), "MetaData")) {
                        // A class named MetaData is handed to the handler a second time, now with
                        // its members. Every other class, the library included, is stored in the
                        // global table under its reference by set___idx once its members are in
                        // place.
                        handler.setMetaData(clazz);
                    } else {
                        //add the completed symbol to the symbol table
                        SymbolBuilder.getGlobal().set___idx(clazz.getReference(), clazz);
                    }


                    if (WebApplication.isDebugEnabled()) {
                        new StringBuilder().append("Loaded class {").append(tempClassName).append("} with definition {").append(clazz).append("}").toString();
                    }

                }
            }
        } catch (Exception e) {
            {
                // Any exception in the loop, including the NullReferenceExceptions above, stops
                // processing at the first bad node. The stack trace is printed, later nodes are
                // never read, and the method still returns normally.
                e.printStackTrace();

            }
        }

        // The true and false constants are added after the file in every case, even when the loop
        // stopped early.
        SymbolBuilder.getConstants().add(OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.booleanConstant("true", true));
        SymbolBuilder.getConstants().add(OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol.booleanConstant("false", false));
    }

    /**
     * Unlike getObject, an unknown key throws a RuntimeException with a localized message. A found
     * entry is returned and removed, so a second call with the same key throws.
     */
    public static Object removeObject(String key) {
        if (!objects.containsKey(key))
            throw new RuntimeException(String.format(StringUtils.localize("Symbol {0} not found in navigation stack"), key));

        Object obj = objects.get(key);
        objects.remove(key);

        return obj;
    }
}
