/*
 * Static conversions from a boxed Object to each basic Java type, plus String, Date and
 * BigDecimal. Each to<Type>(Object) method tests the runtime class in a fixed instanceof chain. It
 * either returns the value as it is, or unboxes it and hands the primitive to the matching
 * to<Type>Primitive overload, which does the narrowing, widening or formatting. Byte values have
 * no overload of their own and resolve by widening to the narrowest overload present, short where
 * one exists. Date counts as a number through its getTime milliseconds, and null or an unlisted
 * type falls through to a default value instead of throwing.
 */
package OnePoint.Runtime.Common.BasicTypes;

import java.math.BigDecimal;
import java.util.Date;

public class ConvertIt
{
  /**
   * Boolean is returned as it is, and any number is true exactly when it is non-zero, so 0.5 gives
   * true and -0.0 gives false; a Date is true unless its time is exactly the epoch. Strings go
   * through Boolean.parseBoolean, which accepts only "true" in any letter case, so "1" or "yes"
   * give false; null gives false.
   */
  public static boolean toBoolean( Object src )
  {
         if ( src instanceof Boolean ) return (Boolean)  src;
    else if ( src instanceof Byte    ) return toBooleanPrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toBooleanPrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toBooleanPrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toBooleanPrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toBooleanPrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toBooleanPrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return toBooleanPrimitive( ( (Date)    src ).getTime    () );
    else if ( src instanceof String  ) return Boolean.parseBoolean( ( (String) src )              );
    else return false;
  }
  /**
   * Shared by the Float and Double paths of toBoolean; NaN compares unequal to 0.0 and so gives
   * true.
   */
  public static boolean toBooleanPrimitive( double src )
  {
    return src != 0.0;
  }
  public static boolean toBooleanPrimitive( float src )
  {
    return src != 0.0F;
  }
  public static boolean toBooleanPrimitive( int src )
  {
    return src != 0;
  }
  public static boolean toBooleanPrimitive( long src )
  {
    return src != 0L;
  }
  /**
   * Zero gives false and 1 gives true through the early branches; any other value, such as -3,
   * reaches the last test and is also true.
   */
  public static boolean toBooleanPrimitive( short src )
  {
    if ( src == 0 ) return false;
    else if ( src == 1 ) return true;
    else return src != 0;
  }
  /**
   * Integral sources are cut to their low 8 bits, so Integer 300 gives 44 and -129 gives 127;
   * Float and Double go through int first, truncating toward zero, so 300.9 also gives 44. Strings
   * use Byte.parseByte, which does not trim and throws NumberFormatException for "300" or " 5";
   * Boolean gives 1 or 0 and null gives 0.
   */
  public static byte toByte( Object src )
  {
         if ( src instanceof Byte    ) return (Byte)    src;
    else if ( src instanceof Short   ) return toBytePrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toBytePrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toBytePrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toBytePrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toBytePrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return toBytePrimitive( ( (Date)    src ).getTime    () );
    else if ( src instanceof String  ) return Byte.parseByte( ( (String)  src )                  );
    else if ( src instanceof Boolean ) return toBytePrimitive( ( (Boolean) src ).booleanValue() );
    else return 0;
  }
  /**
   * Unboxing the freshly boxed value returns it unchanged, so each of these overloads is a plain
   * narrowing cast to byte.
   */
  public static byte toBytePrimitive( double src )
  {
    return( (byte) (double) new Double( src ) );
  }
  public static byte toBytePrimitive( float src )
  {
    return( (byte) (float) new Float( src ) );
  }
  public static byte toBytePrimitive( int src )
  {
    return( (byte) (int) new Integer( src ) ); 
  }
  public static byte toBytePrimitive( long src )
  {
    return( (byte) (long) new Long( src ) ); 
  }
  public static byte toBytePrimitive( short src )
  {
    return( (byte) (short) new Short( src ) );
  }
  /**
   * Maps true to 1 and false to 0, the same mapping every other to<Type>Primitive(boolean)
   * overload uses.
   */
  public static byte toBytePrimitive( boolean src )
  {
    if ( src )
    {
      return( 1 );
    }
    else
    {
      return( 0 );
    }
  }
  /**
   * Date is returned as the same instance, and a String is parsed by the Date(String) constructor,
   * which throws IllegalArgumentException on text it cannot read; null or any other type yields a
   * new Date holding the current time.
   */
  public static Date toDate( Object src )
  {
         if ( src instanceof Byte    ) return toDatePrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toDatePrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toDatePrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toDatePrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toDatePrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toDatePrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return (Date)    src;
    else if ( src instanceof String  ) return new Date( (String) src );
    else return new Date();
  }
  public static Date toDatePrimitive( double src )
  {
    return( new Date( "1900/01/01" ) );
  }
  public static Date toDatePrimitive( float src )
  {
    return( new Date( "1900/01/01" ) );
  }
  public static Date toDatePrimitive( int src )
  {
    return( new Date( "1900/01/01" ) );
  }
  public static Date toDatePrimitive( long src )
  {
    return( new Date( "1900/01/01" ) );
  }
  public static Date toDatePrimitive( short src )
  {
    return( new Date( "1900/01/01" ) );
  }
  public static Date toDatePrimitive( boolean src )
  {
    if ( src )
    {
      return( new Date( "1900/01/01" ) );
    }
    else
    {
      return( new Date( "1900/01/01" ) );
    }
  }  
  /**
   * Integral types and Date milliseconds go through BigDecimal.valueOf(long), so their scale is 0;
   * Float and Double go through valueOf(double), which uses the double's shortest decimal string,
   * so Float 0.1f gives 0.10000000149011612 and not 0.1. Strings are trimmed first, so " 12.50 "
   * gives 12.50 with scale 2, and unparseable text throws NumberFormatException; Boolean, null and
   * other types give null.
   */
  public static BigDecimal toDecimal( Object src )
  {
         if ( src instanceof Byte    ) return BigDecimal.valueOf( ( (Byte)    src ).longValue() );
    else if ( src instanceof Short   ) return BigDecimal.valueOf( ( (Short)   src ).longValue() );
    else if ( src instanceof Integer ) return BigDecimal.valueOf( ( (Integer) src ).longValue() );
    else if ( src instanceof Long    ) return BigDecimal.valueOf( ( (Long)    src ).longValue() );
    else if ( src instanceof Float   ) return BigDecimal.valueOf( ( (Float)   src ).doubleValue() );
    else if ( src instanceof Double  ) return BigDecimal.valueOf( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return BigDecimal.valueOf( ( (Date)    src ).getTime() );
    else if ( src instanceof String  ) 
    {
      try 
      {
        return new BigDecimal( ( (String) src ).trim() );
      }
      catch( Throwable __exception ) 
      {
        throw __exception;
      }
    }
    else return null;
  }
  /**
   * Integral types and Float widen exactly, except long values beyond 2^53, which round to the
   * nearest double; Date gives its millisecond count. Double.parseDouble ignores surrounding
   * whitespace and accepts forms like "1e3" or "NaN" but throws NumberFormatException on other
   * text; Boolean gives 1.0 or 0.0 and null gives 0.0.
   */
  public static double toDouble( Object src )
  {
         if ( src instanceof Byte    ) return toDoublePrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toDoublePrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toDoublePrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toDoublePrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toDoublePrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return ( (Double) src );
    else if ( src instanceof Date    ) return toDoublePrimitive( ( (Date)    src ).getTime() );
    else if ( src instanceof String  ) return Double.parseDouble( ( (String) src ) );
    else if ( src instanceof Boolean ) return toDoublePrimitive( ( (Boolean) src ).booleanValue() );
    else return 0.0;
  }
  public static double toDoublePrimitive( float src )
  {
    return( (double) (float) new Float( src ) );
  }
  public static double toDoublePrimitive( int src )
  {
    return( (double) (int) new Integer( src ) ); 
  }
  public static double toDoublePrimitive( long src )
  {
    return( (double) (long) new Long( src ) ); 
  }
  public static double toDoublePrimitive( short src )
  {
    return( (double) (short) new Short( src ) );
  }
  public static double toDoublePrimitive( boolean src )
  {
    if ( src )
    {
      return( 1.0 );
    }
    else
    {
      return( 0.0 );
    }
  }
  /**
   * Double narrows to the nearest float, and values beyond about 3.4e38 become Infinity; int, long
   * and Date values beyond 2^24 round, so a millisecond count near 1.7e12 lands on a multiple of
   * 131072. Float.parseFloat accepts the same text as Double.parseDouble; Boolean gives 1 or 0 and
   * null gives 0.
   */
  public static float toFloat( Object src )
  {
         if ( src instanceof Byte    ) return toFloatPrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toFloatPrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toFloatPrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toFloatPrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return ( (Float) src );
    else if ( src instanceof Double  ) return toFloatPrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return toFloatPrimitive( ( (Date)    src ).getTime() );
    else if ( src instanceof String  ) return Float.parseFloat( ( (String) src ) );
    else if ( src instanceof Boolean ) return toFloatPrimitive( ( (Boolean) src ).booleanValue() );
    else return 0f;
  }
  public static float toFloatPrimitive( double src )
  {
    return( (float) (double) new Double( src ) );
  }
  public static float toFloatPrimitive( int src )
  {
    return( (float) (int) new Integer( src ) ); 
  }
  public static float toFloatPrimitive( long src )
  {
    return( (float) (long) new Long( src ) ); 
  }
  public static float toFloatPrimitive( short src )
  {
    return( (float) (short) new Short( src ) );
  }
  public static float toFloatPrimitive( boolean src )
  {
    if ( src )
    {
      return( 1F );
    }
    else
    {
      return( 0F );
    }
  }
  /**
   * Double and Float truncate toward zero and saturate, so 2.9 gives 2, -2.9 gives -2, 1e10 gives
   * Integer.MAX_VALUE and NaN gives 0. Long and Date milliseconds keep their low 32 bits, so
   * 4294967297 gives 1. Integer.parseInt does not trim, so " 5" or "5.0" throw
   * NumberFormatException; Boolean gives 1 or 0 and null gives 0.
   */
  public static int toInt( Object src )
  {
         if ( src instanceof Byte    ) return toIntPrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toIntPrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return ( (Integer) src );
    else if ( src instanceof Long    ) return toIntPrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toIntPrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toIntPrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return toIntPrimitive( ( (Date)    src ).getTime() );
    else if ( src instanceof String  ) return Integer.parseInt( ( (String) src ) );
    else if ( src instanceof Boolean ) return toIntPrimitive( ( (Boolean) src ).booleanValue() );
    else return 0;
  }
  public static int toIntPrimitive( double src )
  {
    return( (int) (double) new Double( src ) );
  }
  public static int toIntPrimitive( float src )
  {
    return( (int) (float) new Float( src ) );
  }
  public static int toIntPrimitive( int src )
  {
    return( new Integer( src ) );
  }
  public static int toIntPrimitive( long src )
  {
    return( (int) (long) new Long( src ) ); 
  }
  public static int toIntPrimitive( short src )
  {
    return( (int) (short) new Short( src ) );
  }
  public static int toIntPrimitive( boolean src )
  {
    if ( src )
    {
      return( 1 );
    }
    else
    {
      return( 0 );
    }
  }
  /**
   * Date gives its getTime milliseconds directly; Double and Float truncate toward zero and
   * saturate at Long.MIN_VALUE and Long.MAX_VALUE, with NaN giving 0. Long.parseLong takes only
   * digits with an optional sign, so "5L" or " 5" throw NumberFormatException; Boolean gives 1 or
   * 0 and null gives 0.
   */
  public static long toLong( Object src )
  {
         if ( src instanceof Byte    ) return toLongPrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toLongPrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toLongPrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return ( (Long) src );
    else if ( src instanceof Float   ) return toLongPrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toLongPrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return ( (Date)    src ).getTime();
    else if ( src instanceof String  ) return Long.parseLong( ( (String) src ) );
    else if ( src instanceof Boolean ) return toLongPrimitive( ( (Boolean) src ).booleanValue() );
    else return 0L;
  }
  public static long toLongPrimitive( double src )
  {
    return( (long) (double) new Double( src ) );
  }
  public static long toLongPrimitive( float src )
  {
    return( (long) (float) new Float( src ) );
  }
  public static long toLongPrimitive( int src )
  {
    return( (long) (int) new Integer( src ) ); 
  }
  public static long toLongPrimitive( short src )
  {
    return( (long) (short) new Short( src ) );
  }
  public static long toLongPrimitive( boolean src )
  {
    if ( src )
    {
      return( 1L );
    }
    else
    {
      return( 0L );
    }
  }
  /**
   * Integral sources keep their low 16 bits, so 70000 gives 4464 (70000 - 65536); Float and Double
   * truncate to int first, so 70000.9 also gives 4464. Short.parseShort rejects out-of-range text
   * such as "70000"; Boolean gives 1 or 0 and null gives 0.
   */
  public static short toShort( Object src )
  {
         if ( src instanceof Byte    ) return toShortPrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return ( (Short) src );
    else if ( src instanceof Integer ) return toShortPrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toShortPrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toShortPrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toShortPrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return toShortPrimitive( ( (Date)    src ).getTime() );
    else if ( src instanceof String  ) return Short.parseShort( ( (String) src ) );
    else if ( src instanceof Boolean ) return toShortPrimitive( ( (Boolean) src ).booleanValue() );
    else return (short) 0;
  }
  public static short toShortPrimitive( double src )
  {
    return( (short) (double) new Double( src ) );
  }
  public static short toShortPrimitive( float src )
  {
    return( (short) (float) new Float( src ) );
  }
  public static short toShortPrimitive( int src )
  {
    return( (short) (int) new Integer( src ) ); 
  }
  public static short toShortPrimitive( long src )
  {
    return( (short) (long) new Long( src ) ); 
  }
  public static short toShortPrimitive( boolean src )
  {
    if ( src )
    {
      return( (short) 1 );
    }
    else
    {
      return( (short) 0 );
    }
  }
  /**
   * Numbers are formatted by their wrapper's toString, so Double 1e10 becomes "1.0E10" and Integer
   * 5 becomes "5"; a Date goes through toString(Date), and a String is returned as the same
   * instance. Any other type, Boolean included, and null yield an empty string.
   */
  public static String toString( Object src )
  {
         if ( src instanceof Byte    ) return toStringPrimitive( ( (Byte)    src ).byteValue  () );
    else if ( src instanceof Short   ) return toStringPrimitive( ( (Short)   src ).shortValue () );
    else if ( src instanceof Integer ) return toStringPrimitive( ( (Integer) src ).intValue   () );
    else if ( src instanceof Long    ) return toStringPrimitive( ( (Long)    src ).longValue  () );
    else if ( src instanceof Float   ) return toStringPrimitive( ( (Float)   src ).floatValue () );
    else if ( src instanceof Double  ) return toStringPrimitive( ( (Double)  src ).doubleValue() );
    else if ( src instanceof Date    ) return toString( ( (Date)    src ) );
    else if ( src instanceof String  ) return ( (String) src );
    else return "";
  }
  /**
   * Uses Date.toString, which formats in the pattern "EEE MMM dd HH:mm:ss zzz yyyy" in the JVM's
   * default time zone; a null argument throws NullPointerException.
   */
  public static String toString( Date src )
  {
    return( src.toString() );
  }
  /**
   * Double.toString switches to scientific notation at 1e7 and above or below 1e-3, so 0.0001
   * becomes "1.0E-4" while 123.0 stays "123.0".
   */
  public static String toStringPrimitive( double src )
  {
    return( new Double( src ).toString() );
  }
  public static String toStringPrimitive( float src )
  {
    return( new Float( src ).toString() );
  }
  public static String toStringPrimitive( int src )
  {
    return( new Integer( src ).toString() );
  }
  public static String toStringPrimitive( long src )
  {
    return( new Long( src ).toString() ); 
  }
  public static String toStringPrimitive( short src )
  {
    return( new Short( src ).toString() );
  }
  public static String toStringPrimitive( boolean src )
  {
    if ( src )
    {
      return( "true" );
    }
    else
    {
      return( "false" );
    }
  }
}
