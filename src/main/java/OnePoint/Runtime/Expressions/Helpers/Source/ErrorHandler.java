/*
 * Declares an empty class with no fields or methods of its own.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

public class ErrorHandler {
}
