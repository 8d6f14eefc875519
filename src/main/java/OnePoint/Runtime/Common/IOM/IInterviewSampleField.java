/*
 * Pairs a read-only field name with a settable value of any Object type.
 */
package OnePoint.Runtime.Common.IOM;

/** * Sample Fields. 
 * 
 *         
 */
public abstract interface IInterviewSampleField {

	String getName();

	Object getValue();

	void setValue(Object value);

}
