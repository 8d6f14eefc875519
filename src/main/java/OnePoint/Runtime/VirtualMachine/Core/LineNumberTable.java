/*
 * Pairs a source line number with a start position, both as shorts; LineNumberTableAttribute
 * carries arrays of them, OnePointClass hands those arrays to each Method, and the no-argument
 * constructor leaves both values 0.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class LineNumberTable {
    private short lineNumber;
    private short startPc;

    public LineNumberTable() {
    }

    public LineNumberTable(short lineNumber, short startPc) {
        setLineNumber(lineNumber);
        setStartPc(startPc);
    }

    public short getLineNumber() {
        return this.lineNumber;
    }

    public short getStartPc() {
        return this.startPc;
    }

    public void setLineNumber(short lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setStartPc(short startPc) {
        this.startPc = startPc;
    }
}
