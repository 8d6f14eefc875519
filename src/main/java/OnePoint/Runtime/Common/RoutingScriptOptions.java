/*
 * Lists two routing-script options, rsDefault at ordinal 0 and rsExitWithItem at 1.
 */
package OnePoint.Runtime.Common;

public enum RoutingScriptOptions
{

rsDefault,
rsExitWithItem
}
