/*
 * Collects ErrorInfo entries and notifies a chain of handlers as each one is added. addVal is the
 * checked entry point: it rejects anything that is not an ErrorInfo, appends the value, then
 * invokes the handler with this list as the sender. MultiErrorHandler builds that chain in the
 * style of a multicast delegate: combine concatenates invocation lists, remove subtracts one list
 * from another, and invoke calls a snapshot of the list in order.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

import app.core.collections.ListUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ErrorList extends ArrayList {
    public interface ErrorHandler {
        List<ErrorHandler> getInvocationList();

        void invoke(Object sender, ErrorArgs args);
    }

    public static class MultiErrorHandler implements ErrorHandler {
        private List<ErrorHandler> invocationList;

        public MultiErrorHandler() {
            super();
            invocationList = new ArrayList();
        }

        /**
         * A null on either side returns the other argument unchanged. Otherwise a new handler
         * holds the first handler's entries followed by the second's, e.g. lists [A] and [B, C]
         * give [A, B, C].
         */
        public static ErrorHandler combine(ErrorHandler errorEvent, ErrorHandler handler) {
            if (errorEvent == null) return handler;
            else if (handler == null) return errorEvent;
            else {
                MultiErrorHandler result = new MultiErrorHandler();
                // The new handler copies the first handler's invocation list and appends
                // the second handler's entries to the copy.
                result.invocationList = new ArrayList<ErrorHandler>(errorEvent.getInvocationList());
                result.invocationList.addAll(handler.getInvocationList());
                return result;
            }
        }

        public static ErrorHandler remove(ErrorHandler errorEvent, ErrorHandler handler) {
            // Removing from or with a null handler returns errorEvent as it is.
            if (errorEvent == null || handler == null) return errorEvent;
            else {
                List<ErrorHandler> list = errorEvent.getInvocationList();
                List<ErrorHandler> remaining = ListUtils.difference(list, handler.getInvocationList());
                // When ListUtils.difference hands back the very list it was given, the original
                // handler is returned. Any other result becomes the list of a new handler.
                if (list == remaining) return errorEvent;
                MultiErrorHandler result = new MultiErrorHandler();
                result.invocationList = remaining;
                return result;
            }
        }

        public List<ErrorHandler> getInvocationList() {
            return invocationList;
        }

        public void invoke(Object sender, ErrorArgs args) {
            List<ErrorHandler> copy = new ArrayList();
            List<ErrorHandler> handlers = getInvocationList();
            // The list is copied while holding its monitor, and the handlers run outside it on
            // that fixed snapshot, in list order.
            synchronized (handlers) {
                copy = new LinkedList(handlers);
            }

            for (ErrorHandler handler : copy) {
                handler.invoke(sender, args);
            }
        }
    }

    /**
     * While null, addVal stores values without notifying anyone; assign the result of combine or
     * remove here to change who is notified.
     */
    public ErrorHandler handler;

    /**
     * Throws FatalError before touching the list when the value is not an ErrorInfo. The handler
     * fires only after the value is stored, and the result is 1 when ArrayList.add reports a
     * change, else 0.
     */
    public int addVal(Object value) throws FatalError {
        if (!(value instanceof ErrorInfo)) throw new FatalError("value added to errorlist must be of type ErrorInfo.");
        boolean added = super.add(value);
        if (handler != null) handler.invoke(this, new ErrorArgs((ErrorInfo) value));
        return added ? 1 : 0;
    }
}
