/*
 * Lists nine vertical alignments, vaDefault at ordinal 0 through vaBottom at 8.
 */
package OnePoint.Runtime.Common;

public enum VerticalAlignments{
    vaDefault,
    vaBaseline,
    vaMiddle,
    vaSub,
    vaSuper,
    vaTextTop,
    vaTextBottom,
    vaTop,
    vaBottom
}
