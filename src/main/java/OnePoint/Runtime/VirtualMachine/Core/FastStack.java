/*
 * Implements a fixed-size operand stack on an Object array that grows downward. stackPointer
 * starts at the array length, push decrements it before storing and pop reads before incrementing,
 * so the top is stack[stackPointer] and the stack is empty when the pointer equals the length. The
 * dup, swap and drop methods rearrange slots near the top in place, treating a Double or Long at
 * the checked position as one entry. serialize writes the live entries bottom to top, and
 * deserialize pushes them back in that order, with Interview entries coming back as null.
 */
package OnePoint.Runtime.VirtualMachine.Core;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import app.resource.Disposer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class FastStack {

    /**
     * Slots from stackPointer to the end are live and slots below it are free; nothing checks the
     * bounds, so pushing onto a full stack or popping an empty one throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Object[] stack;
    private int stackPointer;

    public FastStack(int size) {
        stack = new Object[size];
        this.stackPointer = size;
    }

    public static FastStack deserialize(ScriptReader reader) throws IOException, ClassNotFoundException {

        // The new stack has 1000 slots whatever size the serialized one had, so a stream with more
        // than 1000 entries fails on push.
        FastStack newStack = new FastStack(1000);
        int maxLength = reader.readInt32();

        for (int i = 0; i < maxLength; i++) {
            Boolean isRaw = reader.readBoolean();
            Variant serializedObj = Variant.fromStream(reader);
            Object finalObj = serializedObj;

            // an interview reference is not restored
            if (serializedObj.getCvType() == Variant.CvIOM) {
                // Pushing null keeps the slot, so the entries after it stay at their depths.
                newStack.push(null);
            } else {
                // Entries that were not Variants when serialized are turned back into plain
                // objects; raw Variants are pushed as read.
                if (!isRaw) {

                    finalObj = serializedObj.toObject();
                }
                newStack.push(finalObj);
            }
        }
        return newStack;
    }

    public static FastStack deserialize(ByteArrayInputStream stream) throws IOException, ClassNotFoundException {
        ScriptReader reader = new ScriptReader(stream);

        try {
            return deserialize(reader);
        } finally {

            // Closes the reader whether reading succeeds or throws.
            Disposer.ofCloseable(reader).dispose();
        }
    }

    public static FastStack deserialize(byte[] data) throws IOException, ClassNotFoundException {
        return deserialize(new ByteArrayInputStream(data));
    }

    public void clear() {
        // Only resets the pointer; old references stay in the array until they are overwritten.
        stackPointer = stack.length;
    }

    public void drop() {
        stackPointer++;
    }

    public void drop(int length) {
        stackPointer += length;
    }

    public void drop2() {
        stackPointer += 2;
    }

    public void dup() {
        // index takes the old top before the decrement, so the top value is copied into the new
        // slot above it.
        int index = stackPointer--;
        Object current = stack[index];
        stack[stackPointer] = current;
    }

    public void dup2() {
        // A Double or Long on top is duplicated as one entry; otherwise the top two are copied
        // above themselves, so a, b from the top becomes a, b, a, b.
        int i = stackPointer;
        Object value1 = stack[i];
        if ((value1 instanceof Double) || (value1 instanceof Long)) {
            dup();
        } else {
            Object value2 = stack[i + 1];
            stackPointer--;
            stack[stackPointer--] = value2;
            stack[stackPointer] = value1;
        }
    }

    public void dup2X1() {
        int i = stackPointer;
        Object stackValue1 = stack[i];
        if ((stackValue1 instanceof Double) || (stackValue1 instanceof Long)) {
            dupX1();
        } else {
            // With a, b, c from the top this yields a, b, c, a, b: the pair goes into two new
            // slots, then the three slots below are rewritten as c, a, b.
            Object stackValue2 = stack[i + 1];
            stack[--stackPointer] = stackValue2;
            stack[--stackPointer] = stackValue1;
            stack[stackPointer + 2] = stack[stackPointer + 4];
            stack[stackPointer + 3] = stackValue1;
            stack[stackPointer + 4] = stackValue2;
        }
    }

    public void dupX1() {
        // With a, b from the top the result is a, b, a: a is copied into a new slot, b moves up
        // into a's old slot, and a goes where b was.
        int index = stackPointer--;
        Object val0 = stack[index];
        stack[stackPointer] = val0;
        stack[stackPointer + 1] = stack[stackPointer + 2];
        stack[stackPointer + 2] = val0;
    }

    public void dupX2() {
        int i = stackPointer;
        // The second entry decides the form: if it is a Double or Long it counts as one and dupX1
        // gives a, b, a; otherwise a, b, c becomes a, b, c, a.
        Object val1 = stack[i + 1];
        if ((val1 instanceof Double) || (val1 instanceof Long)) {
            dupX1();
        } else {
            stackPointer--;
            Object val2 = stack[i];
            int k = stackPointer;
            stack[k] = val2;
            stack[k + 1] = val1;
            stack[k + 2] = stack[k + 3];
            stack[k + 3] = val2;
        }
    }

    public Object get(int index) {
        // index counts down from the top, so 0 is the top entry and 1 the entry below it.
        return stack[stackPointer + index];
    }

    public int getPointer() {
        return stackPointer;
    }

    /**
     * Returns the backing array itself, so writes through it change the stack.
     */
    public Object[] getStack() {
        return stack;
    }

    public Object pop() {
        return stack[stackPointer++];
    }

    public void push(Object value) {
        stack[--stackPointer] = value;
    }

    public byte[] serialize() throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ScriptWriter writer = new ScriptWriter(byteArrayOutputStream);

        try {
            // The entry count comes first so deserialize knows how many entries to read.
            writer.write(getStack().length - getPointer());

            int length = getStack().length - 1;

            // Walks from the bottom slot up to the top, the order in which deserialize pushes
            // them.
            for (int i = length; i >= getPointer(); i--) {
                // The flag records whether the slot already held a Variant, so deserialize skips
                // toObject for it.
                boolean isRaw = getStack()[i] instanceof Variant;
                Variant elementAsVariant;
                writer.write(isRaw);
                if (isRaw) {
                    elementAsVariant = (Variant) getStack()[i];
                } else {
                    elementAsVariant = new Variant(getStack()[i]);
                }
                // Interview slots are tagged CvIOM, which deserialize turns into null.
                if (getStack()[i] instanceof Interview) {
                    elementAsVariant.setCvType(Variant.CvIOM);
                }
                writer.write(elementAsVariant.toStream().toByteArray());
            }
        } finally {

            Disposer.ofCloseable(writer).dispose();
        }

        return byteArrayOutputStream.toByteArray();
    }

    public void swap() {
        int pointer = stackPointer + 1;
        Object value = stack[pointer];
        stack[pointer] = stack[stackPointer];
        stack[stackPointer] = value;
    }

    @Override
    public String toString() {
        try {

            StringBuilder builder = new StringBuilder();
            int i;
            // Lists the entries top first, each with its array index, its depth in parentheses and
            // its class name or (null).
            for (i = stackPointer; i < stack.length; i++) {
                builder.append("[");
                builder.append(i);
                builder.append("(");
                builder.append(i - stackPointer);
                builder.append(")] ");
                Object content = stack[i];
                String contentType = content == null ? "(null)" : content.getClass().getName();
                builder.append(contentType);
                builder.append(System.getProperty("line.separator"));
            }
            return builder.toString();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
