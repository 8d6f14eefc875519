/*
 * Represents a dynamically typed script value as a type code plus two 32-bit ints and an object
 * reference, and supplies conversion, operator evaluation and serialization over it. Booleans and
 * small integral kinds live in data1, longs and datetimes are split into low and high halves
 * across data1 and data2, and floats, doubles, strings, category arrays and other objects sit in
 * objref. Values enter through the constructors or convertObjectToVariant and leave through
 * toObject. castVariant converts to a requested code, and the two operate methods evaluate
 * operators, the binary one after first promoting both operands to the larger type code. toStream
 * and fromStream write and read a one-byte code followed by a payload chosen by that code.
 */
package OnePoint.Runtime.Common.BasicTypes;

import OnePoint.Runtime.Common.IOM.Categories;
import OnePoint.Runtime.Common.IOM.ILabel;
import OnePoint.Runtime.Common.IOM.Label;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ClassHelper;
import OnePoint.Runtime.Expressions.Parser.Ast.Operator;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;
import OnePoint.Runtime.Utils.NotSupportedException;

import support.lang.ref.Holder;
import app.util.DateFormatter;
import app.util.StringUtils;
import app.collections.enumerate.DistinctList;
import app.resource.Disposer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

public class Variant {
    /**
     * Type codes stored in cvType. Their numeric order matters: the binary operate casts the
     * operand with the smaller code to the larger one, so an int (8) meeting a double (13) becomes
     * a double, and isBasic treats every code below CvObject (19) as basic. No constant takes 5,
     * 7, 9 or 11, and CvPtr (15) sits between CvString and CvDatetime by value though it is
     * declared later.
     */
    public static final int CvEmpty = 0;
    public static final int CvVoid = 1;
    public static final int CvBoolean = 2;
    public static final int CvChar = 3;
    public static final int CvByte = 4;
    public static final int CvShort = 6;
    public static final int CvInt = 8;
    public static final int CvLong = 10;
    public static final int CvFloat = 12;
    public static final int CvDouble = 13;
    public static final int CvString = 14;
    public static final int CvDatetime = 16;
    public static final int CvDecimal = 17;
    public static final int CvNull = 18;
    public static final int CvObject = 19;
    public static final int CvMissing = 20;
    public static final int CvCategorical = 21;
    public static final int CvPtr = 15;
    public static final int CvIOM = 22;
    public static final Class<?>[] ClassTypes = new Class[]{Empty.class, void.class, boolean.class, char.class, byte.class,
            short.class, int.class, long.class, float.class, double.class, String.class, void.class, Date.class, double.class,
            Object.class, Object.class, Missing.class, DBNull.class, int[].class};
    /**
     * Shared instance with code CvEmpty, a null objref and zero data; convertObjectToVariant
     * returns it for null input and castVariant returns it for a CvEmpty target. The setters are
     * public, so changing this instance would change it for every holder of it.
     */
    public static final Variant Empty = new Variant();
    /**
     * Shared Missing value: code CvMissing with the Missing class object itself in objref, which
     * toObject also returns for this code instead of a value.
     */
    public static final Variant Missing = new Variant(CvMissing, Missing.class, 0, 0);
    /**
     * Code that fromStream accepts with no payload; no other method in this class handles it.
     */
    public static final int CvQuestion = 23;

    /**
     * One of the Cv constants; it decides which of data1, data2 and objref carry the value.
     * Nothing keeps the three in step when they are set directly through the setters.
     */
    private int cvType;
    /**
     * Holds booleans as 0 or 1, and chars, bytes, shorts and ints directly; for longs and datetime
     * ticks it holds the low 32 bits.
     */
    private int data1;
    /**
     * High 32 bits of longs and datetime ticks. For ints and shorts the constructors store the
     * sign fill (0 or -1) so that getI8FromVar still yields the same number.
     */
    private int data2;

    /**
     * Boxed Float or Double, a String, an int[] of category codes, or any other object; null for
     * the kinds kept in data1 and data2.
     */
    private Object objref;

    /**
     * Returns data1 boxed as an Integer whatever the type code is; getMaxValue does the same for
     * data2.
     */
    public Object getMinValue() {
        return data1;
    }

    public Object getMaxValue() {
        return data2;
    }

    /**
     * Builds an Empty value: code CvEmpty, null objref and zero data.
     */
    public Variant() {
        this(0, null, 0, 0);
    }

    /**
     * Stores the four fields exactly as given, with no check that they agree; clone and the binary
     * operate use it to copy or retag a value without converting it.
     */
    public Variant(int cvType_, Object objref_, int data1_,
                   int data2_) {
        cvType = cvType_;
        setObjref(objref_);
        setData1(data1_);
        setData2(data2_);
    }

    /**
     * The byte is sign-extended into data1, so (byte) -1 is stored as -1, and toObject narrows it
     * back to a byte.
     */
    public Variant(byte b) {
        setObjref(null);
        cvType = CvByte;
        setData1(b);
        setData2(0);
    }

    /**
     * Chars are stored unsigned, 0 to 65535, in data1.
     */
    public Variant(char v) {
        setObjref(null);
        cvType = CvChar;
        setData1(v);
        setData2(0);
    }

    /**
     * Floating-point kinds keep their value boxed in objref rather than in the two ints; the float
     * constructor below does the same.
     */
    public Variant(double v) {
        setObjref(v);
        cvType = CvDouble;
        setData1(0);
        setData2(0);
    }

    public Variant(float v) {
        setObjref(v);
        cvType = CvFloat;
        setData1(0);
        setData2(0);
    }


    /**
     * Stores the date as a tick count split over data1 (low half) and data2 (high half); v must be
     * non-null because getTime is called on it.
     */
    public Variant(Date v) {
        setObjref(null);
        cvType = CvDatetime;
        // milliSecToTicks is an instance method called while the object is still being built; it
        // reads no fields, so the result depends only on v.
        long dblv = milliSecToTicks(v.getTime());
        setData1((int) dblv);
        setData2((int) (dblv >> 32));
    }

    public Variant(int v) {
        setObjref(null);
        cvType = CvInt;
        setData1(v);
        // The arithmetic shift copies the sign into every bit of data2: 7 gives data2 = 0 and -7
        // gives data2 = -1, so getI8FromVar widens -7 back to -7.
        setData2(v >> 31);
    }

    /**
     * Dispatches on the runtime type of a1. The object starts as the Missing value, so null input
     * ends as CvMissing with Missing.class in objref. Boxed Short, Byte and Character have no
     * branch here and fall through to CvObject, unlike in convertObjectToVariant.
     */
    public Variant(Object a1) {
        this(CvMissing, Missing.class, 0, 0);
        setData1(0);
        setData2(0);
        if (a1 instanceof Date) {
            setObjref(null);
            cvType = CvDatetime;
            long dblv = milliSecToTicks(((Date) a1).getTime());
            setData1((int) dblv);
            setData2((int) (dblv >> 32));
            return;
        } else if (a1 instanceof Integer) {
            setObjref(null);
            cvType = CvInt;
            setData1((int) a1);
            return;
        } else if (a1 instanceof Long) {
            setObjref(null);
            cvType = CvLong;
            long dblv = (long) a1;
            setData1((int) dblv);
            setData2((int) (dblv >> 32));
            return;
        } else if (a1 instanceof Float) {
            setObjref(a1);
            cvType = CvFloat;
            setData1(0);
            setData2(0);
            return;
        } else if (a1 instanceof Double) {
            setObjref(a1);
            cvType = CvDouble;
            setData1(0);
            setData2(0);
            return;
        } else if (a1 instanceof String) {
            cvType = CvString;
            setObjref(a1);
            return;
        } else if (a1 instanceof Boolean) {
            setObjref(null);
            cvType = CvBoolean;
            setData1(((boolean) a1) ? 1 : 0);
            setData2(0);
            return;
        } else if (a1 instanceof Variant) {
            Variant new_var = (Variant) a1;
            setObjref(new_var.getObjref());
            cvType = new_var.getCvType();
            setData1(new_var.getData1());
            setData2(new_var.getData2());
            return;
        } else if (a1 instanceof int[]) {
            setObjref(a1);
            cvType = CvCategorical;
            setData1(0);
            setData2(0);
            return;
        }
        // Null returns here and keeps the CvMissing state set up at the start.
        if (a1 == null) {
            return;
        }
        // Anything else, BigDecimal and Categories instances included, becomes CvObject with the
        // object in objref.
        setObjref(a1);
        cvType = CvObject;
        setData1(0);
        setData2(0);
    }

    /**
     * Splits v into halves; for example 0x100000002L stores data1 = 2 and data2 = 1.
     */
    public Variant(long v) {
        setObjref(null);
        cvType = CvLong;
        setData1((int) v);
        setData2((int) (v >> 32));
    }

    public Variant(short v) {
        setObjref(null);
        cvType = CvShort;
        setData1(v);
        // Widening to long and shifting right by 32 leaves only the sign: 0 for non-negative
        // shorts and -1 for negative ones, matching the int constructor.
        setData2((int) (((long) v) >> 32));
    }

    /**
     * True is stored as 1 and false as 0; toObject treats any non-zero data1 as true.
     */
    public Variant(boolean v) {
        setObjref(null);
        cvType = CvBoolean;
        setData1(v ? 1 : 0);
        setData2(0);
    }

    /**
     * Gives the same result as passing an int[] through the Object constructor.
     */
    public Variant(int[] v) {
        setObjref(v);
        cvType = CvCategorical;
        setData1(0);
        setData2(0);
    }

    /**
     * Maps a Java value to a Variant and stores it in returnValue, ignoring whatever the holder
     * held before. Unlike the Object constructor, boxed Character, Byte and Short are routed to
     * their primitive constructors, so they keep the CvChar, CvByte and CvShort codes. Null yields
     * the shared Empty instance rather than Missing.
     */
    public static void convertObjectToVariant(Object inp_arg,
                                              Holder<Variant> returnValue) {
        try {
            if (inp_arg == null) {
                returnValue.set(Empty);
                return;
            }
            Variant tmp = null;
            if (inp_arg instanceof Boolean) {
                tmp = new Variant((boolean) inp_arg);
            } else if (inp_arg instanceof Character) {
                tmp = new Variant((char) inp_arg);
            } else if (inp_arg instanceof Byte) {
                tmp = new Variant((byte) inp_arg);
            } else if (inp_arg instanceof Integer) {
                tmp = new Variant((int) inp_arg);
            } else if (inp_arg instanceof Long) {
                tmp = new Variant((long) inp_arg);
            } else if (inp_arg instanceof Short) {
                tmp = new Variant((short) inp_arg);
            } else if (inp_arg instanceof Double) {
                tmp = new Variant((double) inp_arg);
            } else if (inp_arg instanceof Float) {
                tmp = new Variant((float) inp_arg);
            } else if (inp_arg instanceof Date) {
                tmp = new Variant((Date) inp_arg);
            } else if (inp_arg instanceof String) {
                tmp = new Variant(inp_arg.toString());
            } else if (inp_arg instanceof Object) {
                tmp = new Variant(inp_arg);
            } else {
                throw new NotSupportedException("Not supported, unknown type");
            }
            returnValue.set(tmp);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions escape although this method declares none, so
            // callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the held variant's toObject result and leaves the holder as it was.
     */
    public static Object convertVariantToObject(
            Holder<Variant> returnValue) {
        return returnValue.get().toObject();
    }

    /**
     * Reads one value in the layout toStream writes. The first byte is the type code and the
     * payload after it depends on that code. Codes with no case or an empty case, such as CvPtr,
     * CvQuestion, CvIOM, CvDecimal, CvNull, CvMissing and CvCategorical, consume nothing further
     * and return a variant carrying only that code, with null objref and zero data.
     */
    public static Variant fromStream(ScriptReader reader) throws IOException,
            ClassNotFoundException {
        // nulls() supplies a fresh blank value whose code is then overwritten by the tag byte.
        Variant out = nulls();
        out.setCvType(reader.readByte());
        long longlv;
        switch (out.getCvType()) {
            case CvPtr:
                break;
            case CvObject:
                // A non-zero flag means the payload is a registry key resolved by
                // ClassHelper.getObject; toStream always writes this form.
                byte isKey = reader.readByte();
                if (isKey != 0) {
                    out.setObjref(ClassHelper.getObject(reader.readString()));
                } else {
                    // Otherwise a 64-bit length follows. A non-zero length is followed by that
                    // many bytes of Java serialization, while a zero length means a key string
                    // comes next instead.
                    longlv = reader.readInt64();
                    Object tempObj = null;
                    if (longlv != 0) {
                        byte[] larr = reader.readBytes((int) longlv);
                        ByteArrayInputStream bis = new ByteArrayInputStream(
                                larr);
                        // Standard Java deserialization; a class that is not on the class path
                        // raises ClassNotFoundException, which this method declares.
                        ObjectInputStream ois = new ObjectInputStream(bis);
                        tempObj = ois.readObject();
                    } else {
                        tempObj = ClassHelper.getObject(reader.readString());
                    }
                    out.setObjref(tempObj);
                }
                break;
            case CvQuestion:
                break;
            case CvIOM:
                break;
            // Booleans and bytes share a one-byte payload that castVariant converts to the tag's
            // type. The holder starts with out, whose code is now the tag rather than CvEmpty, so
            // castVariant takes its converting path instead of returning a default.
            case CvBoolean:
            case CvByte:
                Holder<Variant> tmp = new Holder<Variant>(out);
                castVariant(reader.readByte(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            // Chars skip castVariant and are built directly from the char that was read.
            case CvChar:
                tmp = new Holder<Variant>(out);
                tmp.set(new Variant((char) reader.readChar()));
                out = tmp.get();
                break;
            case CvShort:
                tmp = new Holder<Variant>(out);
                castVariant(reader.readInt16(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvInt:
                tmp = new Holder<Variant>(out);
                castVariant(reader.readInt32(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvLong:
                tmp = new Holder<Variant>(out);
                castVariant(reader.readInt64(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvFloat:
                tmp = new Holder<Variant>(out);
                castVariant(reader.readSingle(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvDouble:
                tmp = new Holder<Variant>(out);
                castVariant(reader.readDouble(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvString:
                tmp = new Holder<Variant>(out);
                castVariant(reader.readString(), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvDatetime:
                tmp = new Holder<Variant>(out);
                // The payload is a tick count; it becomes a Date here, and castVariant then turns
                // it into a CvDatetime variant. Sub-millisecond ticks are dropped by the integer
                // division in ticksToMilliSec.
                castVariant(new Date(out.ticksToMilliSec(reader.readInt64())), out.getCvType(), tmp);
                out = tmp.get();
                break;
            case CvDecimal:
                break;
            case CvNull:
                break;
            case CvMissing:
                break;
            case CvCategorical:
                break;
        }
        return out;
    }

    /**
     * Convenience overload over a raw stream; the reader is disposed in finally, so it is released
     * even when reading throws.
     */
    public static Variant fromStream(InputStream b) throws IOException,
            ClassNotFoundException {
        ScriptReader reader = new ScriptReader(b);
        try {
            return fromStream(reader);
        } finally {
            Disposer.ofCloseable(reader).dispose();
        }
    }

    /**
     * Tells whether value maps to a code below CvObject. The variant built first only seeds the
     * holder, and convertObjectToVariant overwrites it. For example, null gives Empty (0) and
     * true, an Integer gives CvInt (8) and true, an int[] gives CvCategorical (21) and false, and
     * a BigDecimal or any other plain object gives CvObject (19) and false.
     */
    public static boolean isBasic(Object value) {
        Variant val = new Variant(value);
        Holder<Variant> basicHolder = new Holder<Variant>(val);
        convertObjectToVariant(value, basicHolder);
        return basicHolder.get().getCvType() < CvObject;
    }

    /**
     * Converts inp_var to the type code vtType and stores the result in retVal. The holder's
     * current value matters: callers preload it with the operand itself, and if that operand is
     * CvEmpty the input is ignored and the target type's default is produced instead. Otherwise
     * the ConvertIt method for the target type does the conversion.
     */
    public static void castVariant(Object inp_var, int vtType,
                                   Holder<Variant> retVal) {
        // Empty-operand path. An Empty operand, or a Null one that operate has retagged as Empty,
        // added to an int becomes new Variant(0), so Null + 5 evaluates as 0 + 5.
        if (retVal.get().getCvType() == CvEmpty) {
            switch (vtType) {
                case CvEmpty:
                    retVal.set(Empty);
                    return;
                case CvBoolean:
                    retVal.set(new Variant((boolean) false));
                    return;
                case CvByte:
                    retVal.set(new Variant((byte) 0));
                    return;
                case CvShort:
                    retVal.set(new Variant((short) 0));
                    return;
                case CvInt:
                    retVal.set(new Variant((int) 0));
                    return;
                case CvLong:
                    retVal.set(new Variant((long) 0L));
                    return;
                case CvFloat:
                    retVal.set(new Variant(0.0f));
                    return;
                case CvDouble:
                    retVal.set(new Variant(0.0d));
                    return;
                case CvString:
                    retVal.set(new Variant(""));
                    return;
                // The default for a datetime is the current time, not a fixed date.
                case CvDatetime:
                    retVal.set(new Variant(new Date()));
                    return;
                case CvDecimal:
                    retVal.set(new Variant(new BigDecimal(0)));
                    return;
                case CvObject:
                    retVal.set(new Variant(new Object()));
                    return;
                case CvCategorical:
                    retVal.set(new Variant(new Categories(null)));
                    return;
                default:
                    throw new RuntimeException(String.format(
                            StringUtils.translate("Invalid Cast"), vtType));
            }
        }
        // Converting path: each case passes inp_var to the matching ConvertIt method and wraps the
        // result in a new Variant.
        switch (vtType) {
            case CvEmpty:
                retVal.set(Empty);
                return;
            case CvBoolean:
                retVal.set(new Variant(ConvertIt.toBoolean(inp_var)));
                return;
            case CvByte:
                retVal.set(new Variant(ConvertIt.toByte(inp_var)));
                return;
            case CvShort:
                retVal.set(new Variant(ConvertIt.toShort(inp_var)));
                return;
            case CvInt:
                retVal.set(new Variant(ConvertIt.toInt(inp_var)));
                return;
            case CvLong:
                retVal.set(new Variant(ConvertIt.toLong(inp_var)));
                return;
            case CvFloat:
                retVal.set(new Variant(ConvertIt.toFloat(inp_var)));
                return;
            case CvDouble:
                retVal.set(new Variant(ConvertIt.toDouble(inp_var)));
                return;
            case CvString:
                retVal.set(new Variant(ConvertIt.toString(inp_var)));
                return;
            case CvDatetime:
                retVal.set(new Variant(ConvertIt.toDate(inp_var)));
                return;
            case CvDecimal:
                retVal.set(new Variant(ConvertIt.toDecimal(inp_var)));
                return;
            // A CvObject target accepts only boxed Integer, Float, Long, Double, Boolean and
            // String, and returns them under their primitive codes; a Float is widened and comes
            // back as a double. Any other input throws.
            case CvObject:
                if (inp_var instanceof Integer) {
                    retVal.set(new Variant(ConvertIt.toInt(inp_var)));
                    return;
                } else if (inp_var instanceof Float) {
                    retVal.set(new Variant(ConvertIt.toDouble(inp_var)));
                    return;
                } else if (inp_var instanceof Long) {
                    retVal.set(new Variant(ConvertIt.toLong(inp_var)));
                    return;
                } else if (inp_var instanceof Double) {
                    retVal.set(new Variant(ConvertIt.toDouble(inp_var)));
                    return;
                } else if (inp_var instanceof Boolean) {
                    retVal.set(new Variant(ConvertIt.toBoolean(inp_var)));
                    return;
                } else if (inp_var instanceof String) {
                    retVal.set(new Variant(ConvertIt.toString(inp_var)));
                    return;
                }
                throw new RuntimeException(String.format(
                        StringUtils.translate("Unable to cast type {0} to variant object"), vtType));

            default:
                throw new RuntimeException(String.format(
                        StringUtils.translate("Unable to cast type {0} to variant object"), vtType));
        }
    }

    /**
     * Returns a fresh CvNull variant with null objref and zero data, so callers can change it
     * without touching a shared instance.
     */
    public static Variant nulls() {
        Variant out = new Variant();
        out.setCvType(CvNull);
        return out;
    }

    /**
     * Applies a unary operator. Numeric kinds accept only Negative, and booleans only Is (which
     * returns the value) and Not (which negates it); any other operator on those kinds throws.
     * Every other code, strings and dates included, falls through to a null test based on
     * getIsNull.
     */
    public static Variant operate(Operator op, Variant var1) {
        switch (var1.getCvType()) {
            case CvBoolean:// BOOLEAN
                Holder<Variant> tempHolder1 = new Holder<Variant>(var1);
                Boolean val1 = (Boolean) convertVariantToObject(tempHolder1);
                Variant newVar1 = tempHolder1.get();
                switch (op) {
                    case Is:
                        return new Variant(val1);
                    case Not:
                        return new Variant(!val1);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
            case CvByte:// BYTE
                tempHolder1 = new Holder<Variant>(var1);
                Byte bval = (Byte) convertVariantToObject(tempHolder1);
                newVar1 = tempHolder1.get();
                switch (op) {
                    case Negative:
                        // Negating a boxed byte or short promotes it to int, so the result is a
                        // CvInt; for example, a byte 5 becomes CvInt -5.
                        return new Variant(-bval);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
            case CvShort:// SHORT
                tempHolder1 = new Holder<Variant>(var1);
                Short sval = (Short) convertVariantToObject(tempHolder1);
                newVar1 = tempHolder1.get();
                switch (op) {
                    case Negative:
                        return new Variant(-sval);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
            case CvInt:// INT
                tempHolder1 = new Holder<Variant>(var1);
                Integer ival = (Integer) convertVariantToObject(tempHolder1);
                newVar1 = tempHolder1.get();
                switch (op) {
                    case Negative:
                        return new Variant(-ival);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
            case CvLong:// LONG
                tempHolder1 = new Holder<Variant>(var1);
                Long lval = (Long) convertVariantToObject(tempHolder1);
                newVar1 = tempHolder1.get();
                switch (op) {
                    case Negative:
                        return new Variant(-lval);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
            case CvFloat:// FLOAT
                tempHolder1 = new Holder<Variant>(var1);
                Float fval = (Float) convertVariantToObject(tempHolder1);
                newVar1 = tempHolder1.get();
                switch (op) {
                    case Negative:
                        return new Variant(-fval);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
            case CvDouble:// DOUBLE
                tempHolder1 = new Holder<Variant>(var1);
                Double dval = (Double) convertVariantToObject(tempHolder1);
                newVar1 = tempHolder1.get();
                switch (op) {
                    case Negative:
                        return new Variant(-dval);
                }
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
        }
        // For example, Not on a CvNull value gives true, while Not on an Empty value gives false
        // because getIsNull does not count CvEmpty as null.
        switch (op) {
            case Not:
                return new Variant(var1.getIsNull());
            case Is:
                return new Variant(!var1.getIsNull());
            default:
                throw new RuntimeException(String.format(StringUtils.translate("Not supported, unknown operator"), op));
        }
    }

    /**
     * Evaluates a binary operator. Null and missing operands are handled first, then both operands
     * are brought to a common type code, and finally the left operand's code selects the case that
     * computes the result. Any operator that the chosen case does not list throws a
     * RuntimeException.
     */
    public static Variant operate(Operator op, Variant left,
                                  Variant right) {
        // Both sides are null or missing. Missing is mapped to null directly and toObject returns
        // null for CvNull, so both values are always null here. Equal therefore yields true and
        // NotEqual false, and the arithmetic and assignment operators return new Variant(null),
        // which the Object constructor turns into Missing.
        if ((left.getCvType() == CvMissing || left.getCvType() == CvNull)
                && (right.getCvType() == CvMissing || right
                .getCvType() == CvNull)) {
            Object leftValue = null;
            Object rightValue = null;
            {
                Holder<Variant> leftHolder = new Holder<Variant>(left);
                leftValue = (left.getCvType() == CvMissing ? null
                        : convertVariantToObject(leftHolder));
                left = leftHolder.get();
            }
            {
                Holder<Variant> rightHolder = new Holder<Variant>(right);
                rightValue = (right.getCvType() == CvMissing ? null
                        : convertVariantToObject(rightHolder));
                right = rightHolder.get();
            }
            switch (op) {
                case Assignment:
                case Add:
                case Subtract:
                case Multiply:
                case Divide:
                    return new Variant((Object) rightValue);
                case Equal:
                    return new Variant(leftValue == rightValue);
                case NotEqual:
                    return new Variant((leftValue == rightValue) ? false : true);
                default:
                    throw new RuntimeException(String.format(StringUtils
                            .translate("Not supported, unknown operator"), op));
            }
        }
        // A lone Null operand is retagged as Empty, keeping its data, so the casts below replace
        // it with the other type's default: Null + 5 becomes 0 + 5 = 5. A lone Missing operand is
        // not retagged; its code 20 is above every numeric code, so the other side is cast to
        // CvMissing, which castVariant rejects with an exception.
        if (left.getCvType() == CvNull)
            left = new Variant(CvEmpty, left.getObjref(), left.getData1(), left.getData2());
        if (right.getCvType() == CvNull)
            right = new Variant(CvEmpty, right.getObjref(), right.getData1(), right.getData2());
        // A CvObject operand is rebuilt from its value through convertObjectToVariant. A boxed
        // Short stored through the Object constructor becomes CvShort, and a null objref becomes
        // Empty; only objects with no primitive code stay CvObject.
        if (right.getCvType() == CvObject) {
            Holder<Variant> rightHolder = new Holder<Variant>(right);
            convertObjectToVariant(right.toObject(), rightHolder);
            right = rightHolder.get();
        }
        if (left.getCvType() == CvObject) {
            Holder<Variant> leftHolder = new Holder<Variant>(left);
            convertObjectToVariant(left.toObject(), leftHolder);
            left = leftHolder.get();
        }
        // Promotion: if left has the larger code, right is cast to left's type. For int (8) plus
        // double (13) this test fails and the next one casts the left int to double, so the double
        // case does the work. A right side that is still CvObject is also cast to left's type.
        if (left.getCvType() > right.getCvType()
                || right.getCvType() == CvObject) {
            Holder<Variant> rightHolder = new Holder<Variant>(right);
            castVariant(right.toObject(), left.getCvType(), rightHolder);
            right = rightHolder.get();
        }
        // Mirror of the step above for the left operand. An int meeting a string (14) is cast to
        // string here, so 3 + "x" reaches the string case and is concatenated after
        // ConvertIt.toString.
        if (left.getCvType() < right.getCvType()
                || left.getCvType() == CvObject) {
            Holder<Variant> leftHolder = new Holder<Variant>(left);
            castVariant(left.toObject(), right.getCvType(), leftHolder);
            left = leftHolder.get();
        }
        // The common code picks the case; inside it, both operands are read back as boxed Java
        // values through convertVariantToObject before the operator is applied.
        switch (left.getCvType()) {
            // Boolean And and Or use Java's short-circuit operators; only Assignment, And, Or,
            // Equal and NotEqual are allowed on booleans.
            case CvBoolean:// BOOLEAN
                Holder<Variant> leftBooleanHolder = new Holder<Variant>(left);
                Boolean bval1 = (Boolean) convertVariantToObject(leftBooleanHolder);
                left = leftBooleanHolder.get();
                {
                    Holder<Variant> rightBooleanHolder = new Holder<Variant>(right);
                    Boolean bval2 = (Boolean) convertVariantToObject(rightBooleanHolder);
                    right = rightBooleanHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((boolean) bval2);
                        case And:
                            return new Variant(bval1 && bval2);
                        case Or:
                            return new Variant(bval1 || bval2);
                        case NotEqual:
                            return new Variant(bval1 != bval2);
                        case Equal:
                            return new Variant(bval1 == bval2);
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvChar:// CHAR
                Holder<Variant> leftCharHolder = new Holder<Variant>(left);
                char cval1 = (Character) convertVariantToObject(leftCharHolder);
                left = leftCharHolder.get();
                {
                    Holder<Variant> rightCharHolder = new Holder<Variant>(right);
                    char cval2 = (Character) convertVariantToObject(rightCharHolder);
                    right = rightCharHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((char) cval2);
                        case Add:
                            // Char arithmetic and bit operations produce an int, so the result is
                            // CvInt; for example, 'a' + 'b' gives CvInt 195.
                            return new Variant(cval1 + cval2);
                        case Subtract:
                            return new Variant(cval1 - cval2);
                        case Multiply:
                            return new Variant(cval1 * cval2);
                        case Divide:
                            return new Variant(cval1 / cval2);
                        case Equal:
                            return new Variant(cval1 == cval2);
                        case NotEqual:
                            return new Variant(cval1 != cval2);
                        case And:
                            return new Variant(cval1 & cval2);
                        case Or:
                            return new Variant(cval1 | cval2);
                        case GreaterThan:
                            return new Variant((cval1 > cval2));
                        case GreaterThanOrEqualTo:
                            return new Variant((cval1 >= cval2));
                        case LessThan:
                            return new Variant((cval1 < cval2));
                        case LessThanOrEqualTo:
                            return new Variant((cval1 <= cval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvByte:// BYTE
                Holder<Variant> leftByteHolder = new Holder<Variant>(left);
                Byte bval1Byte = (Byte) convertVariantToObject(leftByteHolder);
                left = leftByteHolder.get();
                {
                    Holder<Variant> rightByteHolder = new Holder<Variant>(right);
                    Byte bval2Byte = (Byte) convertVariantToObject(rightByteHolder);
                    right = rightByteHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((byte) bval2Byte);
                        case Add:
                            // Byte arithmetic and bit operations unbox to int and return CvInt;
                            // for example, byte 100 + byte 100 gives CvInt 200 instead of
                            // wrapping.
                            return new Variant(bval1Byte + bval2Byte);
                        case Subtract:
                            return new Variant(bval1Byte - bval2Byte);
                        case Multiply:
                            return new Variant(bval1Byte * bval2Byte);
                        case Divide:
                            return new Variant(bval1Byte / bval2Byte);
                        case Equal:
                            return new Variant((bval1Byte == bval2Byte));
                        case NotEqual:
                            return new Variant((bval1Byte != bval2Byte));
                        case And:
                            return new Variant(bval1Byte & bval2Byte);
                        case Or:
                            return new Variant(bval1Byte | bval2Byte);
                        case GreaterThan:
                            return new Variant((bval1Byte > bval2Byte));
                        case GreaterThanOrEqualTo:
                            return new Variant((bval1Byte >= bval2Byte));
                        case LessThan:
                            return new Variant((bval1Byte < bval2Byte));
                        case LessThanOrEqualTo:
                            return new Variant((bval1Byte <= bval2Byte));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvShort:// SHORT
                Holder<Variant> leftShortHolder = new Holder<Variant>(left);
                short sval1 = (Short) convertVariantToObject(leftShortHolder);
                left = leftShortHolder.get();
                {
                    Holder<Variant> rightShortHolder = new Holder<Variant>(right);
                    short sval2 = (Short) convertVariantToObject(rightShortHolder);
                    right = rightShortHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((short) sval2);
                        case Add:
                            // As with bytes, short arithmetic and bit operations produce ints and
                            // come back as CvInt.
                            return new Variant(sval1 + sval2);
                        case Subtract:
                            return new Variant(sval1 - sval2);
                        case Multiply:
                            return new Variant(sval1 * sval2);
                        case Divide:
                            return new Variant(sval1 / sval2);
                        case Equal:
                            return new Variant((sval1 == sval2));
                        case NotEqual:
                            return new Variant((sval1 != sval2));
                        case And:
                            return new Variant(sval1 & sval2);
                        case Or:
                            return new Variant(sval1 | sval2);
                        case GreaterThan:
                            return new Variant((sval1 > sval2));
                        case GreaterThanOrEqualTo:
                            return new Variant((sval1 >= sval2));
                        case LessThan:
                            return new Variant((sval1 < sval2));
                        case LessThanOrEqualTo:
                            return new Variant((sval1 <= sval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvInt:// INT
                Holder<Variant> leftIntHolder = new Holder<Variant>(left);
                int ival1 = (Integer) convertVariantToObject(leftIntHolder);
                left = leftIntHolder.get();
                {
                    Holder<Variant> rightIntHolder = new Holder<Variant>(right);
                    int ival2 = (Integer) convertVariantToObject(rightIntHolder);
                    right = rightIntHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((int) ival2);
                        case Add:
                            return new Variant(ival1 + ival2);
                        case Subtract:
                            return new Variant(ival1 - ival2);
                        case Multiply:
                            return new Variant(ival1 * ival2);
                        // Integer Divide and Mod throw ArithmeticException when the right operand
                        // is 0, and Add, Subtract and Multiply wrap on overflow as Java int
                        // arithmetic does; the long case below behaves the same way at 64 bits.
                        case Divide:
                            return new Variant(ival1 / ival2);
                        case Mod:
                            return new Variant(ival1 % ival2);
                        case Equal:
                            return new Variant((ival1 == ival2));
                        case NotEqual:
                            return new Variant((ival1 != ival2));
                        case And:
                            return new Variant(ival1 & ival2);
                        case Or:
                            return new Variant(ival1 | ival2);
                        case GreaterThan:
                            return new Variant((ival1 > ival2));
                        case GreaterThanOrEqualTo:
                            return new Variant((ival1 >= ival2));
                        case LessThan:
                            return new Variant((ival1 < ival2));
                        case LessThanOrEqualTo:
                            return new Variant((ival1 <= ival2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvLong:// LONG
                Holder<Variant> leftLongHolder = new Holder<Variant>(
                        left);
                long lval1 = (Long) convertVariantToObject(leftLongHolder);
                left = leftLongHolder.get();
                {
                    Holder<Variant> rightLongHolder = new Holder<Variant>(
                            right);
                    long lval2 = (Long) convertVariantToObject(rightLongHolder);
                    right = rightLongHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((long) lval2);
                        case Add:
                            return new Variant(lval1 + lval2);
                        case Subtract:
                            return new Variant(lval1 - lval2);
                        case Multiply:
                            return new Variant(lval1 * lval2);
                        case Divide:
                            return new Variant(lval1 / lval2);
                        case Mod:
                            return new Variant(lval1 % lval2);
                        case Equal:
                            return new Variant((lval1 == lval2));
                        case NotEqual:
                            return new Variant((lval1 != lval2));
                        case And:
                            return new Variant(lval1 & lval2);
                        case Or:
                            return new Variant(lval1 | lval2);
                        case GreaterThan:
                            return new Variant((lval1 > lval2));
                        case GreaterThanOrEqualTo:
                            return new Variant((lval1 >= lval2));
                        case LessThan:
                            return new Variant((lval1 < lval2));
                        case LessThanOrEqualTo:
                            return new Variant((lval1 <= lval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvFloat:// FLOAT
                Holder<Variant> leftFloatHolder = new Holder<Variant>(
                        left);
                Float fval1 = (Float) convertVariantToObject(leftFloatHolder);
                left = leftFloatHolder.get();
                {
                    Holder<Variant> rightFloatHolder = new Holder<Variant>(
                            right);
                    Float fval2 = (Float) convertVariantToObject(rightFloatHolder);
                    right = rightFloatHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((float) fval2);
                        case Add:
                            return new Variant(fval1 + fval2);
                        case Subtract:
                            return new Variant(fval1 - fval2);
                        case Multiply:
                            return new Variant(fval1 * fval2);
                        case Divide:
                            return new Variant(fval1 / fval2);
                        case Mod:
                            return new Variant(fval1 % fval2);
                        // Floats are compared with a fixed tolerance of 0.1, so 2.0 and 2.05 count
                        // as Equal; the ordering operators compare exactly.
                        case Equal:
                            return new Variant(
                                    Math.abs(fval1 - fval2) < 0.1);
                        case NotEqual:
                            return new Variant(
                                    Math.abs(fval1 - fval2) > 0.1);
                        case GreaterThan:
                            return new Variant((fval1 > fval2));
                        case GreaterThanOrEqualTo:
                            return new Variant((fval1 >= fval2));
                        case LessThan:
                            return new Variant((fval1 < fval2));
                        case LessThanOrEqualTo:
                            return new Variant((fval1 <= fval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvDouble:// DOUBLE
                Holder<Variant> leftDoubleHolder = new Holder<Variant>(left);
                Double dval1 = (Double) convertVariantToObject(leftDoubleHolder);
                left = leftDoubleHolder.get();
                {
                    Holder<Variant> rightDoubleHolder = new Holder<Variant>(right);
                    Double dval2 = (Double) convertVariantToObject(rightDoubleHolder);
                    right = rightDoubleHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((double) dval2);
                        case Add:
                            return new Variant(dval1 + dval2);
                        case Subtract:
                            return new Variant(dval1 - dval2);
                        case Multiply:
                            return new Variant(dval1 * dval2);
                        case Divide:
                            return new Variant(dval1 / dval2);
                        case Mod:
                            return new Variant(dval1 % dval2);
                        // Same 0.1 tolerance as for floats: 10.0 and 10.09 are Equal, while 10.0
                        // and 10.2 are NotEqual.
                        case Equal:
                            return new Variant(Math.abs(dval1 - dval2) < 0.1);
                        case NotEqual:
                            return new Variant(Math.abs(dval1 - dval2) > 0.1);
                        case GreaterThan:
                            return new Variant((dval1 > dval2));
                        case GreaterThanOrEqualTo:
                            return new Variant((dval1 >= dval2));
                        case LessThan:
                            return new Variant((dval1 < dval2));
                        case LessThanOrEqualTo:
                            return new Variant((dval1 <= dval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvDatetime:// DATETIME
                Holder<Variant> leftDateHolder = new Holder<Variant>(
                        left);
                Date dateval1 = (Date) convertVariantToObject(leftDateHolder);
                left = leftDateHolder.get();
                {
                    Holder<Variant> rightDateHolder = new Holder<Variant>(
                            right);
                    Date dateval2 = (Date) convertVariantToObject(rightDateHolder);
                    right = rightDateHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((Date) dateval2);
                        case Equal:
                            return new Variant(DateFormatter.isEqual(dateval1,
                                    dateval2));
                        case NotEqual:
                            return new Variant(!DateFormatter.isEqual(dateval1,
                                    dateval2));
                        case GreaterThan:
                            return new Variant(DateFormatter.isAfter(dateval1,
                                    dateval2));
                        // GreaterThanOrEqualTo and LessThan reuse the DateFormatter helpers with
                        // the operands swapped, testing right before-or-equal left and right after
                        // left.
                        case GreaterThanOrEqualTo:
                            return new Variant(
                                    DateFormatter.isBeforeOrEqual(dateval2, dateval1));
                        case LessThan:
                            return new Variant(DateFormatter.isAfter(dateval2,
                                    dateval1));
                        case LessThanOrEqualTo:
                            return new Variant(
                                    DateFormatter.isBeforeOrEqual(dateval1, dateval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            case CvDecimal:// DECIMAL
                Holder<Variant> leftDecimalHolder = new Holder<Variant>(
                        left);
                Double bigval1 = (Double) convertVariantToObject(leftDecimalHolder);
                left = leftDecimalHolder.get();
                {
                    Holder<Variant> rightDecimalHolder = new Holder<Variant>(
                            right);
                    Double bigval2 = (Double) convertVariantToObject(rightDecimalHolder);
                    right = rightDecimalHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((Double) bigval2);
                        case Add:
                            return new Variant(bigval1 + bigval2);
                        case Subtract:
                            return new Variant(bigval1 - bigval2);
                        case Multiply:
                            return new Variant(bigval1 * bigval2);
                        case Divide:
                            return new Variant(bigval1 / bigval2);
                        case Equal:
                            return new Variant(bigval1.equals(bigval2));
                        case NotEqual:
                            return new Variant(!bigval1.equals(bigval2));
                        case GreaterThan:
                            return new Variant((bigval1 > bigval2));
                        case GreaterThanOrEqualTo:
                            return new Variant((bigval1 >= bigval2));
                        case LessThan:
                            return new Variant((bigval1 < bigval2));
                        case LessThanOrEqualTo:
                            return new Variant((bigval1 <= bigval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }

            // Plain objects support only Assignment, Equal and NotEqual, with equality taken from
            // the left value's equals method.
            case CvObject:// OBJECT
                Holder<Variant> leftObjectHolder = new Holder<Variant>(left);
                Object objval1 = convertVariantToObject(leftObjectHolder);
                left = leftObjectHolder.get();
                {
                    Holder<Variant> rightObjectHolder = new Holder<Variant>(right);
                    Object objval2 = convertVariantToObject(rightObjectHolder);
                    right = rightObjectHolder.get();
                    switch (op) {
                        case Assignment:
                            return new Variant((Object) objval2);
                        case Equal:
                            return new Variant(objval1.equals(objval2));
                        case NotEqual:
                            return new Variant(!objval1.equals(objval2));
                        default:
                            throw new RuntimeException(String.format(StringUtils
                                    .translate("Not supported, unknown operator"), op));
                    }
                }
            // Strings take one of two paths: category-set logic when either string is recognised
            // as categorical, and plain string logic otherwise.
            case CvString:// STRING
                Holder<Variant> leftStringHolder = new Holder<Variant>(left);
                String strval1 = (String) convertVariantToObject(leftStringHolder);
                left = leftStringHolder.get();
                {
                    Holder<Variant> rightStringHolder = new Holder<Variant>(right);
                    String strval2 = (String) convertVariantToObject(rightStringHolder);
                    right = rightStringHolder.get();
                    // The third alternative can hold only when one of the first two does, so,
                    // given consistent answers from Library.isCategorical, this branch runs
                    // exactly when either string is categorical.
                    if (Library.isCategorical(strval1) || Library.isCategorical(strval2) || (
                            Library.isCategorical(strval1)
                                    || Library.isCategorical(strval2)) && (
                            StringUtils.isCategorical(strval1)
                                    || StringUtils.isCategorical(strval2))) {
                        // Both strings are split into code arrays by Library.cCatArray, and set
                        // results are rebuilt into a Categories value through
                        // Library.categoricalToString.
                        String[] codes1 = Library.cCatArray(strval1);
                        String[] codes2 = Library.cCatArray(strval2);
                        DistinctList<String> listX = new DistinctList<>();
                        switch (op) {
                            case Assignment:
                                return new Variant((String) strval2);
                            // Union: the left codes in order, then the right codes not yet
                            // present; for example, {a,b} + {b,c} gives {a,b,c}. The Categories
                            // result goes through the Object constructor and is stored as
                            // CvObject.
                            case Add:
                                listX.addAll(Arrays.asList(codes1));
                                for (String code : codes2) {
                                    if (!listX.contains(code)) {
                                        listX.add(code);
                                    }
                                }
                                Object[] objar = listX.toArray();
                                String[] strarr = Arrays.copyOf(objar, objar.length,
                                        String[].class);
                                Categories obj = new Categories(null, "Normal",
                                        Library.categoricalToString(strarr));
                                return new Variant(obj);
                            // Difference: the left codes not found among the right codes, kept in
                            // left order; for example, {a,b,c} - {b} gives {a,c}.
                            case Subtract:
                                DistinctList<String> codes2List = new DistinctList<>(
                                        codes2.length);
                                for (int i = 0; i < codes2.length; i++) {
                                    codes2List.add(codes2[i]);
                                }
                                for (String code : codes1) {
                                    if (!codes2List.contains(code)) {
                                        listX.add(code);
                                    }
                                }
                                String[] check_ar = new String[listX.size()];
                                for (int i = 0; i < listX.size(); i++) {
                                    check_ar[i] = (String) listX.get(i);
                                }
                                obj = new Categories(null, "Normal",
                                        Library.categoricalToString(check_ar));
                                return new Variant(obj);
                            // Intersection in right-hand order: the right codes that also occur on
                            // the left; for example, {a,b,c} * {c,a} gives {c,a}.
                            case Multiply:
                                listX = new DistinctList<>();
                                for (String code : codes2) {
                                    if (Arrays.asList(codes1).contains(code)) {
                                        listX.add(code);
                                    }
                                }

                                check_ar = new String[listX.size()];
                                for (int i = 0; i < listX.size(); i++) {
                                    check_ar[i] = (String) listX.get(i);
                                }
                                obj = new Categories(null, "Normal",
                                        Library.categoricalToString(check_ar));
                                return new Variant(obj);
                            // Equality here is delegated to Library.containsAny with its third
                            // argument true, so it is not a plain string comparison.
                            case Equal:
                                return new Variant(
                                        new Library().containsAny(strval1, strval2, true));
                            case NotEqual:
                                return new Variant(
                                        !(new Library().containsAny(strval1, strval2, true)));
                            // Ordering compares string lengths only: a string of 5 characters is
                            // greater than one of 3, whatever their content.
                            case GreaterThan:
                                return new Variant((strval1.length() > strval2.length()));
                            case GreaterThanOrEqualTo:
                                return new Variant((strval1.length() >= strval2.length()));
                            default:
                                throw new RuntimeException(String.format(StringUtils
                                        .translate("Not supported, unknown operator"), op));
                        }
                    } else {
                        // Non-categorical strings: Add concatenates, Equal and NotEqual use
                        // StringUtils.isEqual, and Subtract and Multiply always yield an empty
                        // string.
                        switch (op) {
                            case Assignment:
                                return new Variant((String) strval2);
                            case Add:
                                return new Variant(strval1 + strval2);
                            case Subtract:
                            case Multiply:
                                return new Variant("");
                            case Equal:
                                return new Variant(StringUtils.isEqual(strval1, strval2));
                            case NotEqual:
                                return new Variant(!StringUtils.isEqual(strval1, strval2));
                            default:
                                throw new RuntimeException(String.format(StringUtils
                                        .translate("Not supported, unknown operator"), op));
                        }
                    }
                }
        }
        // Reached when the common code has no case above, for instance when both operands are
        // Empty.
        throw new RuntimeException(String.format(StringUtils
                .translate("Not supported, unknown operator"), op));
    }

    /**
     * Copies the four fields into a new variant; objref is the same reference, not a deep copy.
     */
    @Override
    public Variant clone() {
        try {
            return new Variant(getCvType(), getObjref(), getData1(), getData2());
        } catch (RuntimeException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public int getCvType() {
        return cvType;
    }

    public int getData1() {
        return data1;
    }

    public int getData2() {
        return data2;
    }

    /**
     * Rebuilds a 64-bit value from data2 (high) and data1 (low). The mask stops the low half from
     * sign-extending: data2 = 1 and data1 = -1 give 0x1FFFFFFFF (8589934591), where the unmasked
     * OR would give -1.
     */
    public long getI8FromVar() {
        return (long) getData2() << 32
                | getData1() & 0xFFFFFFFFL;
    }

    /**
     * Null, Missing, and CvObject with a null objref count as null; Empty does not.
     */
    public boolean getIsNull() {
        return ((getCvType() == CvNull) || (getCvType() == CvMissing) || (
                (getCvType() == CvObject) && (getObjref() == null)));
    }

    /**
     * Returns a new Label on each call, built without any data from this value.
     */
    public ILabel getLabel() {
        return new Label();
    }

    public Object getObjref() {
        return objref;
    }

    /**
     * Converts milliseconds to 100-nanosecond ticks counted from a fixed offset: 0 ms gives
     * 621355968000000000, and each millisecond adds 10000. The multiplication overflows beyond
     * about 8.6e14 milliseconds.
     */
    public long milliSecToTicks(long tmilliSec) {
        return (long) (tmilliSec * 10000L + 621355968000000000L);
    }

    public void setCvType(int value) {
        cvType = value;
    }

    public void setData1(int value) {
        data1 = value;
    }

    public void setData2(int value) {
        data2 = value;
    }

    public void setObjref(Object value) {
        objref = value;
    }

    /**
     * Inverse of milliSecToTicks. The integer division truncates toward zero, so sub-millisecond
     * ticks are lost: the offset plus 15000 gives 1 ms, and the offset minus 15000 gives -1 ms.
     */
    public long ticksToMilliSec(long ticks) {
        return (long) ((long) ticks - 621355968000000000L) / 10000L;
    }

    /**
     * Returns the value as a long. Small kinds come from data1 with the narrowing cast for their
     * kind, floats and doubles are truncated (2.9 gives 2), longs are rebuilt from both halves,
     * and strings are parsed with Long.valueOf, which throws NumberFormatException for text such
     * as "2.5". Every other code, datetimes included, throws.
     */
    public long toNumber() {
        switch (getCvType()) {
            case CvBoolean:
                return getData1();
            case CvChar:
                return (char) getData1();
            case CvByte:
                return (byte) getData1();
            case CvShort:
                return (short) getData1();
            case CvInt:
                return (int) getData1();
            case CvFloat:
                return ((Float) getObjref()).longValue();
            case CvDouble:
                return ((Double) getObjref()).longValue();
            case CvLong:
                return getI8FromVar();
            case CvString:
                return Long.valueOf(getObjref().toString());
        }
        throw new RuntimeException(String.format(
                StringUtils.translate("Unable to cast type {0} to long"), getCvType()));
    }

    /**
     * Unwraps to a plain Java value. Missing yields the Missing class object, not null, while
     * Empty and Null yield null. Datetimes produce a new Date on each call, rebuilt from the
     * ticks. Codes that break out of the switch return objref as it stands.
     */
    public Object toObject() {
        switch (getCvType()) {
            case CvEmpty:
                return null;
            case CvNull:
                return null;
            case CvMissing:
                return Missing.class;
            case CvVoid:
                break;
            case CvBoolean:
                return (getData1() != 0);
            case CvChar:
                return (char) getData1();
            case CvByte:
                return (byte) getData1();
            case CvShort:
                return (short) getData1();
            case CvInt:
                return getData1();
            case CvLong:
                return getI8FromVar();
            case CvFloat:
                return ((Float) getObjref());
            case CvDouble:
                return ((Double) getObjref());
            case CvDatetime:
                return new Date(ticksToMilliSec(getI8FromVar()));
            case CvDecimal:
                break;
            case CvObject:
                break;
            case CvString:
                break;
            case CvPtr:
                break;
            case CvCategorical:
                break;
        }
        return getObjref();
    }

    /**
     * Writes the value in the layout fromStream reads: one byte for the code, then a payload for
     * that code. Decimal, Null, Ptr, Missing, Categorical and any unlisted code write only the
     * code byte, so a categorical read back has a null objref.
     */
    public ByteArrayOutputStream toStream() throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        ScriptWriter bw = new ScriptWriter(s);
        try {
            bw.write((byte) getCvType());
            switch (getCvType()) {
                // Objects are always written as flag 1 followed by a key string registered through
                // ClassHelper.addObject, never as serialized bytes; the flag sends fromStream to
                // ClassHelper.getObject.
                case CvObject:
                    String serstr = ClassHelper.addObject(getObjref());
                    bw.write((byte) 1);
                    bw.write(serstr);
                    break;
                // Any non-zero data1 is written as 1.
                case CvBoolean:
                    bw.write((byte) (getData1() == 0 ? 0 : 1));
                    break;
                case CvByte:
                    bw.write((byte) getData1());
                    break;
                case CvChar:
                    bw.write((char) getData1());
                    break;
                case CvShort:
                    bw.write((short) getData1());
                    break;
                case CvInt:
                    bw.write((int) getData1());
                    break;
                // Datetimes share the long path, so the payload is the raw tick count that
                // fromStream turns back into a Date.
                case CvDatetime:
                case CvLong:
                    bw.write(getI8FromVar());
                    break;
                case CvFloat:
                    bw.write(((Float) getObjref()).floatValue());
                    break;
                case CvDouble:
                    bw.write(((Double) getObjref()).doubleValue());
                    break;
                case CvString:
                    bw.write(((String) getObjref()));
                    break;
                case CvDecimal:
                    break;
                case CvNull:
                case CvPtr:
                case CvMissing:
                case CvCategorical:
                default:
                    break;
            }
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so s stays readable after the writer
            // is disposed, even if disposing it closes s.
            Disposer.ofCloseable(bw).dispose();
        }
        return s;
    }

    /**
     * Text form of the value. The holder starts as an Empty variant, so castVariant returns its
     * empty-string default without reading toObject(); that string is used only when toObject() is
     * null, so Empty and Null give "". Every other value uses its own toString, so Missing prints
     * as its class object.
     */
    @Override
    public String toString() {
        try {
            Variant val = new Variant();
            Holder<Variant> tofStrHolder = new Holder<Variant>(val);
            castVariant(toObject(), CvString, tofStrHolder);
            val = tofStrHolder.get();
            Object obj = toObject();
            return obj == null ? (String) val.toObject() : obj.toString();
        } catch (RuntimeException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns toObject().toString(). When that throws, for example because toObject() is null for
     * Empty or Null, the stack trace is printed and null is returned.
     */
    public String toString_() {
        Variant val = new Variant();
        Holder<Variant> toStrHolder = new Holder<Variant>(val);
        val = toStrHolder.get();
        try {
            toObject();
            Object oblv = toObject();
            return oblv.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
