/*
 * Lists the text alignment choices, with alDefault first at ordinal zero.
 */
package OnePoint.Runtime.Common;

public enum Alignments{
alDefault,
alLeft,
alCenter,
alRight,
alJustify
}
