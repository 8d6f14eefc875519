/*
 * Parses a script byte image into a fresh RecordContext during construction. The signature is
 * checked first, then the versions, the constant pool, the access flags, and the class and super
 * class indexes. Interfaces, fields, methods and class attributes follow, each read by its own
 * record class from the shared reader and context. The two-array constructor then appends strings
 * from a second buffer to the context's long strings. Builder writes the same layout back.
 */
package OnePoint.Runtime.RecordLibrary.RecordHelpers;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.RecordLibrary.AttributeRecord;
import OnePoint.Runtime.RecordLibrary.ConstantPoolRecord;
import OnePoint.Runtime.RecordLibrary.FieldRecord;
import OnePoint.Runtime.RecordLibrary.InterfaceRecord;
import OnePoint.Runtime.RecordLibrary.MethodsRecord;
import OnePoint.Runtime.VirtualMachine.Core.Notation;

import app.web.WebApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class Loader
{
		//region Fields
		private RecordContext context;

		/**
		 * Used only for the debug-gated load message.
		 */
		Logger logger = Logger.getLogger(Loader.class.getName());

	//endregion

	//region Properties
	public RecordContext getContext()
	{
		return context;
	}

	public void setContext(RecordContext value)
	{
		context = value;
	}

	//endregion

	//region Constructors
	public Loader()
	{
		// Each Loader starts from a context with empty arrays and default versions, which load
		// then overwrites.
		setContext(new RecordContext());
	}

	public Loader(byte[] bytes) throws Exception {
		this();
		load(bytes);
	}

	public Loader(byte[] classBytes, byte[] metaBytes) throws Exception {
		this();
		load(classBytes);
		// Runs after load, so the strings are added to the context load just filled. A null or
		// empty metaBytes adds nothing.
		readLongStrings(metaBytes);
	}
	//endregion

	private void readLongStrings(byte[] bytes) throws IOException {
		if(bytes==null || bytes.length==0)
			return;

		IScriptReader reader = new ScriptReader(new ByteArrayInputStream(bytes));
		// The buffer is a count followed by that many length-prefixed byte blocks, each decoded as
		// UTF-8.
		int count = reader.readUInt32(); //Number of strings
		for(int i=0;i<count;i++)
		{
			int numBytes = reader.readUInt32(); //Length of the bytes
			// The length is bounded by the whole buffer size, so a negative or oversized value
			// throws before any bytes are read.
			if (numBytes < 0 || numBytes > bytes.length)
				throw new IOException("Invalid string length " + numBytes);

			byte[] compressedBytes = reader.readBytes(numBytes);

			byte[] decompressedBytes = new ScriptReader(new ByteArrayInputStream(compressedBytes)).readBytes(numBytes);

			String stringVal = new String(decompressedBytes, "UTF-8");

			getContext().getLongStrings().add(stringVal);
		}
	}

	//region Private methods
	private void load(byte[] script) throws Exception {
		// Logs only when the web application's debug flag is on.
		if(WebApplication.isDebugEnabled())
			logger.info("Loading Byte Stream from Assets");

		//Open the script file
		IScriptReader reader = new ScriptReader(new ByteArrayInputStream(script));

		//Assert header
		long sig = reader.readUInt32();
		// The reader is closed before throwing, so a rejected header leaves no open stream.
		if(sig!=Notation.CheckCode)
		{
			reader.close();
			throw new Exception("Invalid script header");
		}
		getContext().setMinorVersion(reader.readUInt16());
		getContext().setMajorVersion(reader.readUInt16());
		//Read the const pool
		ConstantPoolRecord constantPool = new ConstantPoolRecord();
		// The pool must be in the context before the later steps, which receive the context to
		// resolve entries.
		constantPool.read(reader);
		getContext().setConstants (constantPool.getConstants());

		//Get class access flags
		getContext().setAccessFlags(reader.readUInt16());

		// Stored indexes are 0-based: a file value of 3 becomes 2 and selects constants[2].
		// Builder adds 1 back when writing.
		getContext().setMetaDataClassIndex((short)(reader.readUInt16()-1));
		getContext().setMetaDataSuperClassIndex((short)(reader.readUInt16()-1));
		// A file value of 0 becomes -1, and any index past the pool fails here, before the lookups
		// below could go out of range.
		if (getContext().getMetaDataClassIndex() < 0 || getContext().getMetaDataClassIndex() >= getContext().getConstants().length
				|| getContext().getMetaDataSuperClassIndex() < 0 || getContext().getMetaDataSuperClassIndex() >= getContext().getConstants().length)
		{
			reader.close();
			throw new Exception("Invalid class index");
		}
		getContext().setMetaDataClass(getContext().getConstants()[getContext().getMetaDataClassIndex()].toString ());
		getContext().setMetaDataSuperClass(getContext().getConstants()[getContext().getMetaDataSuperClassIndex()].toString ());
		//Read the interfaces
		InterfaceRecord interfaceRecord = new InterfaceRecord();
		getContext().setInterfaces (interfaceRecord.interfaces(getContext(),reader));

		//Read the fields
		FieldRecord fieldRecord = new FieldRecord();
		fieldRecord.read (getContext(), reader);
		getContext().setFields (fieldRecord.getFields());

		//Read the methods
		MethodsRecord methodsRecord = new MethodsRecord();
		methodsRecord.read (getContext(), reader);
		getContext().setMethods (methodsRecord.getMethods());

		//Read the attributes for the class
		AttributeRecord attributeRecord = new AttributeRecord();
		getContext().setAttributes(attributeRecord.read (getContext(), reader));
	}
	//endregion
}
