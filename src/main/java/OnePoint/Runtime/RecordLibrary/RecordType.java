/*
 * The placeholder first constant takes ordinal 0, so Header has ordinal 1 and Methods has ordinal
 * 8.
 */
package OnePoint.Runtime.RecordLibrary;

public enum RecordType {
  __dummyEnum__0,
  Header,
  MDM,  
  Category,
  Field,
  Element,
  Property,
  ConstantPool,
  Methods;
}
