/*
 * Serializable class with no fields or methods; instances differ only by identity.
 */
package OnePoint.Runtime.Common.BasicTypes;

import java.io.Serializable;

public class Missing implements Serializable
{
}
