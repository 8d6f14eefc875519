/*
 * Sends text lines to one shared static IOutputContext, which setContext replaces for all callers.
 */
package OnePoint.Runtime.Common;

public class Output {

    public static IOutputContext Context;

    public static void Render(String text) {
        // Reading the field once lets the null check and the call use the same context; with none
        // set the line is dropped, otherwise a CRLF is appended.
        IOutputContext context = Context;
        if (context != null) {
            context.Render(text + "\r\n");
        }
    }

    public static IOutputContext getContext() {
        return Context;
    }

    public static void setContext(IOutputContext context) {
        Context = context;
    }


}
