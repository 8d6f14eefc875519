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

import app.text.charset.CharsetName;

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

		//Write the class index in the constant pool
		writer.write(context.getMetaDataClassIndex());

		//Write the Super class index in the constant pool
		writer.write(context.getMetaDataSuperClassIndex());

		//Write the interfaces
		writeInterfaces(writer);

		//Write the fields
		writeFields(writer);

		//Write methods
		writeMethods(writer);

		//Write Zero Attributes
		writer.write((short)0);

		//Write Attributes at class level
		writeAttributes(writer, new Attribute[0]);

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
			//TODO: Write Interface
			writeAttributes(writer, new Attribute[0]);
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
			writer.write(method.getNameIndex());

			//Write Descriptor Index
			writer.write(method.getDescriptorIndex());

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
		writer.write((long)-889275714); //0xCAFEBABE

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
				case 7:
					//Write the name index
					writer.write(((ConstantNameRef) constant).getNameIndex());
					break;

				case 8:
					//Write the Name Index
					writer.write(((ConstantString)constant).getNameIndex());
					break;

				// All three tags share the ConstantField layout: class index, then name-and-type
				// index.
				case 9:
				case 10:
				case 11:
					//Write the class Index of the item and the name and type index
					writer.write(((ConstantField)constant).getClassIndex());
					writer.write(((ConstantField)constant).getNameAndTypeIndex());
					break;

				case 1:
					//Get byte encoded string object
					byte[] utf8Raw = CharsetName.of("UTF-8").encode(((ConstantUtf8)constant).getUtf8());

					//UTF8 strings have their length pre-pended
					writer.write((short)(utf8Raw.length));
					// The prefix is the UTF-8 byte count, not the char count. "é" is 1 char but
					// gives length 2.
					writer.writeByteVal(utf8Raw);
					break;

				case 3:
					//Write the Integer value
					writer.write((long)((ConstantInteger)constant).value);
					break;

				case 4:
					writer.write(((ConstantFloat)constant).getValue());
					break;

				case 5:
					//Write the long value
					writer.write(((ConstantLong)constant).value);
					break;

				case 6:
					//Write the double value
					writer.write(((ConstantDouble)constant).value);
					break;

				// Name index, then descriptor index.
				case 12:
					//Write the Name & Type Constant
					writer.write(((ConstantNameAndType)constant).getNameIndex());
					writer.write(((ConstantNameAndType)constant).getDescriptorIndex());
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
			writer.write(field.getNameIndex());

			//Write Descriptor Index
			writer.write(field.getDescriptorIndex());

			//Write Attributes
			writer.write((short)field.getAttributes().length);
			writeAttributes(writer, field.getAttributes());
		}
	}

	/**
	 * Each attribute writes its pool index, then a 4-byte length, then a body chosen by name.
	 */
	private void writeAttributes(IScriptWriter writer, Attribute[] attributes ) throws Exception
	{
		//Loop through the attributes and write them
		for(Attribute attribute : attributes)
		{
			//Write the attribute index
			writer.write(attribute.getIndex());

			//TODO: Write the length
			writer.write((long)0);

			//Switch on the attribute name
			switch(attribute.getName())
			{
				case "ConstantValue":
					break;

				case "Code":
					//Write the max stack and the max locals
					writer.write(((CodeAttribute)attribute).getMaxStack());
					writer.write(((CodeAttribute)attribute).getMaxLocals());

					//Write the byte code
					writer.write(((CodeAttribute)attribute).getCode().length);
					writer.writeByteVal(((CodeAttribute)attribute).getCode());

					//TODO: Write the Exception table
					writer.write((short)0);

					//Write the 1 attribute
					if(((CodeAttribute)attribute).getAttributes().length==0)
							writer.write((short)0);
					else
					{
						writer.write((short)1);
						//Call recursive routine to write attributes
						writeAttributes(writer, ((CodeAttribute) attribute).getAttributes());
					}
					break;

				case "Exceptions":
					//TODO: Write the Exceptions
					break;

				case "InnerClasses":
					//TODO: Write the inner classes
					break;

				case "Synthetic":
					break;

				case "Deprecated":
					break;

				case "SourceFile":
					//TODO: Write the source file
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
					break;

				case "Signature":
					break;

				case "StackMapTable":
					break;

				default:
					// An unlisted name stops serialisation with the output partly written.
					throw new Exception("Unknown attribute "+attribute.getName());
			}
		}
	}
	//endregion
	//endregion

}
