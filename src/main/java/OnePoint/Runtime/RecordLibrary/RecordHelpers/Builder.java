package OnePoint.Runtime.RecordLibrary.RecordHelpers;

import OnePoint.Runtime.Helpers.IScriptWriter;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.CodeAttribute;
import OnePoint.Runtime.VirtualMachine.Core.Constant;
import OnePoint.Runtime.VirtualMachine.Core.ConstantDouble;
import OnePoint.Runtime.VirtualMachine.Core.ConstantField;
import OnePoint.Runtime.VirtualMachine.Core.ConstantFloat;
import OnePoint.Runtime.VirtualMachine.Core.ConstantInteger;
import OnePoint.Runtime.VirtualMachine.Core.ConstantLong;
import OnePoint.Runtime.VirtualMachine.Core.ConstantNameAndType;
import OnePoint.Runtime.VirtualMachine.Core.ConstantNameRef;
import OnePoint.Runtime.VirtualMachine.Core.ConstantString;
import OnePoint.Runtime.VirtualMachine.Core.ConstantUtf8;
import OnePoint.Runtime.VirtualMachine.Core.Field;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTable;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTableAttribute;
import OnePoint.Runtime.VirtualMachine.Core.Notation;

import OnePoint.Runtime.Helpers.ScriptWriter;
import OnePoint.Runtime.VirtualMachine.Core.ConstantValueAttribute;
import OnePoint.Runtime.VirtualMachine.Core.ExceptionTable;
import OnePoint.Runtime.VirtualMachine.ExceptionsAttribute;
import OnePoint.Runtime.VirtualMachine.InnerClass;
import OnePoint.Runtime.VirtualMachine.InnerClassesAttribute;
import OnePoint.Runtime.VirtualMachine.LocalVariableTable;
import OnePoint.Runtime.VirtualMachine.LocalVariableTableAttribute;
import OnePoint.Runtime.VirtualMachine.SignatureAttribute;
import OnePoint.Runtime.VirtualMachine.SourceFileAttribute;

import app.text.charset.CharsetName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Serialises a RecordContext in one pass from the constructor. Sections follow Loader's read
 * order: header, pool, flags, class and super indices, interfaces, fields, methods, attributes.
 */
public class Builder
{
	//region Fields
	private RecordContext context;
	//endregion

	//region Properties
	public RecordContext getContext()
	{
		return context;
	}

	public void setContext(RecordContext context)
	{
		this.context = context;
	}
	//endregion

	//region Constructor
	public Builder(RecordContext context, IScriptWriter writer) throws Exception
	{
		// The context must be set first, because every write helper reads it through getContext().
		setContext(context);

		//Write the header
		writeHeader(writer);

		//Write the constant pool
		writeConstantPool(writer);

		//Write the access Flags
		writer.write(context.getAccessFlags());

		//Write the class index in the constant pool (held 0-based, written 1-based)
		writer.write((short)(context.getMetaDataClassIndex()+1));

		//Write the Super class index in the constant pool
		writer.write((short)(context.getMetaDataSuperClassIndex()+1));

		//Write the interfaces
		writeInterfaces(writer);

		//Write the fields
		writeFields(writer);

		//Write methods
		writeMethods(writer);

		//Write the attributes at class level
		Attribute[] attributes = context.getAttributes() == null ? new Attribute[0] : context.getAttributes();
		writer.write((short)attributes.length);
		writeAttributes(writer, attributes);

	}
	//endregion

	//region Methods

	//region Private methods
	private void writeInterfaces(IScriptWriter writer) throws Exception
	{
		//Write Number of Interfaces
		writer.write((short)getContext().getInterfaces().length);

		//Loop through and write the interfaces
		for(int i=0;i<getContext().getInterfaces().length;i++)
		{
			writer.write(poolIndex(getContext().getInterfaces()[i], Constant.ConstantClass));
		}
	}

	/**
	 * Per method: flags, name index, descriptor index, attribute count, attributes.
	 */
	private void writeMethods(IScriptWriter writer) throws Exception
	{
		//Write Number of methods
		writer.write((short)getContext().getMethods().length);

		//Loop through and write the methods
		for(int i=0;i<getContext().getMethods().length;i++)
		{
			//Get the method
			Field method = getContext().getMethods()[i];

			//Write AccessFlags
			writer.write(method.getAccessFlags());

			//Write Name Index
			writer.write(method.getNameIndex() != 0 ? method.getNameIndex() : poolIndex(method.getName(), Constant.ConstantUtf8));

			//Write Descriptor Index
			writer.write(method.getDescriptorIndex() != 0 ? method.getDescriptorIndex() : poolIndex(method.getDescriptor(), Constant.ConstantUtf8));

			//Write Attributes
			writer.write((short)method.getAttributes().length);
			// writeAttributes writes no count of its own, so the caller writes it just above.
			writeAttributes(writer, method.getAttributes());
		}
	}

	/**
	 * Signature, then minor before major, the order Loader reads them in.
	 */
	private void writeHeader(IScriptWriter writer) throws IOException
	{
		//Write the script signature
		writer.writeIntVal((int) Notation.CheckCode);

		//Write the minor version
		writer.write(getContext().getMinorVersion());

		//Write the Major version
		writer.write(getContext().getMajorVersion());
	}

	/**
	 * The count is one more than the array length because pool indices start at 1. For example, 10
	 * constants write 11. Each tag is written before its body, and the tag picks the body layout.
	 */
	private void writeConstantPool(IScriptWriter writer) throws Exception
	{
		//Write the number of constants
		writer.write((short)(getContext().getConstants().length+1));

		//Loop through the constant pool and write the entries
		for(Constant constant : getContext().getConstants())
			{
			//Write the constant pool tag
			writer.write(constant.getTag());

			//Write the constant pool item
			switch (constant.getTag())
			{
				// These entries hold a single name index.
				case Constant.ConstantClass:
					//Write the name index (held 0-based, written 1-based)
					writer.write((short)(((ConstantNameRef) constant).getNameIndex()+1));
					break;

				case Constant.ConstantString:
					//Strings are inline: length-prefixed UTF-8 bytes, as Loader reads them
					byte[] text = CharsetName.of("UTF-8").encode(constant.toString());
					writer.write((short)text.length);
					writer.writeByteVal(text);
					break;

				// All three tags share the ConstantField layout: class index, then name-and-type
				// index.
				case Constant.ConstantFieldref:
				case Constant.ConstantMethodref:
				case Constant.ConstantInterfaceMethodref:
					//Write the class Index of the item and the name and type index
					writer.write((short)(((ConstantField)constant).getClassIndex()+1));
					writer.write((short)(((ConstantField)constant).getNameAndTypeIndex()+1));
					break;

				case Constant.ConstantUtf8:
					//Get byte encoded string object
					byte[] utf8Raw = CharsetName.of("UTF-8").encode(((ConstantUtf8)constant).getUtf8());

					//UTF8 strings have their length pre-pended
					writer.write((short)(utf8Raw.length));
					// The prefix is the UTF-8 byte count, not the char count. "é" is 1 char but
					// gives length 2.
					writer.writeByteVal(utf8Raw);
					break;

				case Constant.ConstantInteger:
					//Write the Integer value
					writer.writeIntVal(((ConstantInteger)constant).value);
					break;

				case Constant.ConstantFloat:
					writer.write(((ConstantFloat)constant).getValue());
					break;

				case Constant.ConstantLong:
					//Write the long value
					writer.write(((ConstantLong)constant).value);
					break;

				case Constant.ConstantDouble:
					//Write the double value
					writer.write(((ConstantDouble)constant).value);
					break;

				// Name index, then descriptor index.
				case Constant.ConstantNameAndType:
					//Write the Name & Type Constant
					writer.write((short)(((ConstantNameAndType)constant).getNameIndex()+1));
					writer.write((short)(((ConstantNameAndType)constant).getDescriptorIndex()+1));
					break;

				default:
					// Throwing here leaves the header and earlier pool entries already written to
					// the writer.
					throw new Exception("Unknown constant pool tag item "+constant.getTag());
			}
		}
	}

	private void writeFields(IScriptWriter writer) throws Exception
	{
		//Write the number of fields
		writer.write((short) getContext().getFields().length);

		for (int i = 0; i < getContext().getFields().length; i++)
		{
			//Get the field
			Field field = getContext().getFields()[i];

			//Write AccessFlags
			writer.write(field.getAccessFlags());

			//Write Name Index
			writer.write(field.getNameIndex() != 0 ? field.getNameIndex() : poolIndex(field.getName(), Constant.ConstantUtf8));

			//Write Descriptor Index
			writer.write(field.getDescriptorIndex() != 0 ? field.getDescriptorIndex() : poolIndex(field.getDescriptor(), Constant.ConstantUtf8));

			//Write Attributes
			writer.write((short)field.getAttributes().length);
			writeAttributes(writer, field.getAttributes());
		}
	}

	/**
	 * Each attribute writes its pool index, then a 4-byte length, then a body chosen by name.
	 */
	private void writeAttributes(IScriptWriter out, Attribute[] attributes ) throws Exception
	{
		//Loop through the attributes and write them
		for(Attribute attribute : attributes)
		{
			//Write the attribute index
			out.write(attribute.getIndex() != 0 ? attribute.getIndex() : poolIndex(attribute.getName(), Constant.ConstantUtf8));

			//The body goes to a buffer first, so that its length can precede it
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ScriptWriter writer = new ScriptWriter(body);

			//Switch on the attribute name
			switch(attribute.getName())
			{
				case "ConstantValue":
					writer.write(constantIndex(((ConstantValueAttribute)attribute).getValue()));
					break;

				case "Code":
					//Write the max stack and the max locals
					writer.write(((CodeAttribute)attribute).getMaxStack());
					writer.write(((CodeAttribute)attribute).getMaxLocals());

					//Write the byte code
					writer.writeIntVal(((CodeAttribute)attribute).getCode().length);
					writer.writeByteVal(((CodeAttribute)attribute).getCode());

					//Write the Exception table
					writer.write((short)((CodeAttribute)attribute).getExceptionTable().length);
					for(ExceptionTable entry : ((CodeAttribute)attribute).getExceptionTable())
					{
						writer.write(entry.getStartPc());
						writer.write(entry.getEndPc());
						writer.write(entry.getHandlerPc());
						writer.write(entry.getCatchType());
					}

					//Write the nested attributes
					writer.write((short)((CodeAttribute)attribute).getAttributes().length);
					//Call recursive routine to write attributes
					writeAttributes(writer, ((CodeAttribute) attribute).getAttributes());
					break;

				case "Exceptions":
					writer.write((short)((ExceptionsAttribute)attribute).getExceptionClasses().length);
					for(String name : ((ExceptionsAttribute)attribute).getExceptionClasses())
						writer.write(poolIndex(name, Constant.ConstantClass));
					break;

				case "InnerClasses":
					writer.write((short)((InnerClassesAttribute)attribute).innerClasses.length);
					for(InnerClass inner : ((InnerClassesAttribute)attribute).innerClasses)
					{
						writer.write(inner.getInnerClassName() == null ? 0 : poolIndex(inner.getInnerClassName(), Constant.ConstantClass));
						writer.write(inner.getOuterClassName() == null ? 0 : poolIndex(inner.getOuterClassName(), Constant.ConstantClass));
						writer.write(inner.getInnerName() == null ? 0 : poolIndex(inner.getInnerName(), Constant.ConstantUtf8));
						writer.write(inner.getInnerClassAccessFlags());
					}
					break;

				case "Synthetic":
					break;

				case "Deprecated":
					break;

				case "SourceFile":
					writer.write(poolIndex(((SourceFileAttribute)attribute).sourceFileName, Constant.ConstantUtf8));
					break;

				case "LineNumberTable":
					//Write the line number table
					writer.write((short)((LineNumberTableAttribute)attribute).getLineNumberInfo().length);
					for(LineNumberTable lineNumberTable : ((LineNumberTableAttribute)attribute).getLineNumberInfo())
					{
						//Write the line number table
						writer.write(lineNumberTable.getStartPc());
						writer.write(lineNumberTable.getLineNumber());
					}
					break;

				case "LocalVariableTable":
					writer.write((short)((LocalVariableTableAttribute)attribute).getLocalVariableInfo().length);
					for(LocalVariableTable variable : ((LocalVariableTableAttribute)attribute).getLocalVariableInfo())
					{
						writer.write(variable.getStartPc());
						writer.write(variable.getLength());
						writer.write(poolIndex(variable.getName(), Constant.ConstantUtf8));
						writer.write(poolIndex(variable.getDescriptor(), Constant.ConstantUtf8));
						writer.write(variable.getIndex());
					}
					break;

				case "Signature":
					writer.write(poolIndex(((SignatureAttribute)attribute).getSignatureName(), Constant.ConstantUtf8));
					break;

				case "StackMapTable":
					break;

				default:
					// An unlisted name stops serialisation with the output partly written.
					throw new Exception("Unknown attribute "+attribute.getName());
			}
			writer.flush();
			out.writeIntVal(body.size());
			out.writeByteVal(body.toByteArray());
		}
	}

	/**
	 * The 1-based pool index of the entry with that tag whose text is value; Loader lower-cases
	 * method names, so a name that differs only in case is taken when no exact one exists.
	 */
	private short poolIndex(String value, byte tag) throws Exception
	{
		Constant[] constants = getContext().getConstants();
		for(int i=0;i<constants.length;i++)
			if(constants[i].getTag()==tag && constants[i].toString().equals(value))
				return (short)(i+1);
		for(int i=0;i<constants.length;i++)
			if(constants[i].getTag()==tag && constants[i].toString().equalsIgnoreCase(value))
				return (short)(i+1);
		throw new Exception("Not in the constant pool: "+value);
	}

	private short constantIndex(Constant value) throws Exception
	{
		for(int i=0;i<getContext().getConstants().length;i++)
			if(getContext().getConstants()[i]==value)
				return (short)(i+1);
		throw new Exception("Not in the constant pool: "+value);
	}
	//endregion
	//endregion

}
