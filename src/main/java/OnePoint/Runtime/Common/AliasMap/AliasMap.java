/*
 * Wraps an IGenerator supplied at construction and answers alias queries through the IAliasMap
 * methods, returning an index, a DistinctList of sub-aliases or a variable instance for a given
 * alias string.
 */
package OnePoint.Runtime.Common.AliasMap;

import OnePoint.Runtime.Common.IOM.Objects;

import app.collections.enumerate.DistinctList;
import app.web.Marker;

public class AliasMap implements IAliasMap
{

    private IGenerator generator;
    private Objects objects;

// constructors

    public AliasMap(IGenerator generator)
    {
        // The Objects collection is created here, before the generator is stored, and this class
        // never replaces it.
        objects = new Objects();
        setGenerator(generator);
    }

// *************************************************************
// properties

    @Override
    public IGenerator getGenerator()
    {
        return generator;
    }

    public void setGenerator(IGenerator generator)
    {
        this.generator = generator;
    }

// *************************************************************
// public methods

    @Override
    public long aliasIndex(String alias)
    {
        long result = 0;

        return result;
    }

    @Override
    public DistinctList<IAlias> subAliases(String baseAlias)
    {
        DistinctList<IAlias> result = new DistinctList<IAlias>();

        return result;
    }

    @Override
    public IVariableInstance variableInstance(String alias)
    {
        // Marker is assigned to IVariableInstance, so it implements that interface, and a new one
        // is built on each call.
        IVariableInstance result = new Marker();

        return result;
    }

// *************************************************************

}
