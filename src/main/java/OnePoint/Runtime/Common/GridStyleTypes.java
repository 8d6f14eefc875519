/*
 * Seven grid style parts: cells, alternating rows and columns, and headers.
 */
package OnePoint.Runtime.Common;

public enum GridStyleTypes{
gsCell,
gsAltRow,
gsAltCol,
gsRowHeader,
gsColHeader,
gsAltRowHeader,
gsAltColHeader
}
