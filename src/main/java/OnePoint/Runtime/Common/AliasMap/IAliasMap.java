/*
 * Declares alias-string lookups for an index, a DistinctList of sub-aliases and a variable
 * instance, plus access to the generator.
 */
package OnePoint.Runtime.Common.AliasMap;

import app.collections.enumerate.DistinctList;

public interface IAliasMap
{

    public IGenerator getGenerator();

    public long aliasIndex(String alias);
    
    public DistinctList<IAlias> subAliases(String baseAlias);

    public IVariableInstance variableInstance(String alias);

}
