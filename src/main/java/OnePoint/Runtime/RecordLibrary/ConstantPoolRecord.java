/*
 * Parses the constant pool of a compiled script: a 16-bit size, then size minus one tagged
 * entries, each turned into a Constant object. Other records resolve their 1-based indexes against
 * this array by subtracting one, so array slot i holds pool index i + 1. Class, reference and
 * name-and-type entries are given the array being filled along with their raw 16-bit indexes.
 */
package OnePoint.Runtime.RecordLibrary;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.BaseRecord;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordElement;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordElementType;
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

import app.web.WebApplication;

import java.io.ByteArrayInputStream;

public class ConstantPoolRecord extends BaseRecord {
  private Constant[] constants;
  private short constantPoolSize;

  public ConstantPoolRecord(){
    setType(RecordType.ConstantPool);

    RecordElement[] elements = new RecordElement[1];

    // The element is created from the value the size field has at construction, before read has
    // set it.
    elements[0] = new RecordElement(RecordElementType.Int16,getConstantPoolSize());

    setElements(elements);
  }


  public short getConstantPoolSize() {
    return constantPoolSize;
  }

  public Constant[] getConstants() {
    return constants;
  }

  public boolean read(IScriptReader reader) throws Exception {
    setConstantPoolSize(reader.readUInt16());

    // A size of N yields N - 1 slots, so a size of 5 holds four constants, pool indexes 1 through
    // 4.
    setConstants(new Constant[getConstantPoolSize() - 1]);

	if (WebApplication.isDebugEnabled())System.out.println("ConstantPoolSize:---" + this.getConstantPoolSize());
	
    for (int i = 0; i < getConstantPoolSize() - 1; i++){
      // The tag byte decides how many bytes follow and how they are decoded. An unknown tag aborts
      // the whole read, naming the entry position and the tag.
      byte tag = reader.readSByte();
      
  	
      if (tag == Constant.ConstantClass){
        getConstants()[i] = new ConstantNameRef(tag,reader.readUInt16(),getConstants());
      }
      else if (tag == Constant.ConstantString){
        short count = reader.readUInt16();
        // Reads count bytes after the 16-bit length and decodes them as UTF-8.
        byte[] bytes = new ScriptReader(new ByteArrayInputStream(reader.readBytes(count))).readBytes(count);
        
        String readText = new String(bytes,"UTF-8");
        getConstants()[i] = new ConstantString(readText);
      }
      
      else if (tag == Constant.ConstantUtf8){
          short count = reader.readUInt16();
          byte[] bytes = new ScriptReader(new ByteArrayInputStream(reader.readBytes(count))).readBytes(count);
          
          String readText = new String(bytes,"UTF-8");
        getConstants()[i] = new ConstantUtf8(readText);
        }
      
      else if (tag == Constant.ConstantMethodref || tag == Constant.ConstantFieldref || tag == Constant.ConstantInterfaceMethodref){
        // Method, field and interface method references share one layout of two 16-bit indexes.
        getConstants()[i] = new ConstantField(tag,reader.readUInt16(),reader.readUInt16(),getConstants());
      }
      else if (tag == Constant.ConstantNameAndType){
        getConstants()[i] = new ConstantNameAndType(reader.readUInt16(),reader.readUInt16(),getConstants());
      }
      else if (tag == Constant.ConstantLong) {
    	  // Long and double values take eight bytes and integers and floats four, and each
    	  // occupies a single array slot.
    	  getConstants()[i] = new ConstantLong(reader.readInt64());
      }
      else if (tag == Constant.ConstantDouble) {
    	  getConstants()[i] = new ConstantDouble(reader.readDoubles());
      }
      else if (tag == Constant.ConstantInteger) {
    	  getConstants()[i] = new ConstantInteger(reader.readInt32());
      }
      else if (tag == Constant.ConstantFloat) {
    	  getConstants()[i] = new ConstantFloat(reader.readSingle());
      }
      else {
        throw new Exception("Unknown constant pool tag item " + i +" - " + tag);
      }
    }
    return true;
  }

  public void setConstantPoolSize(short constantPoolSize) {
    this.constantPoolSize = constantPoolSize;
  }

  public void setConstants(Constant[] constants) {
    this.constants = constants;
  }
}
