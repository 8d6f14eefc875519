/*
 * Pairs a sample field name with a value of any type; the constructor sets both, and the setters
 * can replace either later. InterviewSampleRecord looks these fields up by name, ignoring case.
 */
package OnePoint.Runtime.Common.IOM;

import app.data.annotation.Column;
import app.data.annotation.Table;
import app.data.annotation.View;

@Table(name = "getValue")
@Column(name = "setValue", type = Object.class)
@View(name = "__Value")
public class InterviewSampleField implements IInterviewSampleField
{
	public InterviewSampleField(String name, Object value)
	{
		setName(name);
		setValue(value);
	}
	
	private String __Name;

	public String getName()
	{
		return __Name;
	}

	public void setName(String value)
	{
		__Name = value;
	}

	private Object __Value;


	public Object getValue()
	{
		return __Value;
	}

	public void setValue(Object value)
	{
		__Value = value;
	}
}
