/*
 * Top and bottom positions with byte ids 1 and 2; convert returns null for any other id, including
 * zero.
 */
package OnePoint.Runtime.Common;

public enum GlobalQuestionPositions{
	gqpTop(1),
	gqpBottom(2);
	
	private final byte id;
	private GlobalQuestionPositions(int id) {
		this.id = (byte) id;
	}

	public static GlobalQuestionPositions convert(byte id) {
		for (final GlobalQuestionPositions type : GlobalQuestionPositions.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}

	public byte getId() {
		return this.id;
	}
}
