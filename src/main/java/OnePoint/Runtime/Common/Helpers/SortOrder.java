package OnePoint.Runtime.Common.Helpers;

/**
 * Specifies the sorting order of the items in a collection.
 */
public enum SortOrder
{
  /** 
 The items in the collection are sorted in ascending order
*/
Ascending,
  /** 
 The items in the collection are sorted in descending order
*/
  Descending,
  /** 
 The items in the collection are sorted in a random order
*/
  Random,
  /**
   * Inserting a constant shifts the ordinal of every constant after it.
   */
  Rotate,
  /** 
 The items are sorted in a custom order
*/
Custom,
  Reverse,
  Default

}
