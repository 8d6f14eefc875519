/*
 * Records one call frame: which method runs, its bytecode and line table, and the current and
 * previous program counters. The constructor copies the code and line numbers out of the method
 * array, so a frame can be rebuilt from just a method index and a program counter. serialize
 * writes exactly those two values, and deserialize reads them back and resolves the method against
 * the same array. getLineNumber maps a program counter to a source line through the line table.
 */
package OnePoint.Runtime.VirtualMachine.Core;

import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import app.resource.Disposer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CallStackItem {

	private byte[] code;

	private int programCounter;

	private int previousProgramCounter;

	private int method;

	private LineNumberTable[] lineNumbers;

	public byte[] getCode() {
		return this.code;
	}

	public void setCode(byte[] value) {
		this.code = value;
	}

	public int getProgramCounter() {
		return this.programCounter;
	}

	public void setProgramCounter(int value) {
		this.programCounter = value;
	}

	public int getPreviousProgramCounter() {
		return this.previousProgramCounter;
	}

	public void setPreviousProgramCounter(int value) {
		this.previousProgramCounter = value;
	}

	public LineNumberTable[] getLineNumbers() {
		return this.lineNumbers;
	}

	public void setLineNumbers(LineNumberTable[] value) {
		this.lineNumbers = value;
	}

	public int getMethod() {
		return this.method;
	}

	public void setMethod(int value) {
		this.method = value;
	}

	public int getNearestLineNumber() {
		return this.getLineNumber(this.getProgramCounter());
	}

	/**
	 * method must be a valid index into methods; the frame keeps references to that method's code
	 * and line table rather than to the Method itself.
	 */
	public CallStackItem(Method[] methods, int method, int programCounter, int previousProgramCounter) {
		super();
		this.setMethod(method);
		this.setCode(methods[method].getCode());
		this.setLineNumbers(methods[method].getLineNumbers());
		this.setProgramCounter(programCounter);
		this.setPreviousProgramCounter(previousProgramCounter);
	}

	public int getLineNumber(int pc) {
		return this.getLineNumber(pc, false);
	}

	public int getLineNumber(int pc, boolean useExactMatch) {
		for (LineNumberTable nextLineNumber : this.getLineNumbers()) {
			if ((pc + 1 <= nextLineNumber.getStartPc() && !useExactMatch)
					|| (pc + 1 == nextLineNumber.getStartPc() && useExactMatch)) {
				return nextLineNumber.getLineNumber();
			}
		}
		return 0;
	}

	/**
	 * Reads the program counter and then the method index, the order serialize writes them; the
	 * previous program counter starts equal to pc.
	 */
	public static CallStackItem deserialize(Method[] methods, ScriptReader reader) throws IOException {
		int pc = reader.readInt32();
		int methodIndex = reader.readInt32();
		return new CallStackItem(methods, methodIndex, pc, pc);
	}

	/**
	 * The reader is disposed in finally, so it is released even when reading fails.
	 */
	public static CallStackItem deserialize(Method[] methods, ByteArrayInputStream content) throws IOException {
		ScriptReader reader = new ScriptReader(content);
		try {
			return CallStackItem.deserialize(methods, reader);
		} finally {
			Disposer.ofCloseable(reader).dispose();
		}
	}

	public static CallStackItem deserialize(Method[] methods, byte[] content) throws IOException {
		return CallStackItem.deserialize(methods, new ByteArrayInputStream(content));
	}

	/**
	 * Only the program counter and method index are written; code, line numbers and the previous
	 * counter are rebuilt from the method array on deserialize.
	 */
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		ScriptWriter writer = new ScriptWriter(stream);
		try {
			writer.write(this.getProgramCounter());
			writer.write(this.getMethod());
		} finally {
			Disposer.ofCloseable(writer).dispose();
		}
		return stream.toByteArray();
	}
}
