/*
 * Lists three open modes; the placeholder constant takes ordinal 0, so oREAD has ordinal 1.
 */
package OnePoint.Runtime.Common;

public enum OpenConstants {
    __dummyEnum__0,
    oREAD,
    oREADWRITE,
    oNOSAVE
}
