/*
 * Placeholder constants fill ordinals 0 and 3, so sigCompleted is 1 and sigError is 4.
 */
package OnePoint.Runtime.Common;

public enum Signals{

    __dummyEnum__0,
    sigCompleted,
    sigStopped,
    __dummyEnum__1,
    sigError,
    sigOverQuota,
    sigEarlyComplete,
    sigFailedScreener

}
