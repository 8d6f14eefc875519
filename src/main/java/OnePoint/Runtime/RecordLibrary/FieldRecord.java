/*
 * Reads the field table: a 16-bit count, then for each field its access flags, name index,
 * descriptor index and attribute list, in that order. The name and descriptor are 1-based constant
 * pool indexes turned into strings through the context.
 */
package OnePoint.Runtime.RecordLibrary;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.BaseRecord;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordElement;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordElementType;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.Field;

public class FieldRecord extends BaseRecord {
  private Field[] fields;
  private short fieldListSize;

  public FieldRecord(){
    setType(RecordType.Field);

    RecordElement[] recordElements = new RecordElement[1];

    // fieldListSize is still zero at this point, because read sets it later.
    recordElements[0] = new RecordElement(RecordElementType.Int16,fieldListSize);

    setElements(recordElements);
  }

  public short getFieldListSize() {
    return fieldListSize;
  }

  public Field[] getFields() {
    return fields;
  }

  public boolean read(RecordContext context, IScriptReader reader) throws Exception {
    setFieldListSize(reader.readUInt16());

    setFields(new Field[getFieldListSize()]);

    for (int i = 0; i < getFieldListSize(); i++){
      Field field = new Field();
      field.setAccessFlags(reader.readUInt16());
      // Each index is reduced by one because the pool array starts at pool index 1, so an index of
      // 0 would go out of bounds.
      field.setName(context.getConstants()[reader.readUInt16() -1 ].toString());
      field.setDescriptor(context.getConstants()[reader.readUInt16() - 1].toString());

      short attributes = reader.readUInt16();

      field.setAttributes(new Attribute[attributes]);

      for (int c = 0; c < attributes; c++){
        // Attributes are read by the inherited newAttribute right after their count, so their
        // bytes must follow the count directly in the stream.
        field.getAttributes()[c] = newAttribute(context, reader);
      }
      getFields()[i] = field;
    }
    return true;
  }

  public void setFieldListSize(short fieldListSize) {
    this.fieldListSize = fieldListSize;
  }

  public void setFields(Field[] fields) {
    this.fields = fields;
  }
}
