/*
 * Serializable holder for one Range, null until setRange stores one.
 */
package OnePoint.Runtime.Common.BasicTypes;

import java.io.Serializable;

public class Longs implements Serializable
{
  private Range range;
  public Range getRange()
  {
    return range;
  }
  public void setRange( Range range )
  {
    this.range = range;
  }
}
