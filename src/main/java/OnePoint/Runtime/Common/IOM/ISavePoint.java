/*
 * Declares a named restore point tied to an IQuestion, linked to a previous point and to an owning
 * ISavePoints, with a temporary flag, a Cache, and go taking a Handler fallback.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Expressions.Handler;

public interface ISavePoint
{
    public String getName();
    public void setName(String value);
    public String getLabel();
    public IQuestion getQuestion();
    public String getQuestionName();
    public ISavePoint getPrevious();
    public void setPrevious(ISavePoint value);
    public ISavePoints getParent();
    public boolean getIsTemporary();
    public void go(Handler fallback);
    public Cache getCache();
}
