/*
 * Context usage kinds; the reserved entries hold ordinals zero and three.
 */
package OnePoint.Runtime.Common;

public enum ContextUsageConstants{
reserved0,
cuRoutings,
cuLabels,
reserved1,
cuProperties
}
