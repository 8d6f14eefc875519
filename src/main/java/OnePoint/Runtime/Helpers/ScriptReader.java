/*
 * Reads big-endian typed values from a DataInputStream for the record parsers. Strings arrive as a
 * four-byte length followed by that many UTF-8 bytes, the layout ScriptWriter.write(String)
 * produces. readDateTime reads such a string and passes it to DateFormatter.
 */
package OnePoint.Runtime.Helpers;

import app.util.DateFormatter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

public class ScriptReader extends DataInputStream implements IScriptReader {

	public ScriptReader(InputStream in) {
		super(in);		
	}


	@Override
	public int peekChar() {
		return 0;
	}

	@Override
	public char[] readChars(int length){
		char[] result = new char[length];

		return result;
	}

	@Override
	public short readInt16() throws IOException{
		return super.readShort();
	}
	

	@Override
	public long readInt64() throws IOException{
		return super.readLong();
	}

	@Override
	public short readUInt16() throws IOException{
		// readUnsignedShort gives 0 to 65535, but the cast to short wraps values above 32767, so
		// 65535 comes back as -1.
		return (short) super.readUnsignedShort();
	}

	@Override
	public int readUInt32() throws IOException{
		return super.readInt();
	}
	
	@Override
	public int readLittleEndianUInt32() throws IOException{
		// Reverses the byte order of the big-endian int. Stream bytes 11 22 33 44 give 0x11223344
		// from readInt, and the shifts turn that into 0x44332211, the little-endian value.
		int i = super.readInt();
		return (i & 0xFF) << 24 | (i >>> 24) | (i << 8) & 0x00FF0000 | (i >> 8) & 0x0000FF00;
	}

	public int readTest1UInt32() throws IOException{
		int i = super.readInt();
		int result = (i & 0xFF) << 24 | (i >>> 24) | (i << 8) & 0x00FF0000 | (i >> 8) & 0x0000FF00;		
		return result;
	}
	
	@Override
	public long readUInt64() throws IOException{
		return super.readLong();
	}

	@Override
	public byte readSByte() throws IOException{
		return super.readByte();
	}

	@Override
	public float readSingle() throws IOException{
		return super.readFloat();
	}

	@Override
	public double readDoubles() throws IOException{
		return super.readDouble();
	}

	@Override
	public double readDecimal() {
		return 0;
	}

	public Date readDateTime() throws IOException, ParseException{
		return DateFormatter.parse(readString());
	}

	// length-prefixed UTF-8 string
	@Override
	public String readString() throws IOException {
		// A negative length makes readBytes throw IOException, and a stream shorter than the
		// length ends in EOFException from readFully.
		int length = readInt32();
		byte[] arr = readBytes(length);
		return new String(arr,"UTF-8");
	}

	@Override
	public int readInt32() throws IOException{
		return super.readInt();
	}

	@Override
	public InputStream getBaseStream() {
		return null;
	}

	@Override
	public void dispose() {
		
	}


	@Override
	public int readByte(byte[] arr,int index, int size) throws IOException {
		return super.read(arr, index, size);
	}

	@Override
	public byte[] readBytes(int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		// grow the buffer as data arrives instead of trusting the length prefix up front
		byte[] result = new byte[Math.min(length, 8192)];
		int filled = 0;
		// Each pass fills the buffer to its current size, then doubles it, capped at length. For a
		// length of 20000 the sizes are 8192, 16384 and 20000. A zero length returns an empty
		// array without reading.
		while (filled < length) {
			if (filled == result.length) {
				result = Arrays.copyOf(result, (int) Math.min((long) length, (long) result.length * 2));
			}
			super.readFully(result, filled, result.length - filled);
			filled = result.length;
		}
		return result;
	}


	public boolean ReadBoolean()  throws IOException {
		// Only the byte value 1 yields true; 0 and every other value yield false.
		int result = readByte();
		return result == 0x01;
	}

}
