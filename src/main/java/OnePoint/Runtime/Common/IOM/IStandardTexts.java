package OnePoint.Runtime.Common.IOM;

/**
 * Declares two settable standard texts: the end-of-interview and interview-stopped messages.
 */
public interface IStandardTexts
{
    public String getEndOfInterview();
    public void setEndOfInterview(String value);
    public String getInterviewStopped();
    public void setInterviewStopped(String value);
}
