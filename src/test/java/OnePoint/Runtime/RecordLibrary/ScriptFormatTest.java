/*
 * Checks the script file format by round trip. A RecordContext with a small constant pool, one
 * field and one method is written by Builder into a byte buffer and read back by Loader, and
 * single strings and dates go through ScriptWriter and ScriptReader. Two tests write a class by
 * hand with classA, which stops just before the class attribute count. Each of those tests then
 * writes the attribute count and the attributes itself, and checks what Loader makes of them.
 * References inside the pool are 1-based, so an index of 1 names pool[0].
 */
package OnePoint.Runtime.RecordLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.Builder;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.Loader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.CodeAttribute;
import OnePoint.Runtime.VirtualMachine.Core.Constant;
import OnePoint.Runtime.VirtualMachine.Core.ConstantField;
import OnePoint.Runtime.VirtualMachine.Core.ConstantInteger;
import OnePoint.Runtime.VirtualMachine.Core.ConstantNameAndType;
import OnePoint.Runtime.VirtualMachine.Core.ConstantNameRef;
import OnePoint.Runtime.VirtualMachine.Core.ConstantString;
import OnePoint.Runtime.VirtualMachine.Core.ConstantUtf8;
import OnePoint.Runtime.VirtualMachine.Core.ConstantValueAttribute;
import OnePoint.Runtime.VirtualMachine.Core.ExceptionTable;
import OnePoint.Runtime.VirtualMachine.Core.Field;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTable;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTableAttribute;
import OnePoint.Runtime.VirtualMachine.InnerClassesAttribute;
import OnePoint.Runtime.VirtualMachine.SourceFileAttribute;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.junit.Test;

/** The script file format: what Builder writes, Loader reads back; strings in UTF-8, dates. */
public class ScriptFormatTest {

    @Test
    public void builderWritesWhatLoaderReadsBack() throws Exception {
        // Twelve entries, whose references are 1-based: pool[1] with index 1 names pool[0],
        // "Survey", and pool[3] with index 3 names pool[2], "ISurvey".
        Constant[] pool = new Constant[12];
        pool[0] = new ConstantUtf8("Survey");
        pool[1] = new ConstantNameRef((byte) 7, (short) 1, pool);
        pool[2] = new ConstantUtf8("ISurvey");
        pool[3] = new ConstantNameRef((byte) 7, (short) 3, pool);
        pool[4] = new ConstantUtf8("Code");
        pool[5] = new ConstantUtf8("()V");
        // Pairs entry 1, "Survey", with entry 6, "()V"; the read-back method name asserted below
        // joins the two as "Survey()V".
        pool[6] = new ConstantNameAndType((short) 1, (short) 6, pool);
        // Refers to entry 2, the Survey class entry, and entry 7, the name-and-type just above.
        pool[7] = new ConstantField((byte) 10, (short) 2, (short) 7, pool);
        // Non-ASCII text, so the string constant must be stored as UTF-8 to come back unchanged.
        pool[8] = new ConstantString("Âge – ł");
        // 70000 is above the 32767 a signed short can hold, so the round trip shows the integer
        // keeps all four bytes.
        pool[9] = new ConstantInteger(70000);
        pool[10] = new ConstantUtf8("LineNumberTable");
        pool[11] = new ConstantUtf8("ConstantValue");
        RecordContext context = new RecordContext();
        context.setConstants(pool);
        context.setMetaDataClassIndex((short) 1);
        context.setMetaDataSuperClassIndex((short) 1);
        context.setInterfaces(new String[] { "ISurvey" });
        context.setAttributes(new Attribute[0]);
        // The field's constant value is the same pool[9] object, and it is read back below through
        // the field's attribute.
        context.setFields(new Field[] { new Field(Field.AccStatic, "Survey", "()V",
                new Attribute[] { new ConstantValueAttribute(pool[9]) }) });
        CodeAttribute code = new CodeAttribute();
        code.setMaxStack((short) 2);
        code.setCode(new byte[] { 0x12, 9, (byte) 0xB1 });
        ExceptionTable handler = new ExceptionTable();
        // The end position matches the length of the three-byte code array.
        handler.setEndPc((short) 3);
        code.setExceptionTable(new ExceptionTable[] { handler });
        code.setAttributes(new Attribute[] { new LineNumberTableAttribute(
                new LineNumberTable[] { new LineNumberTable((short) 7, (short) 0) }) });
        context.setMethods(new Field[] { new Field(Field.AccPublic, "Survey", "()V", new Attribute[] { code }) });

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The Builder constructor alone writes the whole context to the stream; nothing else is
        // called before the bytes are taken.
        new Builder(context, new ScriptWriter(bytes));
        RecordContext read = new Loader(bytes.toByteArray()).getContext();

        assertEquals("Survey", read.getMetaDataClass());
        assertEquals("ISurvey", read.getInterfaces()[0]);
        assertEquals("Âge – ł", read.getConstants()[8].toString());
        assertEquals(70000, ((ConstantInteger) read.getConstants()[9]).value);
        assertEquals("Survey()V", ((ConstantField) read.getConstants()[7]).getMethodName());
        assertEquals(70000, ((ConstantInteger) ((ConstantValueAttribute) read.getFields()[0].getAttributes()[0]).getValue()).value);
        Field method = read.getMethods()[0];
        // The method was written as "Survey", so Loader is expected to hand its name back in lower
        // case.
        assertEquals("survey", method.getName());
        CodeAttribute readCode = (CodeAttribute) method.getAttributes()[0];
        // The code bytes must come back byte for byte.
        assertArrayEquals(code.getCode(), readCode.getCode());
        assertEquals(3, readCode.getExceptionTable()[0].getEndPc());
        assertEquals(7, ((LineNumberTableAttribute) readCode.getAttributes()[0]).getLineNumberInfo()[0].getLineNumber());
    }

    @Test
    public void aStackMapTableIsSkippedByItsLength() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Strings sit at 1-based entries 1 "A", 2 "StackMapTable", 3 "SourceFile" and 4 "A.java",
        // with the class entry at 5.
        ScriptWriter w = classA(bytes, "A", "StackMapTable", "SourceFile", "A.java");
        // Two class attributes follow, each a name index, a four-byte length, then that many
        // bytes.
        w.write((short) 2);
        w.write((short) 2);
        w.writeIntVal(3);
        w.writeByteVal(new byte[] { 1, 2, 3 });                 // StackMapTable, 3 bytes of frames
        // SourceFile's body is two bytes long: a single index to entry 4.
        w.write((short) 3);
        w.writeIntVal(2);
        w.write((short) 4);                                     // SourceFile "A.java"

        RecordContext read = new Loader(bytes.toByteArray()).getContext();

        // SourceFile is expected at position 1, so the StackMapTable still takes position 0, and
        // skipping it used up exactly its 3 bytes.
        assertEquals("A.java", ((SourceFileAttribute) read.getAttributes()[1]).sourceFileName);
    }

    /** An anonymous inner class (no outer class, no name) and an unlisted attribute are read past. */
    @Test
    public void anAnonymousInnerClassAndAnUnlistedAttributeAreRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Entries are 1 "A", 2 "InnerClasses", 3 "RuntimeVisibleAnnotations", 4 "SourceFile", 5
        // "A.java", and 6 for the class A.
        ScriptWriter w = classA(bytes, "A", "InnerClasses", "RuntimeVisibleAnnotations", "SourceFile", "A.java");
        w.write((short) 3);
        w.write((short) 2);
        // 10 bytes: the two-byte count of inner classes plus one entry made of four two-byte
        // values.
        w.writeIntVal(10);
        // One inner class, whose class index 6 names A itself; the outer class, name and flags are
        // all 0.
        w.write((short) 1);
        w.write((short) 6);
        w.write((short) 0);
        w.write((short) 0);
        w.write((short) 0);                                     // InnerClasses: A, no outer class, no name
        w.write((short) 3);
        w.writeIntVal(2);
        w.write((short) 0);                                     // RuntimeVisibleAnnotations, none
        w.write((short) 4);
        w.writeIntVal(2);
        w.write((short) 5);                                     // SourceFile "A.java"

        RecordContext read = new Loader(bytes.toByteArray()).getContext();

        // An outer class index of 0 is expected to give a null outer class name.
        assertNull(((InnerClassesAttribute) read.getAttributes()[0]).innerClasses[0].getOuterClassName());
        // SourceFile at position 2 means the unlisted annotations attribute was read past by its
        // length and still holds position 1.
        assertEquals("A.java", ((SourceFileAttribute) read.getAttributes()[2]).sourceFileName);
    }

    /** Strings read back in UTF-8, dates to the same second. */
    @Test
    public void stringsAndDatesRoundTrip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ScriptWriter(bytes).write("café ł");
        assertEquals("café ł", new ScriptReader(new ByteArrayInputStream(bytes.toByteArray())).readString());

        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 17, 20, 30);
        // Milliseconds are cleared because the format keeps dates only to the second, and equality
        // would fail on a leftover fraction.
        calendar.set(Calendar.MILLISECOND, 0);
        // reset empties the buffer, so the date is read from position 0 and not after the string.
        bytes.reset();
        new ScriptWriter(bytes).write(calendar.getTime());
        assertEquals(calendar.getTime(), new ScriptReader(new ByteArrayInputStream(bytes.toByteArray())).readDateTime());
    }

    /**
     * Writes a class A up to its attribute count: the pool holds the strings, then A's class entry;
     * no interfaces, fields or methods.
     */
    private static ScriptWriter classA(ByteArrayOutputStream bytes, String... strings) throws Exception {
        ScriptWriter w = new ScriptWriter(bytes);
        // The class-file magic number, then minor version 0 and major version 52.
        w.writeIntVal(0xCAFEBABE);
        w.write((short) 0);
        w.write((short) 52);
        // The strings take 1-based entries 1 to n, so the class entry is n+1; with four strings it
        // is 5.
        short classIndex = (short) (strings.length + 1);
        // The count is one more than the number of entries: four strings and the class give 6.
        w.write((short) (classIndex + 1));                      // the strings and the class
        for (String s : strings) {
            // Tag 1 marks a UTF-8 entry: a two-byte length, then the bytes.
            w.write((byte) 1);
            // The length counts chars, which equals the UTF-8 byte count here because every name
            // passed in is ASCII.
            w.write((short) s.length());
            w.writeByteVal(s.getBytes("UTF-8"));
        }
        // Tag 7 marks a class entry whose name is entry 1, the first string, so every caller
        // passes "A" first.
        w.write((byte) 7);
        w.write((short) 1);                                     // class A
        // The access flags, then this class and the super class, both pointing at the class entry.
        w.write((short) 1);
        w.write(classIndex);
        w.write(classIndex);                                    // this and super
        // Interface, field and method counts, all zero; the attribute count is left to the caller.
        w.write((short) 0);
        w.write((short) 0);
        w.write((short) 0);
        return w;
    }
}
