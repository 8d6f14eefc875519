package app.interview.model.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A question template held by the renderer: its markup and its entries.
 */
public class Template
{
    private String content = "";
    private final List<TemplateEntry> entries = new ArrayList<TemplateEntry>();

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public List<TemplateEntry> getEntries()
    {
        return entries;
    }
}
