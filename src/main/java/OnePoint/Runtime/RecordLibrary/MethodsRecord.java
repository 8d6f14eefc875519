/*
 * Reads the method table in the same layout as fields: a count, then for each method its access
 * flags, name and descriptor indexes, and attributes. Methods are stored as Field objects with
 * lowercased names, so any lookup by method name must use lowercase.
 */
package OnePoint.Runtime.RecordLibrary;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.BaseRecord;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordElement;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordElementType;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.Field;

public class MethodsRecord extends BaseRecord {
	private Field[] methods;
	private short methodCount;

	public MethodsRecord() {
		setType(RecordType.Methods);

		RecordElement[] recordElements = new RecordElement[1];

		recordElements[0] = new RecordElement(RecordElementType.Int16,getMethodCount());

		setElements(recordElements);
	}

	public short getMethodCount() {
		return methodCount;
	}

	public Field[] getMethods() {
		return methods;
	}

	public boolean read(RecordContext context, IScriptReader reader)
			throws Exception {
		setMethodCount(reader.readUInt16());

		setMethods(new Field[getMethodCount()]);

		for (int i = 0; i < getMethodCount(); i++) {
			Field field = new Field();
			field.setAccessFlags(reader.readUInt16());
			// Lowercasing uses the default locale and changes only the name; the descriptor keeps
			// its case.
			field.setName(context.getConstants()[reader.readUInt16() - 1].toString().toLowerCase());
			field.setDescriptor(context.getConstants()[reader.readUInt16() - 1]
					.toString());
			short attributes = reader.readUInt16();

			field.setAttributes(new Attribute[attributes]);

			for (int c = 0; c < attributes; c++) {
				// Each attribute is consumed from the stream in place, so the next method's flags
				// start right after the last attribute.
				field.getAttributes()[c] = newAttribute(context, reader);
			}
			getMethods()[i] = field;
		}
		return true;
	}

	public void setMethodCount(short methodCount) {
		this.methodCount = methodCount;
	}

	public void setMethods(Field[] methods) {
		this.methods = methods;
	}
	
	
}
