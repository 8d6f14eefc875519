/*
 * Value data types with explicit integer ids; convert finds an id by scanning every constant and
 * returns null for an unknown id, so a caller must check for null before using the result.
 */
package OnePoint.Runtime.Common;

public enum DataTypeConstants{
	
	mtNone(0),
	mtLong (1),
	mtText (2),
	mtCategorical (3),
	mtObject (4),
	mtDate (5),
	mtDouble (6),
	mtBoolean (7),
	mtLevel (8),
	mtMedia(4097);
	private final int id;
	private DataTypeConstants(int id) {
		this.id = id;
	}
	public static DataTypeConstants convert(int id) {
		for (final DataTypeConstants type : DataTypeConstants.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}

	public int getId() {
		return this.id;
	}
}
