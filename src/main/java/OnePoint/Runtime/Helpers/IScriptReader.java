/*
 * Declares the typed read operations that record parsers call on a script binary: fixed-width
 * integers, floating values, length-prefixed strings and raw byte runs. ScriptReader implements it
 * over DataInputStream, and callers must read values in the exact order they were written.
 */
package OnePoint.Runtime.Helpers;

import java.io.IOException;
import java.io.InputStream;

public interface IScriptReader {
	int peekChar();

	int read() throws IOException;

	byte[] readBytes(int count) throws IOException;

	char[] readChars(int count);

	int readByte(byte[] arr, int position, int length) throws IOException;

	char readChar() throws IOException;

	boolean readBoolean() throws IOException;

	short readInt16() throws IOException;

	int readInt32() throws IOException;

	long readInt64()  throws IOException;

	short readUInt16() throws IOException;

	int readUInt32() throws IOException;

	long readUInt64() throws IOException;

	byte readSByte() throws IOException;

	float readSingle() throws IOException;

	double readDoubles() throws IOException;

	double readDecimal();

	String readString() throws IOException;

	int readLittleEndianUInt32() throws IOException;

	void close() throws IOException;

	InputStream getBaseStream();

	void dispose();
}
