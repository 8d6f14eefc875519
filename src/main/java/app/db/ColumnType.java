package app.db;

/**
 * Column types the DAOs name when they bind and read values. DataReader converts by them: Bit
 * reads back as Boolean, the integer types as Long, Float as Float, Date and the text types as
 * String.
 */
public enum ColumnType {
	BigInt,
	Bit,
	Date,
	Float,
	Int,
	NText,
	NVarChar,
	SmallInt,
	Text,
	VarChar
}
