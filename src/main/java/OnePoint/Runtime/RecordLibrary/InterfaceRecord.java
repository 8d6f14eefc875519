/*
 * Reads a 16-bit interface count, then one 1-based constant pool index per interface, and returns
 * the string form of each referenced constant in stream order.
 */
package OnePoint.Runtime.RecordLibrary;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;

import java.io.IOException;

public class InterfaceRecord {

  public String[] interfaces(RecordContext context, IScriptReader reader) throws IOException {
    short interfaces = reader.readUInt16();

    String[] result = new String[interfaces];

    for (int i = 0; i < interfaces; i++){
      result[i] = context.getConstants()[reader.readUInt16() - 1].toString();
    }

    return result;
  }
}
