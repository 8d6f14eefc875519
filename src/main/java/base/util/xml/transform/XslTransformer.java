package base.util.xml.transform;

import javax.xml.transform.Transformer;

/**
 * Holds a compiled stylesheet.
 */
public class XslTransformer
{
    private Transformer transformer;

    public Transformer getTransformer()
    {
        return transformer;
    }

    public void setTransformer(Transformer transformer)
    {
        this.transformer = transformer;
    }
}
