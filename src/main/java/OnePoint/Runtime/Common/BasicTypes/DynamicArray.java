/*
 * Models a multi-dimensional array as nested lists, one DynamicArray per level, all sharing the
 * same bounds array and each knowing its own dimension. Building a level fills it to its bound
 * with child arrays, or with Variant.nulls() values on the last level. A bound of -1 leaves that
 * level empty. getItem walks a list of indices down the levels, and each access records the last
 * index used.
 */
package OnePoint.Runtime.Common.BasicTypes;

import app.collections.enumerate.DistinctList;

import java.io.Serializable;

public class DynamicArray extends DistinctList<Object> implements Serializable 
{
  private long index;
  private final int dimension;
  private final int[] bounds;
  public DynamicArray( int[] bounds, int dimension )
  {
    this.bounds = bounds;
    this.dimension = dimension;
    if( this.bounds[this.dimension] == -1 )
    {
      return;
    }
    this.extend( bounds[dimension], true );
  }
  private void reserve( int index )
  {
  }
  // Fills this dimension up to its bound with nested arrays, or with nulls in the last dimension
  private void extend( int target, boolean force )
  {
    if( this.bounds[this.dimension] != -1 && !force )
    {
      return;
    }
    // A fixed bound overrides the requested target; the target counts only when the bound is -1.
    target = this.bounds[this.dimension] != -1 ? this.bounds[this.dimension] : target;
    while( target > this.size() )
    {
      int idx = this.dimension;
      // With bounds {2,3}, the outer level gets two child arrays at dimension 1, and each child is
      // filled with three Variant.nulls() values.
      this.add( idx + 1 == bounds.length ? Variant.nulls() : new DynamicArray( bounds, ++idx ) );
    }
  }
  @Override
  public void Add( Object item )
  {
    super.Add( item );
  }
	@Override
	public boolean add( Object item )
	{
    return super.add( item );
	}
	public long getIndex()	
  {
		return  index;
	}
  /**
   * Each index element must be an Integer or a Long. For {1,2} with value true this returns
   * get(1).getItem({2}), which is element 2 of child 1; with value false the deepest level only
   * stores the final index and returns itself.
   */
  public Object getItem( Object[] index, boolean value )
  {
    if( index.length == 1 )
    {
      if( value )
      {
        return( index[0] instanceof Integer ? this.get___idx( (Integer) index[0] ) : this.get___idx( (Long) index[0] ) );
      }
      else
      {
        this.setIndex( index[0] instanceof Integer ? (Integer) index[0] : (Long) index[0] );
        return( this );
      }
    }
    Object[] ndx = new Object[index.length - 1];
    for( int idx = 0; idx < index.length - 1; idx++)
    {
      ndx[idx] = index[idx + 1];
    }
    return( index[0] instanceof Integer ? ( (DynamicArray) this.get___idx( (Integer) index[0] ) ).getItem( ndx, value ) : ( (DynamicArray) this.get___idx( (Long) index[0] ) ).getItem( ndx, value )  );
  }
  public Object get___idx( long index )
  {
    int idx = (int) index;
    this.reserve( idx );
    this.setIndex( index );
    return( super.get( idx ) );
  }
	public void setIndex( long index )
	{
  	this.index = index;
	}
  public void set___idx( long index, Object value )
  {
    int idx = (int) index;
    this.reserve( idx );
    this.setIndex( index );
    super.set( idx, value );
  }
  public long uBound()
  {
    // Returns the number of dimensions, not a bound.
    return this.bounds.length;
  }
  /**
   * With bounds {2,3}, uBound(1) gives 2.
   */
  public long uBound( int dimension )
  {
    //lBound on the same dimension is always 0
    return this.bounds[dimension] - 1;
  }

  
}
