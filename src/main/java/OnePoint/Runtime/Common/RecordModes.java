/*
 * Lists four record modes, from rmNone at ordinal 0 to rmProhibited at 3.
 */
package OnePoint.Runtime.Common;

public enum RecordModes{
    rmNone,
    rmManual,
    rmAuto,
    rmProhibited
}
