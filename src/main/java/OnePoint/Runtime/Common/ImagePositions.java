/*
 * Five image placements, with ipLeft first and ipImageOnly last at ordinal four.
 */
package OnePoint.Runtime.Common;

public enum ImagePositions{
ipLeft,
ipRight,
ipTop,
ipBottom,
ipImageOnly
}
