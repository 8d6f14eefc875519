/*
 * Builds a runtime class from a loaded Workspace. It first turns each method entry into a Method
 * indexed by a lowercased name-plus-descriptor key, then resolves the constant pool into an array
 * of ready values at the same indices. Methods must be loaded before constants are resolved,
 * because references to this class's own methods resolve to Method objects through the key map.
 * References to other classes' methods resolve only to a method-name string, and other class
 * constants stay null. The source file name comes from a SourceFile attribute when one is present.
 */
package OnePoint.Runtime.VirtualMachine.Core;

import OnePoint.Runtime.VirtualMachine.SourceFileAttribute;
import OnePoint.Runtime.VirtualMachine.Workspace;

import support.lang.ref.Holder;
import app.common.ref.UpdatePosition;
import app.collections.enumerate.DistinctList;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class OnePointClass {

    /**
     * Parallel to the context's constant pool: entry i holds the resolved value of constant i, or
     * null for kinds and entries that are not resolved.
     */
    private Object[] constants;
    /**
     * Maps the lowercased method name followed by its descriptor to the method's position in
     * methods.
     */
    private HashMap<String, Integer> methodNames;
    private Method[] methods;
    private String sourceFile;

    public OnePointClass(Workspace source) throws Exception {
        // The map must exist before loadMethods runs, and the array must exist before
        // resolveConstants fills it.
        setConstants(new Object[source.getContext().getConstants().length]);
        setMethodNames(new HashMap<String, Integer>());
        loadMethods(source);
        // Runs after loadMethods because method references to this class look up getMethodNames
        // and getMethods.
        resolveConstants(source);
        setSourceFile(null);
        // If several SourceFile attributes exist the last one wins; with none the field stays
        // null.
        for (Attribute attribute : source.getContext().getAttributes()) {
            if (attribute.getName().equals("SourceFile")) {
                setSourceFile(((SourceFileAttribute) attribute).sourceFileName);
            }
        }
    }

    private void resolveConstants(Workspace source) throws Exception {

        for (int i = 0; i < source.getContext().getConstants().length; i++) {
            Constant item = source.getContext().getConstants()[i];
            if (item != null) {
                byte type = item.getTag();
                // class reference
                if (type == Constant.ConstantClass) {
                    try {
                        String className = item.toString();
                        // Array class names start with '[' and are stored as null.
                        if (className.charAt(0) == '[') {
                            getConstants()[i] = null;
                        } else {
                            // Only this class resolves, to the OnePointClass itself; any other
                            // class name leaves the slot null.
                            if (StringUtils.areEqual(item.toString(), source.getContext().getMetaDataClass())) {
                                getConstants()[i] = this;
                            }
                        }
                    } catch (NullPointerException ex) {
                        // A NullPointerException while reading the name is reported as a missing
                        // class.
                        throw new Exception("class not found - " + item);
                    }
                } else if (type == Constant.ConstantDouble) {
                    // Numeric constants are stored as their boxed values.
                    getConstants()[i] = ((ConstantDouble) item).value;
                } else if (type == Constant.ConstantFloat) {
                    getConstants()[i] = ((ConstantFloat) item).getValue();
                } else if (type == Constant.ConstantInteger) {
                    getConstants()[i] = ((ConstantInteger) item).value;
                } else if (type == Constant.ConstantLong) {
                    getConstants()[i] = ((ConstantLong) item).value;
                } else if (type == Constant.ConstantMethodref || type == Constant.ConstantInterfaceMethodref) {
                    // method or interface method reference

                    ConstantField coreItem = (ConstantField) item;
                    // A method of this class resolves to its Method object when getMethodName is a
                    // key of methodNames; otherwise the slot stays null.
                    if (StringUtils.areEqual(coreItem.getClassName(), source.getContext().getMetaDataClass())) {

                        if (getMethodNames().containsKey(coreItem.getMethodName())) {
                            int k = getMethodNames().get(coreItem.getMethodName());

                            getConstants()[i] = getMethods()[k];
                        }
                    } else {
                        // Methods of other classes resolve only to their method-name string.
                        getConstants()[i] = coreItem.getMethodName();
                    }
                } else if (type == Constant.ConstantNameAndType) {
                    // name-and-type entries are left unresolved
                } else if (type == Constant.ConstantString) {
                    // String and UTF-8 constants both resolve to the constant's toString() text.
                    getConstants()[i] = item.toString();
                } else if (type == Constant.ConstantUtf8) {
                    getConstants()[i] = item.toString();
                }
            }
        }
    }

    // Returns the local slots taken by the descriptor's parameters (long and double take two);
    // the holder receives the number of parameters.
    private static int countArgumentSlots(String descriptor, Holder<Integer> parameterCount) {

        int openParenPosition = descriptor.indexOf(Notation.OpenParams);
        int closeParenPosition = descriptor.indexOf(Notation.CloseParams);

        // The end index works out to closeParenPosition, so this is the text between the
        // parentheses.
        String arguments = descriptor.substring(openParenPosition + 1, openParenPosition + 1 + (closeParenPosition - openParenPosition - 1));
        Boolean parsingComplexParam = false;
        Boolean hasPreviousIsArray = false;
        parameterCount.set(0);
        int slots = 0;
        for (int i = 0; i < arguments.length(); i++) {
            char currentArg = arguments.charAt(i);

            // Inside an L...; class name every character is skipped until the semicolon.
            if (parsingComplexParam) {

                if (currentArg == Notation.EndParam) {
                    parsingComplexParam = false;
                }
            } else {
                if ((currentArg == Notation.Double) || (currentArg == Notation.Long)) {
                    if (!hasPreviousIsArray) {
                        ++slots;
                        ++slots;
                        parameterCount.update(parameterCount.get() + 1, UpdatePosition.POST);
                    }
                    hasPreviousIsArray = false;
                } else if (currentArg == Notation.ClassReference) {
                    parsingComplexParam = true;
                    if (!hasPreviousIsArray) {
                        ++slots;
                        parameterCount.update(parameterCount.get() + 1, UpdatePosition.POST);
                    }
                    hasPreviousIsArray = false;
                } else if (currentArg == Notation.OneArray) {
                    if (!hasPreviousIsArray) {
                        ++slots;
                        parameterCount.update(parameterCount.get() + 1, UpdatePosition.POST);
                        hasPreviousIsArray = true;
                    }
                } else {
                    if (!hasPreviousIsArray) {
                        ++slots;
                        parameterCount.update(parameterCount.get() + 1, UpdatePosition.POST);
                    }
                    hasPreviousIsArray = false;
                }
            }
        }

        return slots;
    }

    private void loadMethods(Workspace source) throws Exception {
        List<Method> items = new DistinctList<Method>();

        for (Field item : source.getContext().getMethods()) {

            // Name Run with descriptor ()V gives run()V; names that differ only in case and share
            // a descriptor share a key, and the later method replaces the earlier one.
            String methodName = item.getName().toLowerCase() + item.getDescriptor();

            // An instance method gets one extra slot and one extra parameter for the receiver; a
            // static method does not.
            int isInstance = 1;
            if ((item.getAccessFlags() & Field.AccStatic) != 0) {
                isInstance = 0;
            }

            Holder<Integer> parameterCount = new Holder<Integer>();

            int descriptorSize = countArgumentSlots(item.getDescriptor(), parameterCount);

            // For an instance method (IJ)V: 3 slots + 1 = 4, and 2 parameters + 1 = 3.
            int paramSize = descriptorSize + isInstance;

            int paramRealSize = isInstance + parameterCount.get();

            // an interface's methods carry no code
            if ((source.getContext().getAccessFlags() & AccessFlags.AccInterface) == 0) {

                // an unknown method name makes the unboxing throw NullPointerException
                try {
                    // A known key means an earlier method produced the same key, and the new
                    // Method replaces the one at that index.
                    int j = getMethodNames().get(methodName);

                    Attribute[] attributes = item.getAttributes();
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("Code")) {

                            CodeAttribute codeAttribute = (CodeAttribute) attribute;

                            Attribute[] codeAttributes = codeAttribute.getAttributes();
                            LineNumberTable[] lineNumbers = new LineNumberTable[0];
                            for (Attribute inner : codeAttributes) {

                                if (inner.getName().equals("LineNumberTable")) {
                                    LineNumberTableAttribute lineNumberTable = (LineNumberTableAttribute) inner;
                                    lineNumbers = lineNumberTable.getLineNumberInfo();
                                    break;
                                }
                            }

                            // Replaces the earlier Method at j in place, so the key keeps pointing
                            // at index j.
                            items.set(j,
                                    new Method(j,
                                            methodName,
                                            item.getAccessFlags(),
                                            codeAttribute.getMaxLocals(),
                                            paramSize,
                                            paramRealSize,
                                            codeAttribute.getCode(),
                                            codeAttribute.getExceptionTable(),
                                            lineNumbers,
                                            this));
                            // -1 marks that a Code attribute was found, so the check below does
                            // not throw.
                            j = -1;

                            break;
                        }
                    }

                    if (j != -1) {
                        String info = "Code not found for method " + source.getContext().getMetaDataClass() + "." + methodName;
                        throw new Exception(info);
                    }

                } catch (NullPointerException ex) {

                    // Reached when the key is new; the method is appended at the end of items.
                    Attribute[] attributes = item.getAttributes();
                    Boolean ok = false;
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("Code")) {

                            // The key is recorded only once a Code attribute is found, so a method
                            // without one leaves no key before the exception below.
                            getMethodNames().put(methodName, items.size());

                            CodeAttribute codeAttribute = (CodeAttribute) attribute;

                            Attribute[] codeAttributes = codeAttribute.getAttributes();
                            LineNumberTable[] lineNumbers = new LineNumberTable[0];
                            // Uses only the first LineNumberTable attribute; a method without one
                            // gets an empty table, so line lookups give 0.
                            for (Attribute inner : codeAttributes) {

                                if (inner.getName().equals("LineNumberTable")) {
                                    LineNumberTableAttribute lineNumberTable = (LineNumberTableAttribute) inner;
                                    lineNumbers = lineNumberTable.getLineNumberInfo();
                                    break;
                                }
                            }

                            // items.size() has not changed since the put above, so the Method's
                            // index equals the stored map value.
                            int j = items.size();
                            items.add(new Method(j,
                                    methodName,
                                    item.getAccessFlags(),
                                    codeAttribute.getMaxLocals(),
                                    paramSize,
                                    paramRealSize,
                                    codeAttribute.getCode(),
                                    codeAttribute.getExceptionTable(),
                                    lineNumbers,
                                    this));

                            ok = true;
                            break;
                        }
                    }

                    if (!ok) {
                        String info = "Code not found for method " + source.getContext().getMetaDataClass() + "." + methodName;
                        throw new Exception(info);
                    }
                }
            } else {

                // Interface methods are stored with no code, tables or locals, but with the same
                // key and parameter sizes as other methods.
                try {
                    int j = getMethodNames().get(methodName);
                    items.set(j, new Method(j, methodName, item.getAccessFlags(), 0, paramSize, paramRealSize,
                            null, null, null, this));
                } catch (NullPointerException ex) {
                    getMethodNames().put(methodName, items.size());
                    // After the put this equals the items.size() value just stored, as long as the
                    // map and the list have grown together.
                    int k = getMethodNames().size() - 1;

                    items.add(new Method(k, methodName, item.getAccessFlags(), 0, paramSize, paramRealSize,
                            null, null, null, this));
                }
            }
        }

        // The array keeps insertion order, so methods[methodNames.get(key)] is the Method for that
        // key.
        setMethods(items.toArray(new Method[items.size()]));
    }

    public Object[] getConstants() {
        return this.constants;
    }

    public HashMap<String, Integer> getMethodNames() {
        return this.methodNames;
    }

    public Method[] getMethods() {
        return this.methods;
    }

    public String getSourceFile() {
        return this.sourceFile;
    }

    public void setConstants(Object[] tab) {
        this.constants = tab;
    }

    public void setMethodNames(HashMap<String, Integer> names) {
        this.methodNames = names;
    }

    public void setMethods(Method[] values) {
        this.methods = values;
    }

    public void setSourceFile(String val) {
        this.sourceFile = val;
    }
}
