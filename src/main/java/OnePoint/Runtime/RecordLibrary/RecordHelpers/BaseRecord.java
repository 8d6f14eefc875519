/*
 * Moves typed values between a script stream and memory, and parses attributes against a constant
 * pool. A record keeps a parent, a RecordType, a length and two RecordElement arrays. write emits
 * the base elements and then the elements, encoding each value by its element type. readElements
 * is the reading counterpart: it stores each decoded value into its element. newAttribute reads
 * one attribute; the name, taken from the RecordContext pool, picks how the body is parsed, and
 * the attributes nested in Code are read by recursing.
 */
package OnePoint.Runtime.RecordLibrary.RecordHelpers;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordType;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.CodeAttribute;
import OnePoint.Runtime.VirtualMachine.Core.Constant;
import OnePoint.Runtime.VirtualMachine.Core.ConstantValueAttribute;
import OnePoint.Runtime.VirtualMachine.Core.ExceptionTable;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTable;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTableAttribute;
import OnePoint.Runtime.VirtualMachine.ExceptionsAttribute;
import OnePoint.Runtime.VirtualMachine.InnerClass;
import OnePoint.Runtime.VirtualMachine.InnerClassesAttribute;
import OnePoint.Runtime.VirtualMachine.LocalVariableTable;
import OnePoint.Runtime.VirtualMachine.LocalVariableTableAttribute;
import OnePoint.Runtime.VirtualMachine.SignatureAttribute;
import OnePoint.Runtime.VirtualMachine.SourceFileAttribute;
import OnePoint.Runtime.VirtualMachine.StackMapTableAttribute;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class BaseRecord
{
	//region Fields
	private int parent;

	/**
	 * Every record starts as Header until setType changes it.
	 */
	private RecordType type = RecordType.Header;
	private int length;

	/**
	 * write passes this array straight to writeElements, so it must be set before write is called.
	 */
	private RecordElement[] baseElements;
	//endregion

	//region Properties
	public RecordElement[] getBaseElements()
	{
		return baseElements;
	}

	public RecordElement[] getElements()
	{
		return elements;
	}

	/**
	 * Optional second set of values; write skips it when null.
	 */
	private RecordElement[] elements;

	public int getLength()
	{
		return length;
	}

	public int getParent()
	{
		return parent;
	}

	public RecordType getType()
	{
		return type;
	}
	//endregion

	//region Methods

	//region Private Methods
	private boolean readElements(IScriptReader reader, RecordElement[] elements) throws IOException
	{
		// Each element's destination is replaced with the value read for its type, in array order,
		// so the array order must match the stream. Unused and Int8 fall to default and consume no
		// bytes.
		for (RecordElement element : elements)
			switch (element.getElementType())
			{

				case String:
					element.setDestination(reader.readString());
					break;

				case Byte:
					element.setDestination(reader.readBytes(1));
					break;

				case Int16:
					element.setDestination(reader.readInt16());
					break;

				case Int32:
					element.setDestination(reader.readInt32());
					break;

				case Int64:
					element.setDestination(reader.readInt64());
					break;

				case Float:
					// Four bytes are read as an int and reinterpreted bitwise as an IEEE float, so
					// the bits 0x3F800000 give 1.0f.
					element.setDestination(Float.intBitsToFloat(reader.readInt32()));
					break;
				case Double:
					element.setDestination(reader.readDoubles());
					break;
				case Bit:
					// Only a byte equal to 1 yields true; 0, 2 or -1 all yield false.
					element.setDestination(reader.readSByte() == 1);
					break;
				default:
					break;
			}

		return true;
	}

	private boolean writeElements(DataOutputStream writer, RecordElement[] elements) throws IOException
	{

		// Each destination is cast to the boxed type of its element type. A mismatch throws
		// ClassCastException, and a null numeric destination throws NullPointerException on
		// unboxing. Unused and Int8 write nothing.
		for (RecordElement element : elements)
		{
			switch (element.getElementType())
			{

				case String:
					writer.writeChars((String)element.getDestination());
					break;

				case Byte:
					// write(int) emits only the low eight bits of the value.
					writer.write((Byte)element.getDestination());
					break;

				case Int16:
					writer.writeShort((Short)element.getDestination());
					break;

				case Int32:
					writer.writeInt((Integer)element.getDestination());
					break;

				case Int64:
					writer.writeLong((Long)element.getDestination());
					break;

				case Float:
					writer.writeFloat((Float)element.getDestination());
					break;

				case Double:
					writer.writeDouble((Double) element.getDestination());
					break;
				case Bit:
					writer.writeBoolean((Boolean) element.getDestination());
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Pool indexes in the stream are 1-based while the array is 0-based. Index 1 gives
	 * constants[0], and with five constants, index 0 or 6 throws.
	 */
	private static Constant constantAt(RecordContext context, int index) throws Exception
	{
		Constant[] constants = context.getConstants();
		if (index < 1 || index > constants.length)
			throw new Exception("Invalid constant pool index " + index);
		return constants[index - 1];
	}
	//endregion

	public Attribute newAttribute(RecordContext context, IScriptReader reader) throws Exception
	{
		// Boxed counter reused by every loop below.
		Integer i;

		Attribute attribute = null;

		// The name is a 2-byte pool index and is followed by a 4-byte length. Parsing is driven by
		// the name; an unlisted name is skipped using the length.
		String attributeClass = constantAt(context, reader.readUInt16()).toString();

		// Read Length
		long length = reader.readInt32();

		// Each branch reads exactly the body of its attribute kind, which leaves the reader at the
		// start of the next attribute.
		if(attributeClass.equals("ConstantValue"))
		{
			// Keeps the Constant object itself rather than its text, so Builder can find it again
			// by identity.
			attribute = new ConstantValueAttribute(constantAt(context, reader.readUInt16()));
		}
		else if(attributeClass.equals("Code"))
		{
			attribute = new CodeAttribute();
			((CodeAttribute)attribute).setMaxStack(reader.readUInt16());
			((CodeAttribute)attribute).setMaxLocals(reader.readUInt16());
			// A negative length is rejected with a message before it reaches the array allocation.
			int codeLength = reader.readInt32();
			if (codeLength < 0)
				throw new Exception("Invalid code length " + codeLength);
			((CodeAttribute)attribute).setCode(new byte[codeLength]);
			reader.readByte(((CodeAttribute)attribute).getCode(),0,((CodeAttribute)attribute).getCode().length);
			((CodeAttribute)attribute).setExceptionTable(new ExceptionTable[reader.readUInt16()]);
			// Each exception table entry is four 2-byte values: start, end, handler and catch
			// type. They are kept as raw numbers, not resolved through the pool.
			for(i=0;i<((CodeAttribute)attribute).getExceptionTable().length;i++)
			{
				((CodeAttribute)attribute).getExceptionTable()[i] = new ExceptionTable();
				((CodeAttribute)attribute).getExceptionTable()[i].setStartPc(reader.readUInt16());
				((CodeAttribute)attribute).getExceptionTable()[i].setEndPc(reader.readUInt16());
				((CodeAttribute)attribute).getExceptionTable()[i].setHandlerPc(reader.readUInt16());
				((CodeAttribute)attribute).getExceptionTable()[i].setCatchType(reader.readUInt16());
			}

			((CodeAttribute)attribute).setAttributes(new Attribute[reader.readUInt16()]);
			// Nested attributes share the outer layout, so this recurses with the same reader and
			// context.
			for(i=0;i<((CodeAttribute)attribute).getAttributes().length;i++)
			{
				((CodeAttribute)attribute).getAttributes()[i] = newAttribute(context,reader);
			}

		}
		else if(attributeClass.equals("Exceptions"))
		{
			attribute = new ExceptionsAttribute();
			((ExceptionsAttribute)attribute).setExceptionClasses(new String[reader.readUInt16()]);
			for(i=0;i<((ExceptionsAttribute)attribute).getExceptionClasses().length;i++)
				((ExceptionsAttribute)attribute).getExceptionClasses()[i] = constantAt(context, reader.readUInt16()).toString();
		}
		else if(attributeClass.equals("InnerClasses"))
		{
			attribute = new InnerClassesAttribute();
			((InnerClassesAttribute)attribute).innerClasses = new InnerClass[reader.readUInt16()];
			for(i=0;i<((InnerClassesAttribute)attribute).innerClasses.length;i++)
			{
				((InnerClassesAttribute)attribute).innerClasses[i] = new InnerClass();
				((InnerClassesAttribute)attribute).innerClasses[i].setInnerClassName(constantAt(context, reader.readUInt16()).toString());
				// An outer class or inner name index of 0 means none and is stored as null,
				// because constantAt would reject 0.
				int outerIndex = reader.readUInt16();
				((InnerClassesAttribute)attribute).innerClasses[i].setOuterClassName(outerIndex == 0 ? null : constantAt(context, outerIndex).toString());
				int innerNameIndex = reader.readUInt16();
				((InnerClassesAttribute)attribute).innerClasses[i].setInnerName(innerNameIndex == 0 ? null : constantAt(context, innerNameIndex).toString());
				((InnerClassesAttribute)attribute).innerClasses[i].setInnerClassAccessFlags(reader.readUInt16());
			}
		}
		else if(attributeClass.equals("Synthetic") || attributeClass.equals("Deprecated"))
		{
			// These kinds carry no body, so nothing more is read.
			attribute = new Attribute(attributeClass);
		}
		else if(attributeClass.equals("SourceFile"))
		{
			attribute = new SourceFileAttribute(constantAt(context, reader.readUInt16()).toString());
		}
		else if(attributeClass.equals("LineNumberTable"))
		{
			// Each entry is a 2-byte start pc followed by a 2-byte line number.
			LineNumberTable[] lineNumberTable = new LineNumberTable[reader.readUInt16()];
			for(i=0;i<lineNumberTable.length;i++)
			{
				lineNumberTable[i] = new LineNumberTable();
				lineNumberTable[i].setStartPc(reader.readUInt16());
				lineNumberTable[i].setLineNumber(reader.readUInt16());
			}
			attribute = new LineNumberTableAttribute(lineNumberTable);
		}
		else if(attributeClass.equals("LocalVariableTable"))
		{
			LocalVariableTable[] localVariableTable = new LocalVariableTable[reader.readUInt16()];
			for(i=0;i<localVariableTable.length;i++)
			{
				localVariableTable[i] = new LocalVariableTable();
				localVariableTable[i].setStartPc(reader.readUInt16());
				localVariableTable[i].setLength(reader.readUInt16());
				// Name and descriptor are resolved to text through the pool; the slot index stays
				// numeric.
				localVariableTable[i].setName(constantAt(context, reader.readUInt16()).toString());
				localVariableTable[i].setDescriptor(constantAt(context, reader.readUInt16()).toString());
				localVariableTable[i].setIndex(reader.readUInt16());
			}
			attribute = new LocalVariableTableAttribute(localVariableTable);
		}
		else if(attributeClass.equals("Signature"))
		{
			// Only the signature text is kept, not its pool index.
			attribute = new SignatureAttribute(constantAt(context, reader.readUInt16()).toString());
		}
		else if(attributeClass.equals("StackMapTable"))
		{
			// No frame data is kept, but its bytes are consumed so that what follows stays aligned.
			reader.readBytes((int) length);
			attribute = new StackMapTableAttribute();
		}
		else
		{
			// Any name not listed above has its body consumed and only the name is kept.
			reader.readBytes((int) length);
			attribute = new Attribute(attributeClass);
		}
		return attribute;
	}

	public void setBaseElements(RecordElement[] value)
	{
		baseElements = value;
	}

	public void setElements(RecordElement[] value)
	{
		elements = value;
	}

	public void setLength(int value)
	{
		length = value;
	}

	public void setParent(int value)
	{
		parent = value;
	}

	public void setType(RecordType recordType)
	{
		type = recordType;
	}

	/**
	 * Returns true when either pass reports true. Since writeElements returns true whenever it
	 * completes, any normal return is true.
	 */
	public boolean write(DataOutputStream writer) throws IOException
	{
		boolean written = writeElements(writer, getBaseElements());
		if (getElements() != null)
			written = writeElements(writer, getElements()) || written;
		return written;
	}

	//endregion
}
