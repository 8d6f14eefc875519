/*
 * Kinds of problem an ErrorInfo can carry; SyntaxError is its default.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

public enum ErrorType {
    SyntaxError,
    SymanticError,
    Warning
}
