package app.model;

/**
 * One item of a page's model.
 */
public class ModelItem
{
    private String text;

    public ModelItem(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
