package OnePoint.Runtime.Common.Helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer that the player collected for one question key: a direct answer, the chosen
 * categories and the chosen codes.
 */
public class Results
{
    private final String key;
    private Object answer;
    private final List<String> categorical = new ArrayList<String>();
    private final List<String> codes = new ArrayList<String>();

    public Results(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return this.key;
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
        return this.categorical.isEmpty() ? "" : "{" + join(this.categorical) + "}";
    }

    /**
     * The codes separated by commas, or "" when none was chosen.
     */
    public String getCodeString()
    {
        return join(this.codes);
    }

    private static String join(List<String> values)
    {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (text.length() > 0)
                text.append(',');
            text.append(value);
        }
        return text.toString();
    }
}
