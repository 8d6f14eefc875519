package OnePoint.Runtime.Common;

/**
 * reserved0 takes ordinal 0, so itNumber is 1 and itNumericRanges is 3.
 */
public enum IteratorTypeConstants{
	reserved0,
	/**
	 * Cycles between a start and end value (usually integer values)
	 */
	itNumber,
	/**
	 * Iterates through categories in a list (could use collection indices)
	 */
	itCategorical,
	/**
	 * Iterates though a set of ranges
	 */
	itNumericRanges
}
