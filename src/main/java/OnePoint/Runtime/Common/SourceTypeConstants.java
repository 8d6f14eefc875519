/*
 * Lists five source kinds, sDataField at ordinal 0 through sNone at 4.
 */
package OnePoint.Runtime.Common;

public enum SourceTypeConstants{

    sDataField,
    sExpression,
    sExpressions,
    sNoCaseData,
    sNone

}
