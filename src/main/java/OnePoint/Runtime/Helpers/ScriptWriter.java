/*
 * Writes big-endian typed values over a DataOutputStream in the layout ScriptReader reads back.
 * Strings go out as a four-byte length followed by UTF-8 bytes, and dates as formatted strings.
 */
package OnePoint.Runtime.Helpers;

import app.util.DateFormatter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScriptWriter extends DataOutputStream implements IScriptWriter {

	public ScriptWriter(final OutputStream out) {
		super(out);
	}

	@Override
	public void write(char value) throws IOException {
		super.writeChar(value);
	}

	@Override
	public void write(short value) throws IOException {
		super.writeShort(value);
	}

	@Override
	public void write(float value) throws IOException {
		super.writeFloat(value);
	}

	@Override
	public void write(char[] chars) {
	}

	@Override
	public void write(boolean b) throws IOException {
		super.writeBoolean(b);
	}

	@Override
	public void write(long value) throws IOException {
		writeLong(value);
	}

	// length-prefixed UTF-8 string, as ScriptReader.readString reads it
	@Override
	public void write(String value) throws IOException {
		byte[] bytes = value.getBytes("UTF-8");
		// bytes.length resolves to the write(int) override, which emits four bytes through
		// writeInt to match readInt32 in readString. The prefix counts bytes, so a multibyte
		// character makes it larger than value.length().
		write(bytes.length);
		super.write(bytes);
	}

	@Override
	public void write(int value) throws IOException {
		super.writeInt(value);
	}

	@Override
	public void write(double value) throws IOException {
		super.writeDouble(value);
	}

	@Override
	public void flushStream() throws IOException {
		super.flush();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void writeBytes(byte[] data, int offset, int length)
			throws IOException {
		super.write(data, offset, length);

	}

	@Override
	public void writeByteVal(byte[] data) throws IOException {
		super.write(data);

	}

	@Override
	public void writeIntVal(int val) throws IOException {
		super.writeInt(val);
	}

	@Override
	public void close() throws IOException {
		// Flushes buffered data before closing the wrapped stream.
		flush();	
		super.close();
	}

	@Override
	public InputStream getBaseStream() {
		return null;
	}

	@Override
	public void write(byte value) throws IOException {
		super.write(value);
	}	
	
	public void write(java.util.Date date) throws IOException {
		// The date becomes a length-prefixed string in the yyyy-MM-dd HH:mm:ss pattern, with no
		// time zone in it.
		String f = DateFormatter.format(date, "yyyy-MM-dd HH:mm:ss");
		write(f);
	}
}
