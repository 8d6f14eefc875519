package app.db;

import android.database.Cursor;

/**
 * Forward-only reader over the rows of a query. readColumn gives null for SQL NULL, Boolean for
 * Bit, Long for the integer types, Float for Float and String for Date and the text types.
 */
public class DataReader {

	private final Cursor cursor;

	public DataReader(Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * Moves to the next row; false once the rows are used up.
	 */
	public boolean read() {
		return cursor.moveToNext();
	}

	public void close() {
		cursor.close();
	}

	public Object readColumn(String column, ColumnType type) {
		int index = cursor.getColumnIndexOrThrow(column);
		if (cursor.isNull(index)) {
			return null;
		}
		switch (type) {
		case Bit:
			return Boolean.valueOf(cursor.getLong(index) != 0);
		case BigInt:
		case Int:
		case SmallInt:
			return Long.valueOf(cursor.getLong(index));
		case Float:
			return Float.valueOf(cursor.getFloat(index));
		default:
			return cursor.getString(index);
		}
	}
}
