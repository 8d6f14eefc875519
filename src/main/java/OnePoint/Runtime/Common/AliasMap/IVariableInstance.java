/*
 * Declares no members, so any class can implement it as a type tag.
 */
package OnePoint.Runtime.Common.AliasMap;

public interface IVariableInstance
{

}
