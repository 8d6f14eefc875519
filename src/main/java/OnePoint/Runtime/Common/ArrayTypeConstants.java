/*
 * Names two array layout choices, mlLevel at ordinal zero and mlExpand.
 */
package OnePoint.Runtime.Common;

public enum ArrayTypeConstants{
mlLevel,
mlExpand
}
