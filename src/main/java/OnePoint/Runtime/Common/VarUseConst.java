/*
 * Lists twelve variable uses, vtVariable at ordinal 0 through vtWeight at 11.
 */
package OnePoint.Runtime.Common;

public enum VarUseConst{

    vtVariable,

    vtHelperField,

    vtSourceFile,

    vtCoding,

    vtOtherSpecify,
    vtMultiplier,
    vtGrid,
    vtCompound,
    vtClass,
    vtArray,
    vtFilter,
    vtWeight
}
