/*
 * Declares no members, so it serves only as a type that others can implement or refer to.
 */
package OnePoint.Runtime.Common.IOM;

public abstract interface ILevel {
}
