package OnePoint.Runtime.VirtualMachine;

/**
 * The opcodes Executor runs, with their JVM byte values. Any other byte converts to unknown, which
 * Executor reports as an unknown bytecode.
 */
public enum InstructionSet {
    ldc(0x12),
    ldc_w(0x13),
    ldc2_w(0x14),
    pop(0x57),
    pop2(0x58),
    dup(0x59),
    dup_x1(0x5A),
    dup_x2(0x5B),
    dup2(0x5C),
    dup2_x1(0x5D),
    ifeq(0x99),
    ifne(0x9A),
    Goto(0xA7),
    Return(0xB1),
    invokestatic(0xB8),
    goto_w(0xC8),
    unknown(-1);

    private final int value;

    // the opcode of each byte value
    private static final InstructionSet[] byByte = new InstructionSet[256];

    static {
        java.util.Arrays.fill(byByte, unknown);
        for (InstructionSet op : values()) {
            if (op.value >= 0)
                byByte[op.value] = op;
        }
    }

    InstructionSet(int value) {
        this.value = value;
    }

    public static InstructionSet convert(byte b) {
        return byByte[b & 0xFF];
    }
}
