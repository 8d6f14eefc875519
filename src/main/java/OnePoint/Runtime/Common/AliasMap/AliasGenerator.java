/*
 * Keeps a configuration object, a text string and an alias string as plain settable properties
 * behind the IGenerator interface.
 */
package OnePoint.Runtime.Common.AliasMap;

import app.AppException;

public class AliasGenerator implements IGenerator
{
    /**
     * Configuration and alias have setters only on this class, not on IGenerator, so callers
     * holding the interface can read them but not change them.
     */
    private Object configuration;
    private String alias;
    private String text;

    @Override
    public Object getConfiguration()
    {
        return configuration;
    }

    @Override
    public String getText()
    {
        return text;
    }

    public void setConfiguration(Object configuration)
    {
        this.configuration = configuration;
    }

    /**
     * Text is the one property that IGenerator lets callers write as well as read.
     */
    @Override
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public String getAlias()
    {
        return alias;
    }

    @Override
    public boolean next() throws AppException
    {
        throw new AppException();
    }

    @Override
    public boolean nextMulti() throws AppException
    {
        throw new AppException();
    }

    @Override
    public void reset() throws AppException
    {
        throw new AppException();
    }

    @Override
    public void resetMulti() throws AppException
    {
        throw new AppException();
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

}
