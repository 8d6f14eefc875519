/*
 * Holds what OnePointClass.loadMethods derives for one method: its position in the class's method
 * array, its lowercased name-plus-descriptor key, its flags, local and parameter sizes, bytecode,
 * exception and line tables, and the owning class. The setters store values without checks.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class Method {
    private short accessFlags;
    /**
     * Null for methods of an interface class.
     */
    private byte[] code;
    private ExceptionTable[] exceptions;
    private LineNumberTable[] lineNumbers;
    /**
     * Matches the method's position in OnePointClass.getMethods() and its value in
     * getMethodNames().
     */
    private int index;
    private int maxLocals;
    /**
     * Counts parameter slots, with long and double taking two, plus one for an instance method's
     * receiver; for an instance method (IJ)V this is 4.
     */
    private int parameterSize;
    /**
     * Counts parameters plus one for an instance receiver; the same instance method (IJ)V gives 3.
     */
    private int parameterRealSize;
    private String name;
    private OnePointClass thisClass;

    public Method(int index, String name, short access, int maxLocals, int parameterSize, int parameterRealSize,
                  byte[] code, ExceptionTable[] exceptionTable, LineNumberTable[] lineNumbers, OnePointClass thisClass) {
        setIndex(index);
        setName(name);
        setAccessFlags(access);
        setMaxLocals(maxLocals);
        setParameterSize(parameterSize);
        setParameterRealSize(parameterRealSize);
        setCode(code);
        setExceptions(exceptionTable);
        setLineNumbers(lineNumbers);
        setClass(thisClass);
    }

    /**
     * parameterRealSize is still 0 when it is read here, so maxLocals becomes 0, and the name and
     * tables stay null.
     */
    public Method(short access) {
        setAccessFlags(access);
        setMaxLocals(getParameterRealSize());
        setCode(null);
        setClass(null);
    }

    public short getAccessFlags() {
        return accessFlags;
    }

    public byte[] getCode() {
        return code;
    }

    public ExceptionTable[] getExceptions() {
        return exceptions;
    }

    public int getIndex() {
        return index;
    }

    public LineNumberTable[] getLineNumbers() {
        return lineNumbers;
    }

    public int getMaxLocals() {
        return maxLocals;
    }

    public String getName() {
        return name;
    }

    public int getParameterRealSize() {
        return parameterRealSize;
    }

    public int getParameterSize() {
        return parameterSize;
    }

    public OnePointClass getThisClass() {
        return thisClass;
    }

    public void setAccessFlags(short access) {
        accessFlags = access;
    }

    public void setClass(OnePointClass value) {
        thisClass = value;
    }

    public void setCode(byte[] _code) {
        code = _code;
    }

    public void setExceptions(ExceptionTable[] ex) {
        exceptions = ex;
    }

    public void setIndex(int intValue) {
        index = intValue;
    }

    public void setLineNumbers(LineNumberTable[] table) {
        lineNumbers = table;
    }

    public void setMaxLocals(int value) {
        maxLocals = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setParameterRealSize(int value) {
        parameterRealSize = value;
    }

    public void setParameterSize(int param) {
        parameterSize = param;
    }
}
