/*
 * Four sides where an audio control can sit, declared left first.
 */
package OnePoint.Runtime.Common;

public enum AudioControlPositions{
cpLeft,
cpRight,
cpTop,
cpBottom
}
