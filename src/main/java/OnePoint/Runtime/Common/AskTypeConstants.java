/*
 * Three ask layouts, with atDefault as the first constant at ordinal zero.
 */
package OnePoint.Runtime.Common;

public enum AskTypeConstants{
atDefault,
atGrid,
atArray
}
