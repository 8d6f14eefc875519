/*
 * Thirteen named constants; their declaration order fixes each one's ordinal value.
 */
package OnePoint.Runtime.Common.BasicTypes;

public enum BasicType {
    Long, Double, Text, Date, Boolean, Categorical,Define, Info, Loop, Grid, Compound, Block, Page;
}
