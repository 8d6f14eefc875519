/*
 * Seven border line styles, with bsNone first at ordinal zero.
 */
package OnePoint.Runtime.Common;

public enum BorderStyles{
bsNone,
bsSolid,
bsDouble,
bsGroove,
bsRidge,
bsInset,
bsOutset
}
