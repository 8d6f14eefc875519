/*
 * Enumerates six named string formatting styles, from Normal to Type.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

public enum StringFormat {
    Normal,
    Summary,
    Extended,
    Descriptor,
    Tuples,
    Type
}
