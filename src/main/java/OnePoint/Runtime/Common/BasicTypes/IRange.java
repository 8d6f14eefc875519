/*
 * Getter and setter pairs for a range: from, to, step and specific values, plus exclude and thru
 * flags.
 */
package OnePoint.Runtime.Common.BasicTypes;

public interface IRange 
{
	boolean getExclude();
	Object getFrom();
	Object getSpecific();
	Object getStep();
	boolean getThru();
	Object getTo();
	void setExclude( boolean value );
	void setFrom( Object value );
	void setSpecific( Object value );
	void setStep( Object value );
	void setThru( boolean value );
	void setTo( Object value );
}
