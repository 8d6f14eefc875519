package OnePoint.Runtime.RecordLibrary.RecordHelpers;

public enum RecordElementType
{
	//Placeholder so that String has ordinal 1
	Unused,
	/**
	 * Unused and Int8 have no case in BaseRecord, so such elements are skipped on both read and
	 * write.
	 */
	String,Byte,Int8,Int16,Int32, Int64,Float,Double,Bit
}
