/*
 * Empty class that declares no fields, constructors or methods.
 */
package OnePoint.Runtime.Common;

public class Emailer{
}
