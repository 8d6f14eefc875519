/*
 * Pairs a read-only insert name with replacement text held as any Object.
 */
package OnePoint.Runtime.Common.IOM;

/** * Interview Label insert. 
 * 
 *         
 */
public abstract interface ILabelInsert {

	String getName();

	Object getText();

	void setText(Object value);

}
