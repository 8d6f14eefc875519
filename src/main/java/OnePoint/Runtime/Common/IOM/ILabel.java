/*
 * Holds a named piece of text with an owner, a style and inserts; the original text has no setter,
 * and clone returns another ILabel.
 */
package OnePoint.Runtime.Common.IOM;

/** * Interview label object. 
 * 
 *         
 */
public abstract interface ILabel {

	String getName();

	void setName(String value);

	Object getOwner();

	void setOwner(Object value);

	IStyle getStyle();

	void setStyle(IStyle value);

	String getText();

	void setText(String text);

	String getOriginalText();

	ILabelInserts getInserts();

	ILabel clone();

	String toStringLabel();

}
