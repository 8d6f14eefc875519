/*
 * Stores two message strings, one for the end of an interview and one for a stopped interview,
 * behind plain getters and setters.
 */
package OnePoint.Runtime.Common.IOM;

public class StandardTexts implements IStandardTexts
{
	private String __EndOfInterview;
	@Override
	public String getEndOfInterview()
	{
		return this.__EndOfInterview;
	}
	@Override
	public void setEndOfInterview(String value)
	{
		this.__EndOfInterview = value;
	}

	private String __InterviewStopped;
	@Override
	public String getInterviewStopped()
	{
		return this.__InterviewStopped;
	}
	@Override
	public void setInterviewStopped(String value)
	{
		this.__InterviewStopped = value;
	}
}
