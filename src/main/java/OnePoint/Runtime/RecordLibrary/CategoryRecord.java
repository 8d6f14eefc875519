/*
 * Describes a category record by its parent index and the Category type, and holds an array of
 * default values that callers set and read.
 */
package OnePoint.Runtime.RecordLibrary;

import OnePoint.Runtime.RecordLibrary.RecordHelpers.BaseRecord;

public class CategoryRecord extends BaseRecord {
  private int[] defaultValues;

  public CategoryRecord(int parent){
    setParent(parent);
    setType(RecordType.Category);
  }

  public int[] getDefaultValues() {
    return defaultValues;
  }

  public void setDefaultValues(int[] defaultValues) {
    this.defaultValues = defaultValues;
  }
}
