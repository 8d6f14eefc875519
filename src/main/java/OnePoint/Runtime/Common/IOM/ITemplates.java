package OnePoint.Runtime.Common.IOM;

/**
 * Declares a type with no members; it adds no operations.
 */
public interface ITemplates
{
}
