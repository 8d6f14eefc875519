/*
 * Two category kinds that carry byte ids; convert maps an id back to its constant.
 */
package OnePoint.Runtime.Common;

public enum CategoryTypes{
	ctCategory(0),
	ctCategoryList(1);

	private final byte id;
	private CategoryTypes(int id) {
		this.id = (byte) id;
	}
	public static CategoryTypes convert(byte id) {
		for (final CategoryTypes type : CategoryTypes.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		// An unknown id, such as 5, falls through the loop to null.
		return null;
	}public byte getId() {
		return this.id;
	}
}
