/*
 * Declares nine single-letter constants with no fields, constructors or methods.
 */
package OnePoint.Runtime.Common.BasicTypes;

public enum TypeCode {
	B, C, D, F, I, J, L, S, Z
}
