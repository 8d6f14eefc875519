package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a page's model, read by template placeholders.
 */
public class Model
{
    private final List<ModelItem> items = new ArrayList<ModelItem>();

    public List<ModelItem> getItems()
    {
        return items;
    }
}
