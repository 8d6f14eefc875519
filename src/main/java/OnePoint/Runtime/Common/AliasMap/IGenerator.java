/*
 * Declares a generator exposing alias, configuration and text, with next and reset steps in single
 * and multi forms that may throw AppException.
 */
package OnePoint.Runtime.Common.AliasMap;

import app.AppException;

public interface IGenerator
{
    
    public String getAlias();

    public Object getConfiguration();

    public String getText();

    public boolean next() throws AppException;

    public boolean nextMulti() throws AppException;

    public void reset() throws AppException;

    public void resetMulti() throws AppException;

    public void setText(String text);

}
