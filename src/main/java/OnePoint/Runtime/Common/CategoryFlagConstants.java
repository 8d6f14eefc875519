/*
 * Eleven category flag names whose ordinals count up by one from flNone.
 */
package OnePoint.Runtime.Common;

public enum CategoryFlagConstants{
//Equates to zero
flNone,
flUser,
flDontknow,
flRefuse,
flNoanswer,
flOther,
flMultiplier,
flExclusive,
flFixedPosition,
flNoFilter,
flInline
}
