/*
 * Holds one exception-table entry of a method as four short values: the start, end and handler
 * positions and the catch type. Method keeps an array of these, and the accessors only store and
 * return the values, with no checks.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public final class ExceptionTable {
    private short handlerPc;
    private short startPc;
    private short endPc;
    private short catchType;

    public short getCatchType() {
        return this.catchType;
    }

    public short getEndPc() {
        return this.endPc;
    }

    public short getHandlerPc() {
        return this.handlerPc;
    }

    public short getStartPc() {
        return this.startPc;
    }

    public void setCatchType(short catchType) {
        this.catchType = catchType;
    }

    public void setEndPc(short endPc) {
        this.endPc = endPc;
    }

    public void setHandlerPc(short handlerPc) {
        this.handlerPc = handlerPc;
    }

    public void setStartPc(short startPc) {
        this.startPc = startPc;
    }
}
