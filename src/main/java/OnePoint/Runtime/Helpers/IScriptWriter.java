/*
 * Declares the typed write operations that produce script binaries, mirroring IScriptReader:
 * primitives, strings, raw byte ranges, flushing and closing. ScriptWriter implements it over
 * DataOutputStream, and values must be written in the order readers expect.
 */
package OnePoint.Runtime.Helpers;

import java.io.IOException;
import java.io.InputStream;

public interface IScriptWriter {
	void dispose();

	void flushStream() throws IOException;

	void write(char value) throws IOException;

	void write(boolean value) throws IOException;

	void write(float value) throws IOException;

	void write(double value) throws IOException;

	void write(short value) throws IOException;

	void write(long value) throws IOException;

	void write(char[] chars);

	void write(String value) throws IOException;

	void writeBytes(byte[] data, int offset, int length) throws IOException;

	void writeByteVal(byte[] data) throws IOException;

	void writeIntVal(int val) throws IOException;

	void close() throws IOException;

	InputStream getBaseStream();

	void write(byte value) throws IOException;

}
