package OnePoint.Runtime.Common.Helpers;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer that the player collected for one question key: a direct answer, the chosen
 * categories and the chosen codes.
 */
public class Results
{
    private Object answer;
    private final List<String> categorical = new ArrayList<String>();
    private final List<String> codes = new ArrayList<String>();

    /**
     * key is the question key, under which the player keeps this answer.
     */
    public Results(String key)
    {
    }

    public Object getAnswer()
    {
        return this.answer;
    }

    public void setAnswer(String value)
    {
        this.answer = value;
    }

    public void addCategory(String value)
    {
        this.categorical.add(value);
    }

    public void addCode(String value)
    {
        this.codes.add(value);
    }

    public List<String> getCategorical()
    {
        return this.categorical;
    }

    /**
     * The categories as a categorical literal "{a,b}", or "" when none was chosen.
     */
    public String getCategoricalString()
    {
        return this.categorical.isEmpty() ? "" : "{" + StringUtils.join(this.categorical, ",") + "}";
    }

    /**
     * The codes separated by commas, or "" when none was chosen.
     */
    public String getCodeString()
    {
        return StringUtils.join(this.codes, ",");
    }
}
