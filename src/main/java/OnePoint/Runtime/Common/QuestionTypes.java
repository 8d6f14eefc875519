package OnePoint.Runtime.Common;

public enum QuestionTypes{

    /// Simple question type
    qtSimple(0x0),

    /// Categorical loop question type
    qtLoopCategorical(0x1),

    /// Numeric loop question type
    qtLoopNumeric(0x2),

    /// Compound question type
    qtCompound(0x3),

    /// Block question type
    qtBlock(0x4),

    /// Page question type
    qtPage(0x5),

    /// Derived question type
    qtDerived(0x6);

    private final byte id;

    /**
     * All ids fit in a byte, so the narrowing cast loses nothing.
     */
    private QuestionTypes(int value) {
        this.id = (byte) value;
    }

    /**
     * Returns null for any byte outside 0 to 6; ids equal declaration order.
     */
    public static QuestionTypes convert(byte value) {
        for (QuestionTypes e : values()) {
            if (e.getId() == value) {
                return e;
            }
        }

        return null;
    }

    public byte getId() {
        return id;
    }


}
