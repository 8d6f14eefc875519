/*
 * Holds a font's family, size and effects, and copyTo transfers these values onto another
 * IFontStyle.
 */
package OnePoint.Runtime.Common.IOM;

/** *  Font Style Properties. 
 *         
 */
public abstract interface IFontStyle {

	boolean getIsEmpty();

	String getFamily();

	void setFamily(String value);

	long getSize();

	void setSize(long value);

	long getEffects();

	void setEffects(long value);

	void copyTo(IFontStyle destFont);

}
