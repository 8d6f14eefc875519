/*
 * Lists a default orientation plus row and column, at ordinals 0 to 2.
 */
package OnePoint.Runtime.Common;

public enum Orientations{
    orDefault,
    orRow,
    orColumn
}
