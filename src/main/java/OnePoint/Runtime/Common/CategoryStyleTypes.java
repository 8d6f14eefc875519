/*
 * Four category style names, with csSingle first and csList last.
 */
package OnePoint.Runtime.Common;

public enum CategoryStyleTypes{
csSingle,
csMulti,
csExclusive,
csList
}
