/*
 * Font effect flags, each a separate bit from 0x1 to 0x80, so several can be combined with bitwise
 * OR; for example, feBold | feItalic gives 0x6.
 */
package OnePoint.Runtime.Common;

public class FontEffects{

	/**
	 * Underlined  
	 */
	public static final long feUnderline = 0x1;
	/**
	 * Italicized  
	 */
	public static final long feItalic = 0x2;
	/**
	 * Bold-faced 
	 */
	public static final long feBold = 0x4;
	/**
	 * Strikethrough  
	 */
	public static final long feStrikethrough = 0x8;
	/**
	 * Overlined  
	 */
	public static final long feOverline = 0x10;
	/**
	 * Blinking  
	 */
	public static final long feBlink = 0x20;
	/**
	 * Superscript Font  
	 */
	public static final long feSuperscript = 0x40;
	/**
	 * Subscript Font
	 */
	public static final long feSubscript = 0x80;



}
