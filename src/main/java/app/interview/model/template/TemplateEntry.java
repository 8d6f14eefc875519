package app.interview.model.template;

/**
 * One entry of a question template.
 */
public class TemplateEntry
{
    private String text;

    public TemplateEntry(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
