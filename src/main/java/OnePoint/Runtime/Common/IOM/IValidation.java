/*
 * Declares validation settings: an expression, a minimum and a maximum as Objects with string
 * forms, a step, scale, precision, a function name and a list of IValidateOption entries.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.ValidatedActions;

import app.collections.enumerate.DistinctList;

public interface IValidation
{
    /**
     * Four validate overloads cover every mix of an optional Interview and an optional
     * ValidatedActions trigger; each declares plain Exception, so callers must catch or rethrow
     * it.
     */
    public void validate() throws Exception;
    public void validate(Interview interview) throws Exception;
    public void validate(Interview interview, ValidatedActions triggerAction) throws Exception;
    public void validate(ValidatedActions triggerAction) throws Exception;
    public String getValidateExpression();
    public void setValidateExpression(String value);
    public Object getMinValue();
    public void setMinValue(Object value);
    public Object getMaxValue();
    public void setMaxValue(Object value);
    public String getMinValueString();
    public String getMaxValueString();
    public Object getStep();
    public long getScale();
    public void setScale(long value);
    public long getPrecision();
    public void setPrecision(long value);
    public String getFunction();
    public void setFunction(String value);
    public DistinctList<IValidateOption> getOptions();
}
