/*
 * Declares one answer held against an IQuestion: its current, default and initial values as plain
 * Objects, a dirty flag, asked and answered dates, a coded string, a data type and a separate
 * IValue holder. getOther links to a nested IResponses collection, the only way this contract
 * reaches further responses.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.DataTypeConstants;

public interface IResponse
{
    public Object getDefault();
    public void setDefault(Object value);
    public Object getInitial();
    public void setInitial(Object value);
    public boolean getIsDirty();
    public void setIsDirty(boolean value);
    public String getName();
    public IQuestion getQuestion();
    public void setQuestion(IQuestion value);
    public java.util.Date getAsked();
    public void setAsked(java.util.Date value);
    public java.util.Date getAnswered();
    public void setAnswered(java.util.Date value);
    public String getLabel();
    public Object getValue();
    public void setValue(Object value);
    public String getCoded();
    public void setCoded(String value);
    public DataTypeConstants getDataType();
    public void setDataType(DataTypeConstants value);
    public IValue getValueObj();
    public void setValueObj(IValue value);
    public IResponses getOther();
    public void clear();
}
