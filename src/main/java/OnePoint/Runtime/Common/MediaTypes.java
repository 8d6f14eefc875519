/*
 * Media kinds, where the reserved0 entry keeps Picture at ordinal four.
 */
package OnePoint.Runtime.Common;

public enum MediaTypes{
None,
Audio,
Video,
reserved0,
Picture
}
