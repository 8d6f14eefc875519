/*
 * Stores each IRange property in its own field, and its getters and setters pass values through
 * with no checks or conversion.
 */
package OnePoint.Runtime.Common.BasicTypes;

public class Range implements IRange 
{
  @Override public boolean getExclude()
  {
    return( this.exclude );
  }
  @Override public Object getFrom()
  {
    return( this.from );
  }
  @Override public Object getSpecific()
  {
    return( this.specific );
  }
  @Override public Object getStep()
  {
    return( this.step );
  }
  @Override public boolean getThru()
  {
    return( this.thru );
  }
  @Override public Object getTo()
  {
    return( this.to );
  }
  @Override public void setExclude( boolean value )
  {
    this.exclude = value;
  }
  @Override public void setFrom( Object value )
  {
    this.from = value;
  }
  @Override public void setSpecific( Object value )
  {
    this.specific = value;
  }
  @Override public void setStep( Object value )
  {
    this.step = value;
  }
  @Override public void setThru( boolean value )
  {
    this.thru = value;
  }
  @Override public void setTo( Object value )
  {
    this.to = value;
  }
	public Range( )
	{
		// The literal -1 is autoboxed to Integer, so a fresh Range reports its step as Integer -1,
		// while from, to and specific stay null and both flags stay false.
		this.setStep(  ( -1 ) );
	}
  private boolean thru;
  private Object to;
  private Object from;
  private Object step;
  private boolean exclude;
  private Object specific;
}
