/*
 * Nine interview flow actions in declared order, with Continue first.
 */
package OnePoint.Runtime.Common;

public enum InterviewAction {
    Continue,
    Show,
    Ask,
    Terminate,
    Paused,
    Goto,
    Restart,
    Rerun,
    Test
}
