/*
 * Reads an attribute table: a 16-bit count followed by that many attributes. Each attribute is
 * built by the inherited newAttribute from the shared reader and context.
 */
package OnePoint.Runtime.RecordLibrary;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.BaseRecord;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public class AttributeRecord extends BaseRecord {

  public Attribute[] read(RecordContext context, IScriptReader reader) throws Exception {
    short attributes = reader.readUInt16();

    Attribute[] result = new Attribute[attributes];

    for (int i = 0; i < attributes; i++){
      result[i] = newAttribute(context, reader);
    }

    return result;
  }

}
