/*
 * Checked exception carrying a description; ErrorList.addVal throws it for values that are not
 * ErrorInfo.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

public class FatalError extends Exception {
    public FatalError(String desc) {
        super(desc);
    }
}
