/*
 * Lists seventeen routing item kinds by ordinal, starting with rEmpty at 0 and ending with
 * rSetResponse at 16.
 */
package OnePoint.Runtime.Common;

public enum RoutingTypeConstants{
    rEmpty,
    rVariable,
    rGrid,
    rArray,
    rClass,
    rCompound,
    rPage,
    rComment,
    rGoto,
    rConditionalGoto,
    rExit,
    rScriptLabel,
    rQCItem,
    rScriptBasicItem,
    rObject,
    rIfBlock,
    rSetResponse
}
