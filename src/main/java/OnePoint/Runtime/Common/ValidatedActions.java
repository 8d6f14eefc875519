/*
 * Lists four validation actions, vaRaiseError at ordinal 0 through vaAssignInitial at 3.
 */
package OnePoint.Runtime.Common;

public enum ValidatedActions{
    vaRaiseError,
    vaUpdateErrors,
    vaAssignDefault,
    vaAssignInitial
}
