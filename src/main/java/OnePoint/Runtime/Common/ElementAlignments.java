/*
 * Three element placement options, with eaDefault first at ordinal zero.
 */
package OnePoint.Runtime.Common;

public enum ElementAlignments{
eaDefault,
eaRight,
eaNewLine
}
