/*
 * Five category filter kinds, with cfAll first at ordinal zero.
 */
package OnePoint.Runtime.Common;

public enum CategoryFilterConstants{
cfAll,
cfCategory,
cfExpression,
cfOther,
cfElement
}
