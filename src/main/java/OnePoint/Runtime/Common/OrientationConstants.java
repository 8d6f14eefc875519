/*
 * Lists two orientations, oRow at ordinal 0 and oCol at 1.
 */
package OnePoint.Runtime.Common;

public enum OrientationConstants {
    oRow,
    oCol,
}
