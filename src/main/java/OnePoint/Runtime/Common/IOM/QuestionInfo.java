/*
 * Mutable record of how one question has fared in an interview: ask, answer and error counts,
 * whether it is on the path, and the responses kept while it is off the path. The constructor
 * zeroes the counters and clears the on-path flag, leaving both off-path responses null. Each
 * setter stores its value as given, with no check that counts are non-negative or consistent with
 * one another.
 */
package OnePoint.Runtime.Common.IOM;

public class QuestionInfo implements IQuestionInfo
{

    //region Private Properties

    private long __AnswerCount;

    private long __AskCount;

    private long __ErrorCount;

    private boolean __IsOnPath;

    /**
     * Held as Object so a response of any type can be kept; starts null.
     */
    private Object __OffPathCodedResponse;

    private Object __OffPathResponse;

    private long __OnPathAnswerCount;

    //endregion Private Properties

    //region Constructors

    public QuestionInfo()
    {
        // Zeroing through the setters makes the starting state explicit, even though it matches
        // Java's field defaults.
        setAnswerCount(0);
        setAskCount(0);
        setErrorCount(0);

        // A question starts off the path until setIsOnPath is called.
        setIsOnPath(false);

        setOnPathAnswerCount(0);
    }

    //endregion Constructors

    //region Public Methods

    @Override
    public long getAnswerCount()
    {
        return __AnswerCount;
    }
    @Override
    public void setAnswerCount(long answerCount)
    {
        __AnswerCount = answerCount;
    }

    @Override
    public long getAskCount()
    {
        return __AskCount;
    }
    @Override
    public void setAskCount(long askCount) {
        __AskCount = askCount;
    }

    @Override
    public long getErrorCount()
    {
        return __ErrorCount;
    }
    @Override
    public void setErrorCount(long errorCount)
    {
        __ErrorCount = errorCount;
    }

    @Override
    public boolean getIsOnPath()
    {
        return __IsOnPath;
    }
    @Override
    public void setIsOnPath(boolean isOnPath)
    {
        __IsOnPath = isOnPath;
    }

    @Override
    public Object getOffPathCodedResponse()
    {
        return __OffPathCodedResponse;
    }
    @Override
    public void setOffPathCodedResponse(Object offPathCodedResponse)
    {
        __OffPathCodedResponse = offPathCodedResponse;
    }

    @Override
    public Object getOffPathResponse()
    {
        return __OffPathResponse;
    }
    @Override
    public void setOffPathResponse(Object offPathResponse)
    {
        __OffPathResponse = offPathResponse;
    }

    @Override
    public long getOnPathAnswerCount()
    {
        return __OnPathAnswerCount;
    }
    @Override
    public void setOnPathAnswerCount(long onPathAnswerCount)
    {
        __OnPathAnswerCount = onPathAnswerCount;
    }

    //endregion Public Methods
}
