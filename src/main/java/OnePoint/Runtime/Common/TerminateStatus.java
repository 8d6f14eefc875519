/*
 * Lists two end states, tsCompleted at ordinal 0 and tsScriptStopped at 1.
 */
package OnePoint.Runtime.Common;

public enum TerminateStatus{

    tsCompleted,
    tsScriptStopped

}
