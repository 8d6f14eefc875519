/*
 * Wraps one ErrorInfo as event arguments for the handlers that ErrorList notifies.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

import app.core.events.EventArgs;

public class ErrorArgs extends EventArgs {
    public final ErrorInfo errorInfo;
    public ErrorArgs(ErrorInfo e) {
        errorInfo = e;
    }
}
