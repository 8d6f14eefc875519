/*
 * Sixteen mouse cursor shapes, with crAuto first and crHelp last.
 */
package OnePoint.Runtime.Common;

public enum CursorTypes{
crAuto,
crCrossHair,
crDefault,
crPointer,
crMove,
crEResize,
crNEResize,
crNResize,
crNWResize,
crWResize,
crSWResize,
crSResize,
crSEResize,
crText,
crWait,
crHelp
}
